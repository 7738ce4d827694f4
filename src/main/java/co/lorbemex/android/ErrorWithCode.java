package co.lorbemex.android;

/**
 * Error containing error codes.
 */
public final class ErrorWithCode extends SdkException {
    /**
     * Every instance carries the fixed code 2.
     */
    public ErrorWithCode(String message) {
        super(message, 2);
    }
}
