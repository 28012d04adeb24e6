#!/usr/bin/env bash
# Starts the app under Robolectric as its host (see README "Start"): the launcher activity, then each
# step given, e.g.  ./start.sh click:more_apps back
# Options (before the steps): --server-down, --config=FILE (a file in stubs/server-data/config.example/)
set -euo pipefail
cd "$(dirname "$0")"
props=()
while [[ $# -gt 0 && $1 == --* ]]; do
  case "$1" in
    --server-down) props+=(-Dserver.down=true) ;;
    --config=*) props+=("-Dserver.replace=config.example/config.json=config.example/${1#--config=}") ;;
    *) echo "unknown option $1" >&2; exit 2 ;;
  esac
  shift
done
mvn -q -B test-compile
rm -rf target/screens
mvn -q -B surefire:test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false "${props[@]}" -Dsteps="$*" 2>&1 \
  | grep -v -e '^\[Robolectric\] WARN' -e '^\s*at ' || true
ls target/screens 2>/dev/null | sed 's#^#screen: target/screens/#'
