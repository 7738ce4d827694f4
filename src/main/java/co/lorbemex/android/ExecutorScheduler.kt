package co.lorbemex.android

import java.util.concurrent.Executor

/**
 * Runs use cases on the given executor and hands their results to the callback on the main
 * thread, where the screens that receive them may touch their views.
 */
class ExecutorScheduler(private val executor: Executor) : AsyncBus {
    private val results = MainThreadBus()

    override fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

    override fun <V : UseCase.ResponseValues> subscribe(event: V, handler: UseCase.UseCaseCallback<V>) {
        results.subscribe(event, handler)
    }

    override fun <V : UseCase.ResponseValues> subscribeToAll(handler: UseCase.UseCaseCallback<V>) {
        results.subscribeToAll(handler)
    }
}
