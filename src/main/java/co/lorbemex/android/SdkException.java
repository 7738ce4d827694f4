package co.lorbemex.android;

public class SdkException extends RuntimeException {
    public SdkException(String str, int i) {
        // When bit 1 of i is set the message is dropped. The cause is always null.
        this((i & 1) != 0 ? null : str, null);
    }

    public SdkException(String str, Throwable th) {
        super(str, th);
    }
}
