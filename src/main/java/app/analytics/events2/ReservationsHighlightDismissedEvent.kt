/*
 * Analytics event identified by eventId, defaulting to "Reservations Highlight Dismissed";
 * identifier() returns it unchanged.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ReservationsHighlightDismissedEvent(
    private val eventId: String = "Reservations Highlight Dismissed",
) : AnalyticsIdentity {
    override fun identifier(): String =
        eventId
}
