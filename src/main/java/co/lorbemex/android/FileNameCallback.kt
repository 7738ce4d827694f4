/*
 * Receives the file-name result for an AttachmentDownloader's second step. Success stores the name
 * in secondId and sets the step to 3, failure sets the step to 4, and both then call
 * advanceSecondStep.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

internal class FileNameCallback(
        private val owner: AttachmentDownloader
) : TaskCallback<String> {

    override fun onTaskFailure() {
        owner.run {
            // Step state 4: failed
            secondStep = 4
            advanceSecondStep()
        }
    }

    override fun onTaskSuccess(fileName: String) {
        owner.run {
            // The name is stored before advanceSecondStep runs, so the next step can read it.
            secondId = fileName
            // Step state 3: file name received
            secondStep = 3
            advanceSecondStep()
        }
    }
}
