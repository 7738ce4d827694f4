package app.analytics.events2

import analytics.bootstrap.TrackableEvent

/**
 * Event to track when user attempts to sign up.
 */
data class SignUpAttemptedEvent(
    private val eventId: String = "Sign Up Attempted",
    private val signUpMethod: String? = null
) : TrackableEvent {

    override fun identifier(): String = eventId

    /**
     * The key is always present. Its value is null when no sign-up method was given.
     */
    override fun properties(): Map<String, String?> {
        return mapOf(
            "sign_up_method" to signUpMethod,
        )
    }
}
