package com.mitavik.ondemand.legacy.api

import java.math.BigDecimal

/** Answer to starting, extending or reserving a parking session. */
class CreateSessionResponse(
    val parkingActionId: Int = 0,
    val orderId: Int = 0,
    val totalPrice: BigDecimal? = null
)
