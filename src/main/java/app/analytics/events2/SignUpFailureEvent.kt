/*
 * Records a failed sign-up as a TrackableEvent that carries a required error code and an optional
 * sign-up method.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

/**
 * Event to track when user sign up failed.
 */
data class SignUpFailureEvent(
    private val eventId: String = "Sign Up Failure",
    private val errorCode: String,
    private val signUpMethod: String? = null
) : TrackableEvent {

    override fun identifier(): String = eventId

    /**
     * Both keys are always present, and sign_up_method maps to null when no method was passed.
     */
    override fun properties(): Map<String, String?> {
        return mapOf(
            "error_code" to errorCode,
            "sign_up_method" to signUpMethod,
        )
    }
}
