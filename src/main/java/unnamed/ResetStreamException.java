/*
 * IOException for a reset HTTP/2 stream; it keeps the error code and names it in the message.
 */
package unnamed;

import java.io.IOException;

import okhttp3.internal.http2.ErrorCode;

public final class ResetStreamException extends IOException {
    public final ErrorCode errorCode;

    public ResetStreamException(ErrorCode errorCode) {
        super("stream was reset: " + errorCode);
        this.errorCode = errorCode;
    }
}
