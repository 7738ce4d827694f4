package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

/**
 * Event to track when user selects back button on sign up view.
 * It is an implementation for plain [AnalyticsIdentity], regardless of
 * [TrackableEvent], it has no property.
 */
data class SignUpSelectBackEvent(
    private val eventId: String = "Sign Up Select Back"
): AnalyticsIdentity {
    /**
     * Reports the default name unless a caller passes a different eventId.
     */
    override fun identifier(): String {
        return eventId
    }
}
