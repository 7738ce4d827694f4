/*
 * Wires the LogEvent feature into FeatureInitializer. createStorage returns a LogsStorage built on
 * FeatureProvider's shared executor and file orchestrator. createUploader returns a LogsUploader
 * fed with two configuration values and FeatureProvider's network, time and system info providers.
 * Both wrap a new LogEventSerializer in a DelegatingSerializer. The after-initialize and
 * after-reset hooks both call f().
 */
package app.datadog.logs

import android.content.Context
import app.telemetry.feature.FeatureInitializer
import app.telemetry.feature.FeatureProvider
import batches.StoreProvider
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.internal.utils.e
import com.datadog.android.core.internal.utils.f
import com.datadog.android.log.model.LogEvent
import logserialization.LogEventSerializer
import serialization.DelegatingSerializer
import upload.LogsUploader

object LogsFeature:
    FeatureInitializer<LogEvent, Configuration.c_2.b_2>() {
    override fun onAfterInitialize(context: Context) {
        f()
        // Runs after f(), passing the application name from FeatureProvider under the key
        // "application.name"; the reset hook does not repeat this step.
        e().a("application.name", FeatureProvider.applicationName())
    }

    override fun createStorage(context: Context, configuration: Configuration.c_2.b_2): StoreProvider<LogEvent> {
        val serializer = LogEventSerializer()
        return LogsStorage(
            FeatureProvider.executorService(),
            context,
            FeatureProvider.fileOrchestrator(),
            DelegatingSerializer(serializer)
        )
    }

    override fun onAfterReset() {
        f()
    }

    override fun createUploader(configuration: Configuration.c_2.b_2): com.datadog.android.core.internal.net.a_2 {
        return LogsUploader(
            configuration.b(),
            configuration.c(),
            FeatureProvider.networkInfoProvider(),
            FeatureProvider.timeProvider(),
            FeatureProvider.systemInfoProvider(),
            DelegatingSerializer(LogEventSerializer())
        )
    }
}
