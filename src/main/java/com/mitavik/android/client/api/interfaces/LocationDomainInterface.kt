/*
 * Fetches location pins inside the map rectangle bounded by the given top-left and bottom-right
 * corners, tagged with a source app key; as a suspend call it returns the parsed LocationResponse
 * or throws on a non-2xx status.
 */
package com.mitavik.android.client.api.interfaces

import com.mitavik.android.client.api.locationsAPI.LocationResponse

import java.math.BigDecimal

import retrofit2.http.GET
import retrofit2.http.Query

public interface LocationDomainInterface {

    @GET("api/locations/v1/pins?")
    public suspend fun getZones(
        @Query("topLeftLatitude") topLeftLatitude: BigDecimal,
        @Query("topLeftLongitude") topLeftLongitude: BigDecimal,
        @Query("bottomRightLatitude") bottomRightLatitude:BigDecimal,
        @Query("bottomRightLongitude") bottomRightLongitude: BigDecimal,
        @Query("sourceAppKey") sourceAppKey: String
    ): LocationResponse

}
