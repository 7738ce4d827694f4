package co.lorbemex.android

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * One background thread for the SDK's short jobs, run in order, now or after a delay in
 * milliseconds.
 */
object BackgroundExecutor {
    private val scheduler = Executors.newSingleThreadScheduledExecutor()

    @JvmStatic
    fun execute(runnable: Runnable) {
        scheduler.execute(runnable)
    }

    @JvmStatic
    fun post(runnable: Runnable) = execute(runnable)

    @JvmStatic
    fun schedule(runnable: Runnable, delayMillis: Long) {
        scheduler.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS)
    }

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) = schedule(runnable, delayMillis)

    @JvmStatic
    fun runDelayed(runnable: Runnable, delayMillis: Long) = schedule(runnable, delayMillis)

    @JvmStatic
    fun executeDelayed(runnable: Runnable, delayMillis: Long) = schedule(runnable, delayMillis)
}
