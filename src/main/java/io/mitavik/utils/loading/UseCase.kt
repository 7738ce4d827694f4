/*
 * Base for operations that send LoadResult updates into a channel held in a protected field,
 * together with an optional job that is cancelled before that channel is closed.
 */
package io.mitavik.utils.loading

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay

open class UseCase<T>(
    protected val dispatcher: CoroutineDispatcher,
) {
    protected var channel: Channel<LoadResult<T>>? = null
    private var job: Job? = null
    protected val scope = CoroutineScope(SupervisorJob())

    private suspend fun awaitJob() {
        job?.cancelAndJoin()
    }

    /**
     * Does nothing if there is no channel or it is already closed for send; otherwise it waits for
     * the stored job to finish cancelling before closing, so that job is done before the close.
     */
    suspend fun cancelChannel() {
        channel?.let {
            if (it.isClosedForSend) return
            awaitJob()
            channel?.close()
        }
    }

    /**
     * Each update first waits 5 ms, and nothing is sent once the channel is closed for send.
     */
    protected suspend fun sendUpdate(update: LoadResult<T>) {
        delay(5L)
        channel?.let {
            if (it.isClosedForSend) return
            channel?.send(update)
        }
    }

    fun setJob(job: Job?) {
        this.job = job
    }
}
