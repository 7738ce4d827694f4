/*
 * Analytics event identified by eventId, defaulting to "Reservations Highlight Park Now Selected";
 * identifier() returns it unchanged.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ReservationsHighlightParkNowSelectedEvent(
    private val eventId: String = "Reservations Highlight Park Now Selected",
) : AnalyticsIdentity {
    override fun identifier(): String =
        eventId
}
