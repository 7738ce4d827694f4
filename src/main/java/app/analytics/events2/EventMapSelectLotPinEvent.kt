/*
 * Analytics identity reporting "Event Map Select Lot Pin" by default, or whatever name is passed
 * in.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class EventMapSelectLotPinEvent(
    private val eventId: String = "Event Map Select Lot Pin",
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}
