/*
 * Reports a failed zone transaction as a TrackableEvent whose properties map holds only
 * error_message, with a non-null value type.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

data class ZoneTransactionFailureEvent(
    val eventId: String = "Zone Transaction Failure",
    val errorMessage: String
) : TrackableEvent {
    override fun identifier(): String = eventId

    override fun properties(): Map<String, String> {
        return mapOf(
            "error_message" to errorMessage
        )
    }
}
