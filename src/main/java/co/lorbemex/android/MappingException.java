/*
 * An unchecked exception for mapping failures, built from a cause or a message.
 */
package co.lorbemex.android;

public final class MappingException extends RuntimeException {
    public MappingException(Throwable cause) {
        super(cause);
    }

    public MappingException(String message) {
        super(message);
    }
}
