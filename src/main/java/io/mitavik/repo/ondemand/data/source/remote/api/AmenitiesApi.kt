/*
 * Retrofit endpoint that fetches amenity and restriction entitlements for one location, with the
 * given key placed in the path.
 */
package io.mitavik.repo.ondemand.data.source.remote.api

import io.mitavik.repo.ondemand.data.source.remote.api.models.response.AmenityRestrictionResponseWT
import retrofit2.http.GET
import retrofit2.http.Path

interface AmenitiesApi {
    @GET("api/locations/v1/locations/{pk}/entitlements")
    suspend fun getAmenitiesAndRestrictions(
        @Path("pk") locationPk: String,
    ): AmenityRestrictionResponseWT
}
