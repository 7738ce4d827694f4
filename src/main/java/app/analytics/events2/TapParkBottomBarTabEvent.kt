/*
 * Analytics identity reporting "Tap Park Bottom Bar Tab" by default, or any name passed.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class TapParkBottomBarTabEvent(
    private val eventId: String = "Tap Park Bottom Bar Tab",
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}
