/*
 * Receives a captured screenshot and stores it on the preview presenter. If the preview fragment
 * is added, it also shows the bitmap in the screenshot view and makes that view visible.
 */
package co.lorbemex.android;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import co.lorbemex.android.app.request.screenshot.preview.ScreenshotPreviewDialogFragment;

public final class ScreenshotBitmapCallback implements ScreenshotListener {
  public final ScreenshotPreviewPresenter presenter;

  public ScreenshotBitmapCallback(ScreenshotPreviewPresenter presenter) {
    this.presenter = presenter;
  }

  public final void setScreenshot(@NonNull Bitmap screenshot) {
    // The bitmap is stored before the check, so the presenter keeps it even when the preview is
    // not added.
    this.presenter.screenshot = screenshot;
    if (((ScreenshotPreviewDialogFragment) this.presenter.previewFragment).isAdded()) {
      ((ScreenshotPreviewDialogFragment) this.presenter.previewFragment).screenshotView.setImageBitmap(screenshot);
      ((ScreenshotPreviewDialogFragment) this.presenter.previewFragment).setScreenshotVisible(true);
    }
  }
}
