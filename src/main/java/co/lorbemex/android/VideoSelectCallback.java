/*
 * Reacts to the outcome of a video selection. On failure it logs a warning, then hides progress on
 * the attached view and closes it. On success it logs the local id and tells the controller.
 */
package co.lorbemex.android;

import co.lorbemex.android.common.TaskCallback;

public final class VideoSelectCallback implements TaskCallback {
    public final VideoSelectController controller;

    @Override
    public final void onTaskFailure() {
        Logger.warning("Failed to select the video");
        if (this.controller.view.isViewAttached()) {
            this.controller.view.hideProgress();
            this.controller.view.close();
        }
    }

    @Override
    public final void onTaskSuccess(Object obj) {
        // obj must be an Integer local id. Any other type throws ClassCastException.
        Logger.info("Selected the video with local id is %d", (Integer) obj);
        this.controller.onVideoSelected();
    }

    public VideoSelectCallback(VideoSelectController controller) {
        this.controller = controller;
    }
}
