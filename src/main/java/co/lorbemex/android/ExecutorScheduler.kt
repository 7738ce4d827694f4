package co.lorbemex.android

import java.util.concurrent.Executor

/**
 * Runs use cases on the given executor and hands their results straight to the callback, on the
 * thread that produced them.
 */
class ExecutorScheduler(private val executor: Executor) : AsyncBus {
    override fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

    override fun <V : UseCase.ResponseValues> subscribe(event: V, handler: UseCase.UseCaseCallback<V>) {
        handler.onSuccess(event)
    }

    override fun <V : UseCase.ResponseValues> subscribeToAll(handler: UseCase.UseCaseCallback<V>) {
        handler.onError()
    }
}
