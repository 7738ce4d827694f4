/*
 * SdkException for failures described by a message, always created with the fixed code 2.
 */
package co.lorbemex.android;

public final class ErrorCodeException extends SdkException {

    public ErrorCodeException(String message) {
        super(message, 2);
    }
}
