/*
 * Reply to a takeover cancellation, with a transaction ID and a message.
 */
package io.mitavik.networking.wire.response

@Suppress("PropertyName")
data class CancelTicketTakeoverResponse(
    val transactionId: String,
    val message: String
)
