/*
 * Builds a trackable event with a fixed default id and one required text property,
 * biometrics_enabled.
 */
package app.analytics.events

import analytics.bootstrap.TrackableEvent

data class SignupCompleteCreateAccountEvent (
    val eventId: String = "signup_complete_createaccount",
    private val biometricsEnabled: String
) : TrackableEvent {
    override fun identifier(): String = eventId

    /**
     * biometricsEnabled has no default and a non-null type, so the value here is never null.
     */
    override fun properties(): Map<String, String> =
        mapOf(
            "biometrics_enabled" to biometricsEnabled
        )

    override fun toString(): String =
        "signup_complete_createaccount_event(eventId=$eventId, biometricsEnabled=$biometricsEnabled)"
}
