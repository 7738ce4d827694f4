/*
 * Extends CollectingTaskCallback, built with the expected number of calls, and forwards its
 * success array or failure unchanged to the wrapped TaskCallback.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

internal class CanceledCallsCallback(
        private val callback: TaskCallback<Array<Call2>>,
        numberOfCalls: Int
) : CollectingTaskCallback<Call2>(numberOfCalls) {

    override fun onTaskSuccess(canceledCalls: Array<Call2>) {
        callback.onTaskSuccess(canceledCalls)
    }

    override fun onTaskFailure() {
        callback.onTaskFailure()
    }
}
