/*
 * Records a successful sign-up as a TrackableEvent whose two optional values both default to null.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

/**
 * Event to track when user sign up succeeded.
 */
data class SignUpSuccessEvent(
    private val eventId: String = "Sign Up Success",
    private val newRefreshTokenReceived: String? = null,
    private val signUpMethod: String? = null
) : TrackableEvent {

    override fun identifier(): String = eventId

    /**
     * Both keys always appear in the map, each holding a null value when its constructor argument
     * was omitted.
     */
    override fun properties(): Map<String, String?> {
        return mapOf(
            "new_refresh_token_received" to newRefreshTokenReceived,
            "sign_up_method" to signUpMethod,
        )
    }
}
