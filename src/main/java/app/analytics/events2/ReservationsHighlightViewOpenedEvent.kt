package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

/**
 * Event to track when reservation highlight view opened.
 * It is an implementation for plain [AnalyticsIdentity], regardless of
 * [TrackableEvent], it has no property.
 */
data class ReservationsHighlightViewOpenedEvent(
    private val eventId: String = "Reservations Highlight View Opened"
): AnalyticsIdentity {
    /**
     * Returns the constructor value, so the default name applies unless a caller overrides
     * eventId.
     */
    override fun identifier(): String {
        return eventId
    }
}
