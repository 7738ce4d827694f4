/*
 * Holds an identity and a token, read from the JSON keys of the same names and exposed only
 * through getters.
 */
package co.lorbemex.android;

public final class Credentials {
    @JsonKey("identity")
    private String identity;
    @JsonKey("token")
    private String token;

    public final String getIdentity() {
        return this.identity;
    }

    public final String getToken() {
        return this.token;
    }
}
