/*
 * Retrofit endpoints for on-demand parking lookups: active session details, space checks, zones by
 * internal zone code or signage code, zone options, promotions and prices. Three lookups come in
 * pairs whose paths differ only by a parking/ prefix, with the prefix-free method named
 * Unauthenticated. Each is a suspend call, so a non-2xx response throws an HttpException instead
 * of returning a value.
 */
package io.mitavik.repo.ondemand.data.source.remote.api

import io.mitavik.repo.ondemand.data.source.remote.api.models.MultiPriceResponseWT
import io.mitavik.repo.ondemand.data.source.remote.api.models.PriceResponseWT
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneOptionsWT
import io.mitavik.repo.ondemand.data.source.remote.api.models.response.LoadPromoCodeResponseWT
import io.mitavik.repo.ondemand.data.source.remote.api.models.response.ParkingSessionResponseWT
import io.mitavik.repo.ondemand.data.source.remote.api.models.response.ZonesResponseWT
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface OnDemandApi {
    @GET("parking/active/{parkingActionId}")
    suspend fun getActiveSessionDetail(
        @Path("parkingActionId") parkingActionId: Int,
    ): ParkingSessionResponseWT

    /**
     * Returns the raw body, so the caller does its own parsing, and the space number is passed as
     * a string path segment.
     */
    @GET("spaces/{internalZoneCode}/{space}")
    suspend fun getSpaceValidation(
        @Path("internalZoneCode") internalZoneCode: String,
        @Path("space") spaceNumber: String,
    ): ResponseBody

    @GET("parking/zone/{internalZoneCode}")
    suspend fun getZoneByVehicle(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("vehicleId") vehicleId: Int,
        @Query("spaceNumber") spaceNumber: String,
        @Query("accessCode") accessCode: String,
    ): ZonesResponseWT

    @GET("zoneoptions/{internalZoneCode}")
    suspend fun getZoneOptions(
        @Path("internalZoneCode") internalZoneCode: String,
    ): ZoneOptionsWT

    /**
     * Null optional queries are left out of the URL. TimeBlockUnit defaults to Minutes, so
     * quantity 90 with no unit given sends TimeBlockQuantity=90&TimeBlockUnit=Minutes.
     * SelectedDiscounts carries all codes as one string.
     */
    @GET("parking/price/{internalZoneCode}")
    suspend fun getZonePrice(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("vehicleId") vehicleId: Int,
        @Query("TimeBlockQuantity") quantity: Long,
        @Query("timeBlockId") timeBlockId: Int? = null,
        @Query("SelectedBillingMethodId") billingMethodId: Int,
        @Query("SelectedDiscounts") discountCodes: String? = null,
        @Query("spaceNumber") space: String? = null,
        @Query("accessCode") accessCode: String? = null,
        @Query("TimeBlockUnit") timeBlockUnit: String = "Minutes",
    ): PriceResponseWT

    /**
     * Takes the same queries as getZonePrice but calls price/ without the parking/ prefix and
     * decodes a MultiPriceResponseWT.
     */
    @GET("price/{internalZoneCode}")
    suspend fun getZonePriceUnauthenticated(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("vehicleId") vehicleId: Int,
        @Query("TimeBlockQuantity") quantity: Long,
        @Query("timeBlockId") timeBlockId: Int? = null,
        @Query("SelectedBillingMethodId") billingMethodId: Int,
        @Query("SelectedDiscounts") discountCodes: String? = null,
        @Query("spaceNumber") space: String? = null,
        @Query("accessCode") accessCode: String? = null,
        @Query("TimeBlockUnit") timeBlockUnit: String = "Minutes",
    ): MultiPriceResponseWT

    @GET("account/promo/zone/{internalZoneCode}")
    suspend fun getZonePromotions(
        @Path("internalZoneCode") internalZoneCode: String,
    ): LoadPromoCodeResponseWT

    /**
     * vehicleId defaults to 0 when left out, unlike getZoneByVehicle where it must be given; space
     * and accessCode are still required.
     */
    @GET("zone/{internalZoneCode}")
    suspend fun getZoneUnauthenticated(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("vehicleId") vehicleId: Int = 0,
        @Query("spaceNumber") space: String,
        @Query("accessCode") accessCode: String,
    ): ZonesResponseWT

    /**
     * Looks up zones by signage code, the value that favorite zone entities store as signageCode.
     */
    @GET("parking/zones/{signageCode}")
    suspend fun getZonesBySignageCode(
        @Path("signageCode") signageCode: String,
    ): ZonesResponseWT

    @GET("zones/{signageCode}")
    suspend fun getZonesBySignageCodeUnauthenticated(
        @Path("signageCode") signageCode: String,
    ): ZonesResponseWT
}
