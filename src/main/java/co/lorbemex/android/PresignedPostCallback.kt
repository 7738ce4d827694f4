/*
 * Chains a file upload after a presigned post is obtained. On success, the post and the media
 * file, wrapped in FileUpload, go to the client's uploadFile together with the original callback.
 * On failure, the original callback is told directly.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

internal class PresignedPostCallback(
    private val presenter: UjetApiClient,
    private val mediaFile: MediaFile,
    private val callback: TaskCallback<String?>
) : TaskCallback<PresignedPost> {

    override fun onTaskSuccess(presignedPost: PresignedPost) {
        presenter.uploadFile(presignedPost, FileUpload(mediaFile), callback)
    }

    override fun onTaskFailure() {
        callback.onTaskFailure()
    }
}
