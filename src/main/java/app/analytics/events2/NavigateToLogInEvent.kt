/*
 * Supplies the log-in navigation event's identifier; the no-argument default always yields the
 * same string.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class NavigateToLogInEvent(
    private val eventId: String = "Navigate To Log In",
) : AnalyticsIdentity {
    override fun identifier() = eventId
}
