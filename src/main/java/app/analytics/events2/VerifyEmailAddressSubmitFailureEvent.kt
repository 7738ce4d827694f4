/*
 * Analytics event, default identifier "Verify Email Address Submit Failure", whose properties()
 * carry the required errorCode under the key error_code.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

data class VerifyEmailAddressSubmitFailureEvent(
    private val eventId: String = "Verify Email Address Submit Failure",
    private val errorCode: String,
) : TrackableEvent {
    override fun identifier(): String =
        eventId

    override fun properties(): Map<String, String> =
        mapOf(
            "error_code" to errorCode,
        )
}
