package io.mitavik.api.shared.models.zone

import com.google.gson.annotations.SerializedName
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.shared.models.ZoneRedemptionInstructions
import io.mitavik.api.shared.models.ZoneServices
import java.io.Serializable

/**
 * Parking Zone, or location.
 *
 * @param zoneId the ID of the zone.
 * @param zoneInfo miscellaneous details about the parking zone.
 * @param internalZoneCode the user-facing parking zone code.
 * @param type the type of zone.
 * @param locationName the name of the zone.
 * @param typeId the type of the zone, as an integer.
 * @param garageImplementations the gate types of the zone.
 * @param supplierId the supplier providing the zone.
 * @param supplierName the name of the parking zone supplier.
 * @param countryCode the country the parking zone is in.
 * @param isAvailable parkable status.
 * @param zoneRedemptionInstructions the copy showing the user what to provide the IPP operator.
 * @param parkInfo details needed to start or reserve a session.
 * @param zoneServices details about services offered by the location.
 * @param gpsPoints the coordinates of the zone.
 * @param distanceMiles the distance between the zone and the given location.
 */
class Zone : Serializable {
    var zoneId = 0
    var zoneInfo: ZoneInfo? = null
    var internalZoneCode: String? = null
    var locationName: String? = null
    var type: String? = null
    private var sourceAppId = 0
    var typeId = 0
    var locationCode = 0
        private set
    private var restricted = false
    var garageImplementations: List<GatedType>? = null
    var supplierId: String? = null
    var supplierName: String? = null
    var isNewGarageImplementation = false

    var countryCode: String? = null
    var isAvailable = false
    var zoneRedemptionInstructions: ArrayList<ZoneRedemptionInstructions> = arrayListOf()
    var parkInfo: ParkInfo? = null
    var zoneServices: ArrayList<ZoneServices> = arrayListOf()
    var gpsPoints: ArrayList<GpsPoints> = arrayListOf()
    var distanceMiles: String? = null
    var startDate: String? = null
    var endDate: String? = null
    var accessCode: String? = null
    var signageCode: String? = null
    var parkingActionType: String? = null

    /*
     * ===========================================
     * CONVENIENCE METHODS
     * ===========================================
     */

    val isReservation: Boolean
        get() = typeId == 2

    enum class GatedType {
        @SerializedName("AMANO")
        AMANO,

        @SerializedName("EVAL")
        EVAL
    }

    /**
     * A type describing the way the user is able to pay for parking.
     *
     * @param value the string value of the zone type.
     */
    enum class ZoneType(val value: String) {
        @SerializedName("startDuration")
        START_DURATION("startDuration"),

        @SerializedName("startStop")
        START_STOP("startStop"),

        @SerializedName("startStopOptional")
        START_STOP_OPTIONAL("startStopOptional"),

        /**
         * value is "Amano" and "Eval" while the JSON names are upper case, so value cannot be used
         * to match the JSON text.
         */
        @SerializedName("AMANO")
        AMANO("Amano"),

        @SerializedName("EVAL")
        EVAL("Eval")
    }

    constructor()

    /**
     * Convenience constructor for ReservationZone.
     */
    @Suppress("kotlin:S3776")
    constructor(zone: ReservationZone) {
        zoneId = zone.zoneId
        zone.zoneInfo?.let { zoneInfo = ZoneInfo(it) }
        internalZoneCode = zone.internalZoneCode
        locationName = zone.locationName
        // A null source list leaves the empty default, so zoneRedemptionInstructions is never
        // null.
        zone.zoneRedemptionInstructions?.let { instructions ->  zoneRedemptionInstructions = ArrayList(instructions) }
        // ArrayList(...) copies, so later changes to this list do not touch the source zone.
        zoneServices = ArrayList(zone.zoneServices)
        // Each point is converted with GpsPoints(it), which takes only its coordinates.
        zone.gpsPoints?.let { points -> gpsPoints = ArrayList(points.map { GpsPoints(it) }) }
        endDate = zone.endDate
        startDate = zone.startDate
        distanceMiles = zone.distanceMiles
    }
}
