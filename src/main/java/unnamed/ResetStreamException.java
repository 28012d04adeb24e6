package unnamed;

import java.io.IOException;

/**
 * Thrown when a stream is reset; errorCode carries the reason that was given.
 */
public final class ResetStreamException extends IOException {
    public final StreamErrorCode errorCode;

    public ResetStreamException(StreamErrorCode errorCode) {
        super("stream was reset: " + errorCode);
        this.errorCode = errorCode;
    }
}
