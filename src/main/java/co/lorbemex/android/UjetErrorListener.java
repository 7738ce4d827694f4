package co.lorbemex.android;

/**
 * Returns true when the host handled the error, so UjetErrorCallback is not called too.
 */
public interface UjetErrorListener {
    boolean onError(int errorCode);
}
