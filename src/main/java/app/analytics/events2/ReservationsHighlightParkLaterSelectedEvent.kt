/*
 * Analytics event identified by eventId, defaulting to "Reservations Highlight Park Later
 * Selected"; identifier() returns it unchanged.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ReservationsHighlightParkLaterSelectedEvent(
    private val eventId: String = "Reservations Highlight Park Later Selected",
) : AnalyticsIdentity {
    override fun identifier(): String =
        eventId
}
