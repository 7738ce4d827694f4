/*
 * Telemetry context snapshot, where a null rum means no RUM data.
 */
package telemetry

data class DatadogContext(val rum: DatadogRumContext? = null)
