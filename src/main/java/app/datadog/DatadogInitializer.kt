/*
 * Sets up Datadog for an AnalyticsInitializer when the DATADOG_ENABLED flag is on. It keeps a
 * per-install id in app preferences, builds credentials and a configuration whose log, crash and
 * RUM features follow separate flags, then starts the SDK. After that it registers error reporting
 * (RUM only) and tracing, and finally hands the stored id to Datadog. DatadogInitializer exposes
 * the same routine with the receiver passed as an ordinary argument.
 */
package app.datadog

import analytics.bootstrap.AnalyticsInitializer
import android.content.Context
import app.tracing.TracingConfig
import com.datadog.android.Datadog
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.tracking.NavigationViewTrackingStrategy
import id.TracingInitializer
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.utils.extensions.getAppPreferences
import java.util.UUID
import monitoring.ErrorReporter
import monitoring.SdkInstance

fun AnalyticsInitializer.initDatadog(
    application: Context,
    datadogConfigParams: DatadogConfigParams
) {
    // When the flag is off, nothing below runs and no preference is read or written.
    if (ConfigBehavior.isFeatureEnabled(FeatureFlag.DATADOG_ENABLED)) {
        // The id is reused from "dduuid" if present. Otherwise a random UUID is generated and
        // stored with apply(), so later launches pass the same value to Datadog.p.
        val uuid: String? = application.getAppPreferences().getString("dduuid", null)
        val uuidFinal: String = uuid ?: UUID.randomUUID().toString().also {
            application.getAppPreferences().edit().putString("dduuid", it).apply()
        }

        // The third argument is the first dot-separated part of the package name, so
        // "com.example.app" gives "com".
        val credentials = Credentials(
            datadogConfigParams.getClientToken(),
            "release",
            application.packageName.split(".").first(),
            datadogConfigParams.getAppId(),
            "sample-app-android"
        )
        var config =
            Configuration.Builder(
                logsEnabled = ConfigBehavior.isFeatureEnabled(FeatureFlag.DATADOG_LOGGING_ENABLED),
                tracesEnabled = true,
                crashReportsEnabled = ConfigBehavior.isFeatureEnabled(FeatureFlag.DATADOG_CRASH_ENABLED),
                rumEnabled = ConfigBehavior.isFeatureEnabled(FeatureFlag.DATADOG_RUM_ENABLED),
            )
                .h()
        // Only with RUM on is the navigation strategy created and stored in
        // destinationChangedListener. That field is assigned before the configuration is built,
        // and the strategy is also added to the config.
        if (ConfigBehavior.isFeatureEnabled(FeatureFlag.DATADOG_RUM_ENABLED)) {
            val navigationViewTrackingStrategy =
                NavigationViewTrackingStrategy(datadogConfigParams.rootTrackingView, true)
            destinationChangedListener = navigationViewTrackingStrategy
            config = config.f().g(1000L).i(navigationViewTrackingStrategy)
        }
        // Datadog.q(2) runs before Datadog.e. Datadog.e receives the credentials, the
        // configuration built by config.d() and GRANTED consent.
        Datadog.q(2)
        Datadog.e(
            application,
            credentials,
            config.d(),
            TrackingConsent.GRANTED
        )

        // Error reporting is registered only when RUM is enabled.
        if (ConfigBehavior.isFeatureEnabled(FeatureFlag.DATADOG_RUM_ENABLED)) {
            SdkInstance.h(
                ErrorReporter.Builder()
                    .a()
            )
        }

        // Tracing is set up whenever Datadog is enabled, whatever the RUM flag says.
        TracingInitializer.c(
            TracingConfig.Builder()
                .a()
        )
        Datadog.p(uuidFinal)
    }
}

/**
 * Thin wrapper that calls the extension with the initializer passed explicitly.
 */
object DatadogInitializer {
    fun initDatadog(analyticsInitializer: AnalyticsInitializer, application: Context, datadogConfigParams: DatadogConfigParams) =
        analyticsInitializer.initDatadog(application, datadogConfigParams)
}
