package app.api

import io.mitavik.map.networking.models.wire.location.LocationResponseWT

import mi.f
import mi.t

interface LocationPinsApi {

    /**
     * The path keeps a trailing "?"; the area is given by its top-left and bottom-right corners.
     */
    @f("api/locations/v1/pins?")
    suspend fun fetchPins(
        @t("topLeftLatitude") topLeftLatitude: Double,
        @t("topLeftLongitude") topLeftLongitude: Double,
        @t("bottomRightLatitude") bottomRightLatitude: Double,
        @t("bottomRightLongitude") bottomRightLongitude: Double,
        @t("sourceAppKey") sourceAppKey: String,
        @t("includeAvailability") includeAvailability: Boolean,
        @t("accountType") accountType: String
    ): LocationResponseWT
}
