/*
 * Address, hours, description, image and coordinate data for a zone, plus private lot, reservation
 * and counting fields. The ReservationZoneInfo constructor copies the address fields, the optional
 * lot quote and the coordinates, leaving the other private fields at their defaults, e.g.
 * allowReservations false and zoneTypeId 0.
 */
package io.mitavik.api.shared.models.zone

import io.mitavik.api.reservation.wire.reservation.ReservationZoneInfo
import java.io.Serializable
import java.math.BigDecimal

class ZoneInfo : Serializable {
    var street: String? = null
        private set
    var city: String? = null
        private set
    private var country: String? = null
    var zipCode: String? = null
        private set
    var state: String? = null
        private set
    var hoursOfOperation: String? = null
        private set
    var description: String? = null
        private set
    var zoneEntranceImageUrl: String? = null
        private set
    private var isStickerRequired = false
    private var allowReservations = false
    private var latitude: BigDecimal? = null
    private var longitude: BigDecimal? = null
    private var lotQuote: LotQuote? = null
    private var zoneTypeId = 0
    private var capeLotId = 0
    private var numberOfActiviations = 0
    private var numberOfSpace = 0
    private var tariffInfo: String? = null

    constructor()

    /**
     * Convenience constructor for ReservationZoneInfo.
     */
    constructor(it: ReservationZoneInfo) {
        // lotQuote stays null when the source has none.
        lotQuote = it.lotQuote?.let { _lotQuote -> LotQuote(_lotQuote) }
        // The !! makes this constructor throw NullPointerException when the source lacks latitude
        // or longitude, so no instance is built with null coordinates.
        latitude = BigDecimal(it.latitude!!)
        longitude = BigDecimal(it.longitude!!)
        street = it.street
        city = it.city
        state = it.state
        country = it.country
        zipCode = it.zipCode
        hoursOfOperation = it.hoursOfOperation
        description = it.description
        zoneEntranceImageUrl = it.zoneEntranceImageUrl
    }
}
