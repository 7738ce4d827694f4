/*
 * RUM identifiers, each nullable and null by default when unknown.
 */
package telemetry

data class DatadogRumContext(
    val applicationId: String? = null,
    val sessionId: String? = null,
    val viewId: String? = null
)
