/*
 * Declares a Retrofit endpoint that loads map location pins inside the rectangle spanned by a
 * top-left and a bottom-right corner.
 */
package app.api

import io.mitavik.map.networking.models.wire.location.LocationResponseWT

import retrofit2.http.GET
import retrofit2.http.Query

interface LocationPinsApi {

    /**
     * Each argument is sent as one query parameter. As a suspend call, it returns the parsed body
     * or throws on failure.
     */
    @GET("api/locations/v1/pins?")
    suspend fun fetchPins(
        @Query("topLeftLatitude") topLeftLatitude: Double,
        @Query("topLeftLongitude") topLeftLongitude: Double,
        @Query("bottomRightLatitude") bottomRightLatitude: Double,
        @Query("bottomRightLongitude") bottomRightLongitude: Double,
        @Query("sourceAppKey") sourceAppKey: String,
        @Query("includeAvailability") includeAvailability: Boolean,
        @Query("accountType") accountType: String
    ): LocationResponseWT
}
