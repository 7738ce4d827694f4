/*
 * Request body with one flag, serialized under "verifiable"; the no-argument constructor leaves it
 * false.
 */
package co.lorbemex.android;

public final class VerifiableBody {

    @JsonKey("verifiable")
    private boolean verifiable;

    public VerifiableBody() {
    }

    public VerifiableBody(boolean verifiable) {
        this.verifiable = verifiable;
    }
}
