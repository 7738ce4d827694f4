/*
 * Reports a failed email change as an analytics event with one property.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

data class ChangeEmailFailureEvent(
    private val eventId: String = "Change Email Failure",
    private val errorCode: String,
) : TrackableEvent {
    override fun identifier() = eventId

    /**
     * The caller must pass errorCode, because it has no default value.
     */
    override fun properties() = mapOf(
        "error_code" to errorCode,
    )
}
