/*
 * Holds a priced parking quote for a zone: currency and culture details, whether parking is
 * allowed, start and stop times in local time and UTC, the maximum time, the price and promo-code
 * error state. Only the four times and the price can be read from outside.
 */
package io.mitavik.api.shared.models.zone

import io.mitavik.api.shared.models.PriceDetail
import java.io.Serializable

class ParkingZonePriceResponse : Serializable {
    private var currency: String? = null
    private var currencySymbol: String? = null
    private var cultureCode: String? = null
    private var parkingNotAllowedReason: String? = null
    private var isParkingAllowed = false
    private var timeZoneStandardName: String? = null
    var parkingStartTimeLocal: String? = null
        private set
    var parkingStartTimeUtc: String? = null
        private set
    var parkingStopTimeLocal: String? = null
        private set
    var parkingStopTimeUtc: String? = null
        private set
    private var maxParkingTime: ParkingTimeInfo? = null
    var price: PriceDetail? = null
        private set
    private var hasPromoErrors = false
    private var selectedPromoErrors: String? = null
    private var hasAddPromoErrors = false
    private var addPromoErrors: AddPromoErrors? = null
}
