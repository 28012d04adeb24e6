/*
 * Declares callbacks for incoming HTTP/2 request headers, response headers, data and stream
 * resets, each keyed by stream id. It also supplies a default listener that accepts everything.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Header;
import okio.BufferedSource;

public interface FrameListener {
    /**
     * Returns true from every boolean callback and does nothing on reset.
     */
    FrameListener DEFAULT_LISTENER = new FrameListener() {
        public boolean onHeaders(int streamId, List<Header> headers, boolean last) {
            return true;
        }

        public boolean onRequest(int streamId, List<Header> requestHeaders) {
            return true;
        }

        public boolean onData(int streamId, BufferedSource source, int byteCount, boolean last) throws IOException {
            // Skipping consumes this frame's payload, so the source is left at the next unread
            // bytes.
            source.skip((long) byteCount);
            return true;
        }

        public void onReset(int streamId, ErrorCode errorCode) {
        }
    };

    boolean onRequest(int streamId, List<Header> requestHeaders);

    boolean onHeaders(int streamId, List<Header> headers, boolean last);

    boolean onData(int streamId, BufferedSource source, int byteCount, boolean last) throws IOException;

    void onReset(int streamId, ErrorCode errorCode);
}
