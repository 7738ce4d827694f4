/*
 * Feeds a download result back to the AttachmentDownloader: success stores the file name and sets
 * firstStep to 3, failure sets it to 4, and both then advance it.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

class FileDownloadCallback(private val downloader: AttachmentDownloader) : TaskCallback<String> {
    override fun onTaskFailure() {
        downloader.firstStep = 4
        downloader.advanceFirstStep()
    }

    override fun onTaskSuccess(fileName: String) {
        downloader.firstId = fileName
        downloader.firstStep = 3
        downloader.advanceFirstStep()
    }
}
