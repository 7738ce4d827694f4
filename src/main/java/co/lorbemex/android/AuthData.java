/*
 * Holds the auth token read from the auth_token JSON key.
 */
package co.lorbemex.android;

public final class AuthData {
    @JsonKey("auth_token")
    private String authToken;

    public String getAuthToken() {
        return authToken;
    }
}
