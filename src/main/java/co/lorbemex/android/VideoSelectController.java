package co.lorbemex.android;

import androidx.annotation.NonNull;

/**
 * Adds the video the end user picked for the agent's request to the upload repository as selected;
 * the view shows it for sending once it is added, and closes when it can't be.
 */
public final class VideoSelectController {
    public final VideoSelectView view;
    public final UploadRepository uploadRepository;

    public VideoSelectController(@NonNull VideoSelectView view, @NonNull UploadRepository uploadRepository) {
        this.view = view;
        this.uploadRepository = uploadRepository;
    }

    public final void selectVideo(@NonNull String path, boolean fromCamera) {
        view.showProgress();
        uploadRepository.addVideo(path, fromCamera, new VideoSelectCallback(this));
    }

    public final void onVideoSelected() {
        if (view.isViewAttached()) {
            view.hideProgress();
            view.showVideoPreview();
        }
    }
}
