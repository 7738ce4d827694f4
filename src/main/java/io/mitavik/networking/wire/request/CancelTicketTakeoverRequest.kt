/*
 * Request body that cancels a ticket takeover for the given external customer ID.
 */
package io.mitavik.networking.wire.request

@Suppress("PropertyName")
data class CancelTicketTakeoverRequest(
    val externalCustomerId: String
)
