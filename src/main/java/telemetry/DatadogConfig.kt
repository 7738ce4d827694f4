/*
 * Holds the context, environment, service name and consent that register receives.
 */
package telemetry

import android.content.Context
import com.datadog.android.privacy.TrackingConsent

class DatadogConfig(
    val context: Context,
    val envName: String,
    val serviceName: String,
    val trackingConsent: TrackingConsent
)
