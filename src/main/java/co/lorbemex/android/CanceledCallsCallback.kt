package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

/**
 * Passes the collected canceled calls, or the failure, on to callback; numberOfCalls goes to the
 * parent.
 */
internal class CanceledCallsCallback(
        private val callback: TaskCallback<Array<CallResponse>>,
        numberOfCalls: Int
) : CollectingTaskCallback<CallResponse>(numberOfCalls) {

    override fun onTaskSuccess(canceledCalls: Array<CallResponse>) {
        callback.onTaskSuccess(canceledCalls)
    }

    override fun onTaskFailure() {
        callback.onTaskFailure()
    }
}
