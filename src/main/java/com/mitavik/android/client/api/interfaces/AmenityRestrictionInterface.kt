/*
 * Retrofit declaration that fetches a location's amenities and restrictions, substituting the
 * given key into the {pk} segment of the entitlements path.
 */
package com.mitavik.android.client.api.interfaces

import com.mitavik.android.client.api.dataobjects.AmentityRestrictionResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

public interface AmenityRestrictionInterface{

    @GET("api/locations/v1/locations/{pk}/entitlements")
    public fun getAmenitiesAndRestrictions(@Path("pk") pk: String): Call<AmentityRestrictionResponse>

    /**
     * Same path and parameter as getAmenitiesAndRestrictions, so it sends an identical request.
     */
    @GET("api/locations/v1/locations/{pk}/entitlements")
    public fun getAmenitiesAndRestrictionsPk(@Path("pk") pk: String): Call<AmentityRestrictionResponse>
}
