/*
 * Analytics identity whose identifier() returns "Tap Sessions Bottom Bar Tab" unless another name
 * is passed.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class TapSessionsBottomBarTabEvent(
    private val eventId: String = "Tap Sessions Bottom Bar Tab",
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}
