/*
 * Runs on a background thread and checks that a Handler's looper still responds. Each round posts
 * a ping, waits up to timeoutMs for it to run, reports a Datadog RUM error when it does not, and
 * then sleeps intervalMs.
 */
package app.anr

import android.os.Handler
import com.datadog.android.rum.RumErrorSource
import com.datadog.android.rum.internal.anr.ANRException
import com.datadog.android.rum.GlobalRum

internal class AnrWatchdog(
  private val handler: Handler,
  private val timeoutMs: Long = 5000,
  private val intervalMs: Long = 500
) : Runnable {
  /**
   * Volatile because stop() is called from another thread than the loop that reads it.
   */
  @Volatile
  private var stopped = false

  internal fun stop() {
    stopped = true
  }

  override fun run() {
    while (!Thread.interrupted()) {
      if (stopped) return
      try {
        val pingRunnable = PingRunnable()
        // The monitor is taken before posting, so the @Synchronized run() cannot call notifyAll
        // until wait has released it.
        synchronized(pingRunnable) {
          if (!handler.post(pingRunnable)) return
          (pingRunnable as Object).wait(timeoutMs)
          // After reporting, the thread waits with no limit until the ping finally runs, so one
          // hang gives one report.
          if (!pingRunnable.isResponded) {
            GlobalRum.get().addError(
              "Application Not Responding",
              RumErrorSource.SOURCE,
              ANRException(handler.looper.thread),
              emptyMap()
            )
            (pingRunnable as Object).wait()
          }
        }
        Thread.sleep(intervalMs)
      } catch (e: InterruptedException) {
        break
      }
    }
  }

  internal class PingRunnable : Runnable {
    var isResponded = false
      private set

    @Synchronized
    override fun run() {
      isResponded = true
      (this as Object).notifyAll()
    }
  }
}
