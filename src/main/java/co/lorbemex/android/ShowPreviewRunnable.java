package co.lorbemex.android;

import android.os.Handler;
import android.os.Looper;

/**
 * Tries the preview again on the main thread, once an activity may be there to capture.
 */
public final class ShowPreviewRunnable implements Runnable {

    public final ScreenshotPreviewPresenter presenter;

    public ShowPreviewRunnable(ScreenshotPreviewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                presenter.showPreview();
            }
        });
    }
}
