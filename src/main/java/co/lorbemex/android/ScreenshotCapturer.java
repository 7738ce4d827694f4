package co.lorbemex.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Captures the activity's window by drawing its decor view into a bitmap. The listener receives
 * it through the handler; a window that is not laid out yet gives nothing.
 */
public final class ScreenshotCapturer {

    private ScreenshotCapturer() {
    }

    public static void capture(@NonNull Activity activity, @NonNull Handler handler,
                               @NonNull final ScreenshotListener listener) {
        View root = activity.getWindow().getDecorView().getRootView();
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            Logger.warning("Can't capture a window that is not laid out");
            return;
        }
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), UiUtils.bitmapConfig);
        root.draw(new Canvas(bitmap));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.setScreenshot(bitmap);
            }
        });
    }
}
