/*
 * Test that accepts or rejects a bitmap, returning true to accept.
 */
package co.lorbemex.android;

import android.graphics.Bitmap;

public interface BitmapFilter {
    boolean accept(Bitmap bitmap);
}
