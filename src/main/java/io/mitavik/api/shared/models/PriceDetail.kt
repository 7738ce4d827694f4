/*
 * Holds a mutable, serializable parking price breakdown: service fee and parking amounts with
 * discount, ex-VAT, VAT and VAT percentage, plus totals, applied discounts, UTC start/stop time
 * strings and a time zone name.
 */
package io.mitavik.api.shared.models

import io.mitavik.api.reservation.wire.reservation.ParkingPrice
import java.io.Serializable
import java.math.BigDecimal

class PriceDetail : Serializable {
    var isShowvat: Boolean = false

    var isHasValidations: Boolean = false

    var isParkingAllowed: String? = null

    var serviceFee: BigDecimal? = null

    var serviceFeeDiscount: BigDecimal? = null

    var serviceFeeExVatAmount: BigDecimal? = null

    var serviceFeeVat: BigDecimal? = null

    var serviceFeeVatPercentage: BigDecimal? = null

    var appliedDiscounts: ArrayList<String>? = null

    var parkingDiscount: BigDecimal? = null

    var parkingPriceExVatAmount: BigDecimal? = null

    var parkingVat: BigDecimal? = null

    var parkingVatPercentage: BigDecimal? = null

    var parkingStartTimeUtc: String? = null

    var parkingStopTimeUtc: String? = null

    var timeZoneStandardName: String? = null

    var billingMethodId: Int? = null

    var totalPrice: BigDecimal? = null

    var parkingPrice: BigDecimal? = null


    /**
     * Leaves every field at its default: both flags false, all other fields null.
     */
    constructor()

    /**
     * Copies only parkingPrice from the given ParkingPrice; every other field keeps its default
     * until set.
     */
    constructor(it: ParkingPrice) {
        this.parkingPrice = it.parkingPrice
    }

}
