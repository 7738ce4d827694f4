/*
 * Describes what the map can draw: clusters of zones, single zones of three kinds, and street or
 * parking-space occupancy. Every variant carries an Allowance status. The zone classes replace the
 * generated equals and hashCode with areEqual and getHashCode. Availability turns its status and
 * occupancy into a color resource.
 */
package io.mitavik.map.networking.models.display

import com.mitavik.parkcolumbus.R
import io.mitavik.api.shared.models.GpsPoints
import io.mitavik.map.ui.zone.LocationType

/**
 * Sealed, so a when over these variants can cover them all without an else branch.
 */
sealed class MapRenderableData {

    abstract val status: Allowance

    data class ActiveMapCluster(
        override val location: GpsPoints,
        override val clusterCount: Int,
        override val zones: List<MapZoneInfo>,
        override val status: Allowance
    ) : MapRenderableData(), MapClusterInfo

    /**
     * MapCluster is open and not a data class, and an interface cannot override equals, so two
     * clusters are equal only when they are the same instance, unlike ActiveMapCluster.
     */
    open class MapCluster(
        override val location: GpsPoints,
        override val clusterCount: Int,
        override val zones: List<MapZoneInfo>,
        override val status: Allowance
    ) : MapRenderableData(), MapClusterInfo

    data class BasicActiveZone(
        override val location: GpsPoints,
        override val signageCode: String,
        override val locationName: String,
        override val locationID: String,
        override val type: LocationType,
        override val status: Allowance,
        val amenityRestrictionInfos: List<AmenityRestrictionInfo> = listOf()
    ) : MapRenderableData(), MapZoneInfo {

        override fun equals(other: Any?): Boolean {
            // The safe cast returns false for null or any other variant before areEqual runs.
            val zone = other as? BasicActiveZone ?: return false
            return areEqual(zone)
        }

        // Unlike the other zones, the status is part of the hash
        override fun hashCode(): Int {
            return getHashCode() + status.hashCode()
        }
    }

    data class LoadingZone(
        override val location: GpsPoints,
        override val signageCode: String,
        override val locationName: String,
        override val locationID: String,
        override val type: LocationType,
        override val status: Allowance,
        val amenityRestrictionInfos: List<AmenityRestrictionInfo> = listOf(),
        val loadingZoneLength: Int,
        val restrictionDescription: String?,
        val zoneDescription: String?,
        var isSelected: Boolean = false
    ) : MapRenderableData(), MapZoneInfo {

        /**
         * This replaces the data-class equals, so whether the mutable isSelected counts toward
         * equality depends only on areEqual.
         */
        override fun equals(other: Any?): Boolean {
            val zone = other as? LoadingZone ?: return false
            return areEqual(zone)
        }

        override fun hashCode(): Int {
            return getHashCode()
        }
    }

    open class BasicZone(
        override val location: GpsPoints,
        override val signageCode: String,
        override val locationName: String,
        override val locationID: String,
        override val type: LocationType,
        override val status: Allowance,
        val zoneAvailability: ZoneAvailability? = null,
        val amenityRestrictionInfos: List<AmenityRestrictionInfo> = listOf()
    ) : MapRenderableData(), MapZoneInfo {

        override fun equals(other: Any?): Boolean {
            // BasicZone is open, so this cast also accepts subclass instances.
            val zone = other as? BasicZone ?: return false
            return areEqual(zone)
        }

        override fun hashCode(): Int {
            return getHashCode()
        }
    }

    sealed class Availability : MapRenderableData(), Available {

        /**
         * Declared here so getRenderColor can read occupancy from either subclass.
         */
        abstract override val occupancy: Int

        data class Street(
            val locations: List<GpsPoints>,
            override val occupancy: Int,
            override val status: Allowance
        ) : Availability()

        data class ParkingSpace(
            val location: GpsPoints,
            override val occupancy: Int,
            override val status: Allowance
        ) : Availability()

        /**
         * CLOSED wins over any occupancy. Otherwise 65 and 80 give medium, 81 and 100 give high,
         * and 50, negatives or values above 100 fall to low.
         */
        fun getRenderColor(): Int {
            return when {
                status == Allowance.CLOSED -> R.color.closed_zone
                occupancy in 51..80 -> R.color.medium_occupancy
                occupancy in 81..100 -> R.color.high_occupancy
                else -> R.color.low_occupancy
            }
        }
    }
}
