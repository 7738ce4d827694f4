/*
 * Reads an error text from the JSON key message and exposes it.
 */
package co.lorbemex.android;

public final class ErrorResponse {
    @JsonKey("message")
    private String message;

    public final String getMessage() {
        return this.message;
    }
}
