/*
 * Models skipping location sharing as an identity with only an eventId to report.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class SkipLocationSharingEvent(
    val eventId: String = "Skip Location Sharing"
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}
