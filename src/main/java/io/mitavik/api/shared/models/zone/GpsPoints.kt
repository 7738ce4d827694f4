package io.mitavik.api.shared.models.zone

import geo.Coordinates
import java.io.Serializable
import java.math.BigDecimal

/**
 * A GPS coordinate point for a zone.
 *
 * @param gpsPointId The ID of the GPS point.
 * @param supplierId The ID of the supplier that the zone belongs to.
 * @param street Street name.
 * @param streetNumber Street number.
 * @param city City.
 * @param description The description for this GPS point.
 * @param zoneGpsType The type of this GPS point.
 * @param latitude  The latitude of a GPS point.
 * @param longitude The longitude of a GPS point.
 */
class GpsPoints : Serializable, Coordinates {
    /**
     * Only latitude and longitude are set by the copy constructor. These fields keep their
     * defaults there.
     */
    private var gpsPointId = 0
    private var supplierId = 0
    private var city: String? = null
    private var street: String? = null
    private var streetNumber = 0
    var zoneGpsType: String? = null
        private set
    /**
     * lateinit: reading description before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var description: String

    // Required by the Coordinates interface
    override var latitude: BigDecimal? = null
        private set
    override var longitude: BigDecimal? = null
        private set

    constructor()

    /**
     * Builds a point from the shared model, copying only its coordinates. Street, city, type and
     * ids stay unset.
     */
    constructor(it: io.mitavik.api.shared.models.GpsPoints) {
        latitude = BigDecimal(it.latitude)
        longitude = BigDecimal(it.longitude)
    }
}
