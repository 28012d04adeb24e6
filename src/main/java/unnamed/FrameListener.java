package unnamed;

import java.util.List;

public interface FrameListener {
    FrameListener DEFAULT_LISTENER = new FrameListener() {
        public boolean onHeaders(int streamId, List<Header> headers, boolean last) {
            return true;
        }

        public boolean onRequest(int streamId, List<Header> requestHeaders) {
            return true;
        }

        public boolean onData(int streamId, BufferedSource source, int byteCount, boolean last) {
            source.skip((long) byteCount);
            return true;
        }

        public void onReset(int streamId, ErrorCode errorCode) {
        }
    };

    boolean onRequest(int streamId, List<Header> requestHeaders);

    boolean onHeaders(int streamId, List<Header> headers, boolean last);

    boolean onData(int streamId, BufferedSource source, int byteCount, boolean last);

    void onReset(int streamId, ErrorCode errorCode);
}
