package co.lorbemex.android;

/**
 * Receives the token that the host application signed, or an error when it could not sign.
 */
public interface UjetTokenCallback {
    void onToken(String jwt);

    void onError();
}
