/*
 * Asks for a presigned post first, then uploads the media file with it; the upload's outcome
 * reaches the caller's callback through MediaUploadCallback, carrying the file name, retry count
 * and chunk size.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

class VideoPresignedPostCallback(
  private val uploader: UjetApiClient,
  private val mediaFile: MediaFile,
  private val fileName: String,
  private val retryCount: Int,
  private val chunkSize: Int,
  private val callback: TaskCallback<ChannelItem>
) : TaskCallback<PresignedPost> {

  override fun onTaskSuccess(model: PresignedPost) {
    val response = model
    uploader.uploadFile(response, FileUpload(mediaFile),
        MediaUploadCallback(uploader, fileName, retryCount, response, chunkSize, callback))
  }

  /**
   * A failed presign ends the upload through the caller's callback.
   */
  override fun onTaskFailure() {
    callback.onTaskFailure()
  }

}
