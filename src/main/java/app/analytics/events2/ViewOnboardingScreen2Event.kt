package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

/**
 * Event to track when user opens onboarding screen 2.
 * It is an implementation for plain [AnalyticsIdentity], regardless of
 * [TrackableEvent], it has no property.
 */
data class ViewOnboardingScreen2Event(
    private val eventId: String = "View Onboarding Screen 2"
): AnalyticsIdentity {
    /**
     * Reports the default name unless a caller passes a different eventId.
     */
    override fun identifier(): String {
        return eventId
    }
}
