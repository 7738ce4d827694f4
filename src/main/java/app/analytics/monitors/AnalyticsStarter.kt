package app.analytics.monitors

import analytics.bootstrap.AnalyticsInitializer
import android.os.Handler
import android.os.Looper
import app.anr.AnrWatchdog
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag

/**
 * Starts the monitors once, after the providers: the ANR watchdog reports main-thread stalls to
 * Datadog RUM, so it runs only with RUM on.
 */
object AnalyticsStarter {
    private var watchdog: AnrWatchdog? = null

    fun start(analyticsInitializer: AnalyticsInitializer) {
        if (watchdog != null || !ConfigBehavior.isFeatureEnabled(FeatureFlag.DATADOG_RUM_ENABLED)) return
        watchdog = AnrWatchdog(Handler(Looper.getMainLooper())).also {
            Thread(it, "anr-watchdog").apply { isDaemon = true }.start()
        }
    }
}
