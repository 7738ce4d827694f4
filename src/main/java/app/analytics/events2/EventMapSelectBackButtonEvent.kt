/*
 * Models the event map back button tap as an identity with only an eventId.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class EventMapSelectBackButtonEvent(
    val eventId: String = "Event Map Select Back Button"
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}
