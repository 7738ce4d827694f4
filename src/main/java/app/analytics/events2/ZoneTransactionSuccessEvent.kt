/*
 * Models a successful zone transaction as an identity with only an eventId.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ZoneTransactionSuccessEvent(
    val eventId: String = "Zone Transaction Success"
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}
