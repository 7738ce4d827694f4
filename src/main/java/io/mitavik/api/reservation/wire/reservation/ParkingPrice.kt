/*
 * Wraps one parking price as a BigDecimal to keep decimal amounts exact.
 */
package io.mitavik.api.reservation.wire.reservation

import java.math.BigDecimal

data class ParkingPrice(
    val parkingPrice: BigDecimal
)
