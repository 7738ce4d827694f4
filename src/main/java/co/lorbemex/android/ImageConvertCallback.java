/*
 * Receives the result of a bitmap conversion for one photo, identified by its local id and session
 * id. On success the bitmap goes to a temp file in the cache directory, and the upload repository
 * receives the file as a photo thumbnail. On error, or when saving fails, a local convert-failed
 * broadcast for that photo is sent instead.
 */
package co.lorbemex.android;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class ImageConvertCallback implements BitmapCallback {
    public final int localId;
    public final UploadRepository owner;
    public final int sessionId;

    public ImageConvertCallback(UploadRepository uploadRepository, int localId, int sessionId) {
        this.owner = uploadRepository;
        this.localId = localId;
        this.sessionId = sessionId;
    }

    @Override
    public final void onError() {
        LocalBroadcastManager.getInstance(this.owner.context).sendBroadcast(Broadcasts.createConvertFailedIntent(MediaFile.FileType.Photo, this.localId));
    }

    @Override
    public final void onSuccess(@NonNull Bitmap bitmap) {
        // A null path means the bitmap couldn't be written. The log line runs before the null
        // check, so it can show null.
        String saveBitmapToTempFile = FileUtils.saveBitmapToTempFile(this.owner.context.getCacheDir(), this.owner.getPhotoFileName(this.localId), bitmap);
        Logger.debug("converted original image %s", saveBitmapToTempFile);
        if (saveBitmapToTempFile == null) {
            LocalBroadcastManager.getInstance(this.owner.context).sendBroadcast(Broadcasts.createConvertFailedIntent(MediaFile.FileType.Photo, this.localId));
            return;
        }
        UploadRepository uploadRepository = this.owner;
        int i = this.localId;
        MediaFile.FileType fileType = MediaFile.FileType.Photo;
        uploadRepository.addPhotoThumbnail(saveBitmapToTempFile, i, fileType, this.sessionId, true);
    }
}
