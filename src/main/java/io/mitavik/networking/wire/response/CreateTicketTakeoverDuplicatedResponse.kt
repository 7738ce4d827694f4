/*
 * Reply to a duplicate takeover creation, with uuid, errorCode and error text.
 */
package io.mitavik.networking.wire.response

@Suppress("PropertyName")
data class CreateTicketTakeoverDuplicatedResponse(
    val uuid: String,
    val errorCode: String,
    val error: String
)
