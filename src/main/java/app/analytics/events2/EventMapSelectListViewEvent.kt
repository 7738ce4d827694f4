/*
 * Supplies an analytics identity whose identifier() returns "Event Map Select List View" unless
 * another name is passed.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class EventMapSelectListViewEvent(
    private val eventId: String = "Event Map Select List View",
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}
