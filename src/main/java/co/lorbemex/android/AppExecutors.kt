package co.lorbemex.android

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The SDK's shared executors: a pool for network calls and the main-thread bus. Runnables handed to
 * execute run on the network pool.
 */
class AppExecutors : Executor {
    val networkIO: Executor = Executors.newFixedThreadPool(3)
    val networkExecutor: Executor get() = networkIO
    val executor: Executor get() = networkIO
    val mainHandler = MainThreadBus()

    override fun execute(command: Runnable) {
        networkIO.execute(command)
    }

    companion object {
        @JvmField
        var instance: AppExecutors? = null
    }
}
