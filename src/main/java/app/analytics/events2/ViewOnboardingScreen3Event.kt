package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

/**
 * Event to track when user opens onboarding screen 3.
 * It is an implementation for plain [AnalyticsIdentity], regardless of
 * [TrackableEvent], it has no property.
 */
data class ViewOnboardingScreen3Event(
    private val eventId: String = "View Onboarding Screen 3"
): AnalyticsIdentity {
    /**
     * Reports the default name unless a caller passes a different eventId.
     */
    override fun identifier(): String {
        return eventId
    }
}
