/*
 * Callback for loading a bitmap: the bitmap on success, or an error with no detail.
 */
package co.lorbemex.android;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onSuccess(Bitmap bitmap);
    void onError();
}
