package app.analytics.events2

import analytics.bootstrap.TrackableEvent

/**
 * Event to track when user changing phone number failed.
 */
data class ChangePhoneNumberFailureEvent(
    private val eventId: String = "Change Phone Number Failure",
    private val errorCode: String
) : TrackableEvent{
    override fun identifier(): String {
        return eventId
    }

    /**
     * Single-entry map. The error code is a required constructor argument, so this value is never
     * null.
     */
    override fun properties(): Map<String, String?> {
        return mapOf("error_code" to errorCode)
    }
}
