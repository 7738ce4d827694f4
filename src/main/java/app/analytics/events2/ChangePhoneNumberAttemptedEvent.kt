package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

/**
 * Event to track when user attempts to change phone number.
 * It is an implementation for plain [AnalyticsIdentity], regardless of
 * [TrackableEvent], it has no property.
 */
data class ChangePhoneNumberAttemptedEvent(
    private val eventId: String = "Change Phone Number Attempted"
): AnalyticsIdentity {
    /**
     * Returns eventId as given. Instances built with different names are not equal as data
     * classes.
     */
    override fun identifier(): String {
        return eventId
    }
}
