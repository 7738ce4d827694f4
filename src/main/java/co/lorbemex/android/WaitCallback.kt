package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

/**
 * Counts one task's outcome into the collecting callback, which reports once every task has finished.
 */
class WaitCallback<T : Any>(private val collector: CollectingTaskCallback<T>) : TaskCallback<T> {
    override fun onTaskSuccess(result: T) {
        synchronized(collector) {
            collector.results.add(result)
            collector.successCount++
            CollectingTaskCallback.notifyIfComplete(collector)
        }
    }

    override fun onTaskFailure() {
        synchronized(collector) {
            collector.failureCount++
            CollectingTaskCallback.notifyIfComplete(collector)
        }
    }
}
