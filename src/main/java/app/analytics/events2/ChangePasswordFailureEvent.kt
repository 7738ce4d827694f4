/*
 * Failure analytics event: identifier() returns eventId, default "Change Password Failure", and
 * properties() reports the required errorCode under the key error_code.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

data class ChangePasswordFailureEvent(
    private val eventId: String = "Change Password Failure",
    private val errorCode: String,
) : TrackableEvent {
    override fun identifier(): String =
        eventId

    override fun properties(): Map<String, String> =
        mapOf(
            "error_code" to errorCode,
        )
}
