package co.lorbemex.android;

/**
 * Told once when a request of the host app to the SDK (such as clearing the user data) has
 * finished.
 */
public interface UjetResponseCallback {
    void onFinished();
}
