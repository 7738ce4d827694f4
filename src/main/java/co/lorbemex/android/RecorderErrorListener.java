/*
 * Forwards MediaRecorder errors to the owning capture fragment by wrapping the what and extra
 * codes in an exception message and calling finishWithError.
 */
package co.lorbemex.android;

import android.media.MediaRecorder;

import java.util.Locale;

public final class RecorderErrorListener implements MediaRecorder.OnErrorListener {

    public final BaseVideoCaptureFragment owner;

    public RecorderErrorListener(BaseVideoCaptureFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(MediaRecorder mediaRecorder, int what, int extra) {
        // Locale.US keeps the digits ASCII regardless of the device locale.
        String message = String.format(Locale.US, "Occurred an unexpected error on MediaRecorder" +
                " what: %d, extra: %d", what, extra);
        owner.finishWithError(new Exception(message));
    }
}
