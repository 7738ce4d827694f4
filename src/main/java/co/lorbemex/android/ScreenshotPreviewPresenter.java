/*
 * Presents a screenshot preview dialog. It captures the last activity into a bitmap and shows it.
 * On send it marks selected screenshots as pending and broadcasts upload intents. On cancel it
 * reports the cancel. The bitmap belongs to this class: dismissPreview recycles it and clears the
 * field, so the next showPreview captures again. Without an upload repository, showPreview cancels
 * immediately.
 */
package co.lorbemex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.lorbemex.android.app.request.screenshot.preview.ScreenshotPreviewDialogFragment;
import co.lorbemex.android.data.LocalRepository;
import co.lorbemex.android.internal.UjetInternal;

public final class ScreenshotPreviewPresenter {
    public final Context context;
    public final LocalRepository localRepository;
    public final ScreenshotPreviewView previewFragment;
    @Nullable
    public final UploadRepository smartActionAgent;
    /**
     * Null after dismissPreview. When it is non-null, showPreview displays it instead of
     * capturing.
     */
    public Bitmap screenshot;
    public boolean isScreenshotSent;
    public final UjetApiClient uiCallbacks;

    public ScreenshotPreviewPresenter(@NonNull Context context, @NonNull LocalRepository localRepository, @Nullable UploadRepository smartActionAgent, @NonNull UjetApiClient uiCallbacks, @NonNull ScreenshotPreviewView previewFragment) {
        this.context = context;
        this.localRepository = localRepository;
        this.previewFragment = previewFragment;
        this.smartActionAgent = smartActionAgent;
        this.uiCallbacks = uiCallbacks;
    }

    public final void showPreview() {
        if (this.smartActionAgent == null) {
            cancelScreenshot();
            return;
        }
        Bitmap bitmap = this.screenshot;
        if (bitmap != null) {
            // The bitmap is set only while the fragment is added. Otherwise the call returns
            // without showing anything.
            if (((ScreenshotPreviewDialogFragment) this.previewFragment).isAdded()) {
                ((ScreenshotPreviewDialogFragment) this.previewFragment).screenshotView.setImageBitmap(this.screenshot);
                ((ScreenshotPreviewDialogFragment) this.previewFragment).setScreenshotVisible(true);
                return;
            }
            return;
        }
        // The image area is hidden while a new capture runs.
        if (((ScreenshotPreviewDialogFragment) this.previewFragment).isAdded()) {
            ((ScreenshotPreviewDialogFragment) this.previewFragment).setScreenshotVisible(false);
        }
        // With no activity to capture, ShowPreviewRunnable is scheduled 100 ms later.
        Activity activity = UjetInternal.getLastActivity();
        if (activity != null) {
            // A handler bound to the main looper is passed to the capturer along with the
            // callback.
            Handler handler = new Handler(Looper.getMainLooper());
            ScreenshotCapturer.capture(activity, handler, new ScreenshotBitmapCallback(this));
        } else {
            BackgroundExecutor.executeDelayed(new ShowPreviewRunnable(this), 100L);
        }
    }

    public final void sendScreenshot() {
        UploadRepository uploadRepository = this.smartActionAgent;
        if (uploadRepository == null) {
            return;
        }
        MediaFile.FileType fileType = MediaFile.FileType.Screenshot;
        int selectedCount = uploadRepository.countSelectedOfType(fileType);
        // With no screenshot in Selected state nothing is sent, and the preview stays open.
        if (selectedCount == 0) {
            Logger.debug("No screenshot to send");
            return;
        }
        // Selected screenshots are marked pending before either broadcast goes out.
        this.smartActionAgent.markSelectedAsPending(fileType);
        Intent intent = new Intent();
        intent.setAction("co.lorbemex.android.SMART_ACTION.UPLOAD_SCREENSHOT");
        // A local broadcast is delivered only within this app's process.
        LocalBroadcastManager.getInstance(this.context.getApplicationContext()).sendBroadcast(intent);
        Broadcasts.sendUploadMedias(this.context, fileType);
        // Dismissing also recycles the bitmap.
        dismissPreview();
    }

    public final void cancelScreenshot() {
        if (this.localRepository.isOngoingSmartActionAgentRequest()) {
            SmartActionApi.sendInSessionStatus(this.uiCallbacks, this.localRepository, "photo", "canceled");
        } else {
            SmartActionApi.cancelSmartAction("photo");
        }
        // This is cleared after the ongoing check above, which depends on it.
        this.localRepository.clearOngoingSmartAction();
        dismissPreview();
    }

    public final void dismissPreview() {
        if (((ScreenshotPreviewDialogFragment) this.previewFragment).isAdded()) {
            ((ScreenshotPreviewDialogFragment) this.previewFragment).dismiss();
        }
        Bitmap bitmap = this.screenshot;
        if (bitmap != null) {
            // recycle frees the pixel memory. The field is then nulled because drawing a recycled
            // bitmap throws.
            bitmap.recycle();
            this.screenshot = null;
        }
    }
}
