/*
 * Declares the on-demand HTTP calls as suspending Retrofit methods: zone look-ups, zone options,
 * price quotes, creating, extending and reading active sessions, the account access code and space
 * validation. Path values fill the braces in each route, and each QueryMap entry becomes one URL
 * query parameter. Three look-ups come as a pair, one route under parking/ and one without it
 * whose method name is marked unauthenticated; for the price quote the two routes answer different
 * types.
 */
package com.mitavik.ondemand.legacy.api

import com.mitavik.ondemand.legacy.api.dataobjects.accesscode.QRCode
import io.mitavik.api.shared.models.zone.ParkingZonePriceResponse
import models.ondemand.NewZoneOptions
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

/** The on-demand endpoints of the Phxx service, as suspend calls for [OnDemandRepository]. */
interface OnDemandInterface {
    @GET("account/barcode")
    suspend fun getQRCode(): QRCode

    @GET("parking/zones/{signageCode}")
    suspend fun getZoneBySignageCode(@Path("signageCode") signageCode: String): ZoneResponse

    /**
     * Same look-up as getZoneBySignageCode without the parking/ prefix, answering the same
     * ZoneResponse.
     */
    @GET("zones/{signageCode}")
    suspend fun getZoneBySignageCodeUnauthenticated(@Path("signageCode") signageCode: String): ZoneResponse

    /** The map carries internalZoneCode, vehicleId and the optional spaceNumber and accessCode. */
    @GET("parking/zone")
    suspend fun getZoneByVehicle(@QueryMap request: Map<String, String>): ZoneResponse

    @GET("zone")
    suspend fun getZoneByVehicleUnauthenticated(@QueryMap request: Map<String, String>): ZoneResponse

    @GET("zoneoptions/{internalZoneCode}")
    suspend fun getZoneOptions(@Path("internalZoneCode") internalZoneCode: String): NewZoneOptions

    @GET("parking/price/{internalZoneCode}")
    suspend fun getZonePrice(
        @Path("internalZoneCode") internalZoneCode: String,
        @QueryMap request: Map<String, String>
    ): ParkingZonePriceResponse

    /**
     * Unlike getZonePrice, this route's answer is parsed as
     * ParkingZonePriceUnauthenticatedResponse.
     */
    @GET("price/{internalZoneCode}")
    suspend fun getUnauthZonePrice(
        @Path("internalZoneCode") internalZoneCode: String,
        @QueryMap request: Map<String, String>
    ): ParkingZonePriceUnauthenticatedResponse

    @POST("parking/active")
    suspend fun createActiveSession(@Body request: NewParkingActiveRequest): CreateSessionResponse

    /**
     * Takes the same body type as createActiveSession; the id in the path names the session being
     * extended, and the answer has the same shape.
     */
    @PUT("parking/active/{parkingActionId}")
    suspend fun extendActiveSession(
        @Path("parkingActionId") parkingActionId: Int,
        @Body request: NewParkingActiveRequest
    ): CreateSessionResponse

    @GET("parking/active/{parkingActionId}")
    suspend fun getActiveSessionDetail(@Path("parkingActionId") parkingActionId: Int): ParkingSessionResponse

    /**
     * Same route and answer type as getZonePrice, so the query map alone decides what is priced.
     */
    @GET("parking/price/{internalZoneCode}")
    suspend fun getPriceForExtension(
        @Path("internalZoneCode") internalZoneCode: String,
        @QueryMap request: Map<String, String>
    ): ParkingZonePriceResponse

    /**
     * Answers the raw ResponseBody, so the caller reads or checks the body itself instead of
     * getting a parsed model.
     */
    @GET("spaces/{internalZoneCode}/{space}")
    suspend fun getSpaceValidation(
        @Path("internalZoneCode") internalZoneCode: String,
        @Path("space") spaceNumber: String
    ): ResponseBody
}
