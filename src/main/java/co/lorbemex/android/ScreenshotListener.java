package co.lorbemex.android;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Receives the screenshot once it has been captured.
 */
public interface ScreenshotListener {
    void setScreenshot(@NonNull Bitmap screenshot);
}
