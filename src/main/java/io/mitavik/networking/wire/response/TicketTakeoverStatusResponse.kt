/*
 * Reply whose state field holds the takeover's current TicketTakeoverStatus.
 */
package io.mitavik.networking.wire.response

import io.mitavik.networking.shared.TicketTakeoverStatus

data class TicketTakeoverStatusResponse(
    val state: TicketTakeoverStatus
)
