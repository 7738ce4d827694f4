/*
 * Reply to a takeover creation, with the takeover's uuid and a message.
 */
package io.mitavik.networking.wire.response

@Suppress("PropertyName")
data class CreateTicketTakeoverResponse(
    val uuid: String,
    val message: String
)
