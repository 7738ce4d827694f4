/*
 * Host callback that receives a numeric error code, matching UjetErrorCode's values.
 */
package co.lorbemex.android;

public interface UjetErrorCallback {
    void onError(int errorCode);
}
