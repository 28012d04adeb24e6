package unnamed;

/** The type a TargetProvider hands out; nothing reads its members. */
public class Target {
}
