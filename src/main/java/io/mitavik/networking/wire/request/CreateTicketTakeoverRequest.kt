/*
 * Request body that starts a ticket takeover; by default Gson leaves a null userToken out of the
 * JSON.
 */
package io.mitavik.networking.wire.request

import io.mitavik.networking.shared.BarcodeType

data class CreateTicketTakeoverRequest(
    val internalZoneCode: String,
    val ticket: String,
    val userToken: String?,
    val cardType: BarcodeType
)
