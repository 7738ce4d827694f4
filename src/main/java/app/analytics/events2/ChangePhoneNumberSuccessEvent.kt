package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

/**
 * Event to track when user successfully changed their phone number.
 * It is an implementation for plain [AnalyticsIdentity], regardless of
 * [TrackableEvent], it has no property.
 */
data class ChangePhoneNumberSuccessEvent(
    private val eventId: String = "Change Phone Number Success"
) : AnalyticsIdentity{
    /**
     * Returns eventId as given. Instances built with different names are not equal as data
     * classes.
     */
    override fun identifier(): String {
        return eventId
    }
}
