package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

/**
 * Event to track when list view is selected for reservations.
 * It is an implementation for plain [AnalyticsIdentity], regardless of
 * [TrackableEvent], it has no property.
 */
data class ReservationsMapSelectListViewEvent(
    private val eventId: String = "Reservations Map Select List View"
): AnalyticsIdentity {
    /**
     * Returns the constructor value, so the default name applies unless eventId is overridden.
     */
    override fun identifier(): String {
        return eventId
    }
}
