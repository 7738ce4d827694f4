package co.lorbemex.android;

public class SdkException extends RuntimeException {
    public SdkException(String message, int flags) {
        // When bit 1 of flags is set the message is dropped. The cause is always null.
        this((flags & 1) != 0 ? null : message, null);
    }

    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
