/*
 * Analytics identity whose identifier() returns "Tap Settings Bottom Bar Tab" unless another name
 * is passed.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class TapSettingsBottomBarTabEvent(
    private val eventId: String = "Tap Settings Bottom Bar Tab",
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}
