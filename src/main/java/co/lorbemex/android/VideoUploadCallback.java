package co.lorbemex.android;

import co.lorbemex.android.common.TaskCallback;

/**
 * Implementation of {@link TaskCallback} that reports the
 * video upload status to {@link MediaUploader}.
 */
public final class VideoUploadCallback implements TaskCallback<ChannelItem> {

    /**
     * Uploader that receives the upload result
     */
    public final MediaUploader uploader;

    /**
     * Attachment video in upload status
     */
    public final MediaFile video;

    public VideoUploadCallback(final MediaUploader uploader,
                        final MediaFile video) {
        this.uploader = uploader;
        this.video = video;
    }

    @Override
    public void onTaskSuccess(ChannelItem result) {
        // The result id is recorded before the status report and before the callback, so listeners
        // see the attachment already marked uploaded.
        uploader.repository.markUploaded(video, result.id);
        uploader.repository.reportStatus("video", "finished", 0);
        // If callback exists, notify it about success upload result
        if (uploader.callback != null) {
            // The first array holds uploaded attachments and the second holds failed ones. Success
            // puts the video in the first array, and failure does the reverse.
            uploader.callback.onUploadFinished(new MediaFile[]{video}, new MediaFile[0]);
        }
    }

    @Override
    public void onTaskFailure() {
        // The status code is 0 on both success and failure.
        uploader.repository.markFailed(video);
        uploader.repository.reportStatus("video", "failed", 0);
        // If callback exists, notify it about failed upload result
        if (uploader.callback != null) {
            uploader.callback.onUploadFinished(new MediaFile[0], new MediaFile[]{video});
        }
    }
}
