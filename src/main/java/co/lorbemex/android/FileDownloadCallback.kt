package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

class FileDownloadCallback(private val downloader: AttachmentDownloader) : TaskCallback<String> {
    override fun onTaskFailure() {
        // Failure sets step 4 and success sets step 3, each before the downloader advances.
        downloader.step = 4
        downloader.advanceFirstStep()
    }

    override fun onTaskSuccess(fileName: String) {
        downloader.id = fileName
        downloader.step = 3
        AttachmentDownloader.retryAdvance(downloader)
    }
}
