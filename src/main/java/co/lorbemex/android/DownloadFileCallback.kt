/*
 * Records a download's outcome on the AttachmentDownloader, thirdStep 3 with the file name in
 * thirdId or 4 on failure, then calls processPendingId.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

internal class DownloadFileCallback constructor(private val target: AttachmentDownloader) : TaskCallback<String> {
    override fun onTaskSuccess(fileName: String) {
        target.thirdId = fileName
        target.thirdStep = 3
        target.processPendingId()
    }

    override fun onTaskFailure() {
        target.thirdStep = 4
        target.processPendingId()
    }

}
