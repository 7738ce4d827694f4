/*
 * Declares the Retrofit endpoints the app calls for accounts and tokens, parking sessions, zones
 * and prices, promotions, reservations, venues and favorite zones; getPhxxApi turns it into a
 * client whose base URL resolves every relative path here. Methods returning Call do nothing until
 * the caller executes or enqueues the call, while suspend methods send the request when awaited,
 * return the converted body and throw on a non-2xx status. Many operations exist in both shapes,
 * and many zone lookups come in pairs whose paths differ only by a parking/ prefix. Null query
 * arguments are dropped from the URL.
 */
package com.mitavik.android.client.api.interfaces

import com.mitavik.android.client.api.ActiveParkingPromotionCodeRequest
import com.mitavik.android.client.api.ActiveParkingPromotionCodeResponse
import com.mitavik.android.client.api.ActiveParkingPromotionsUpdateRequest
import io.mitavik.repo.user.wire.models.ClientRegistrationRequestWT as ClientRegistrationRequest
import io.mitavik.repo.user.wire.models.ClientRegistrationResponseWT as ClientRegistrationResponse
import com.mitavik.android.client.api.ConfigResponse
import com.mitavik.android.client.api.FavoriteZonesResponse
import com.mitavik.android.client.api.OffstreetSessionInfo
import com.mitavik.android.client.api.OffstreetSessionStartRequest
import com.mitavik.android.client.api.PromotionCodeRequest
import com.mitavik.android.client.api.PromotionCodeResponse
import com.mitavik.android.client.api.ReminderOptionResponse
import com.mitavik.android.client.api.ReminderValueSettings
import com.mitavik.android.client.api.ReservationCartResponse
import com.mitavik.android.client.api.ReservationOrderRequest
import com.mitavik.android.client.api.ReservationResponse
import com.mitavik.android.client.api.ReservationVenueDetailResponse
import com.mitavik.android.client.api.TimeZoneResponse
import com.mitavik.android.client.api.ValidateProfile
import com.mitavik.android.client.api.ValidateProfileResponse
import com.mitavik.android.client.api.VenueEventParkingResponse
import com.mitavik.android.client.api.VenueLotDetailResponse
import com.mitavik.android.client.models.AccountIdentification
import com.mitavik.android.client.models.EventLotReservationCart
import com.mitavik.android.client.models.EventLotReservationRequest
import com.mitavik.android.client.models.PreferredMembershipBenefits
import com.mitavik.ondemand.legacy.api.CreateSessionResponse
import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import com.mitavik.ondemand.legacy.api.ParkingSessionResponse
import com.mitavik.ondemand.legacy.api.ParkingZonePriceUnauthenticatedResponse
import models.ondemand.NewZoneOptions
import com.mitavik.ondemand.legacy.api.ZoneResponse
import com.mitavik.ondemand.legacy.api.dataobjects.accesscode.QRCode

import io.mitavik.api.reservation.wire.venue.ReservationVenue
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.zone.ParkingZonePriceResponse
import io.mitavik.repo.user.wire.models.AuthRequestRequestWT
import io.mitavik.repo.user.wire.models.AuthRequestResponseWT

import java.util.ArrayList
import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

public interface MitaVikInterface {

    /**
     * Because the three points use encoded = true, Retrofit inserts them verbatim, so callers must
     * percent-encode them first; IncludeServices is sent as true or false.
     */
    @GET("search/zones/OnDemand?")
    public fun getOnDemandZonesClusteredPins(
            @Query(value = "UpperPoint", encoded = true) upperPoint: String,
            @Query(value = "LowerPoint", encoded = true) lowerPoint: String,
            @Query(value = "CenterPoint", encoded = true) centerPoint: String,
            @Query("IncludeServices") includeServices: Boolean
    ): Call<ZoneResponse>

    /**
     * Sends the profile as the request body and parses the reply into the same type that
     * getProfile returns.
     */
    @PUT("account/profile")
    public fun updateProfile(@Body profile: ValidateProfile?): Call<ValidateProfileResponse>

    @GET("account/profile")
    public fun getProfile(): Call<ValidateProfileResponse>

    /**
     * Adds a fixed follow-redirect:true header to this request only; the imported wire models are
     * used under the ClientRegistration aliases.
     */
    @Headers("follow-redirect:true")
    @POST("registration/client")
    public suspend fun registerClient(@Body request: ClientRegistrationRequest): ClientRegistrationResponse

    /**
     * The recipient travels as a query parameter on a POST with no body; the reply comes back as
     * an unconverted ResponseBody, which the caller must close.
     */
    @POST("message/resetpassword")
    public fun resetPassword(@Query("recipient") recipient: String): Call<ResponseBody?>

    /**
     * Each map entry becomes a request header, letting callers attach per-request headers;
     * Retrofit rejects a null key or value in the map.
     */
    @POST("token")
    public suspend fun postAuthToken(@HeaderMap headers: HashMap<String, String>, @Body body: AuthRequestRequestWT): AuthRequestResponseWT

    /**
     * Takes no input and returns the same AuthRequestResponseWT shape as postAuthToken.
     */
    @GET("token/refresh")
    public fun refreshAuthToken(): Call<AuthRequestResponseWT>

    /**
     * The returned ResponseBody must be closed by the caller; a non-2xx status throws instead of
     * returning.
     */
    @DELETE("token")
    public suspend fun expireAuthToken(): ResponseBody

    @GET("account/barcode")
    public fun getQrCode(): Call<QRCode>

    @GET("Config")
    public suspend fun config(): ConfigResponse

    @GET("account/identify")
    public fun getAccountIdentification(): Call<AccountIdentification>

    /**
     * coords is percent-encoded by Retrofit, since encoded is not set on it.
     */
    @GET("capeproxy/api/venues/pois")
    public fun getReservationVenues(@Query("coords") coords: String): Call<ArrayList<ReservationVenue>>

    /**
     * The include query is fixed in the path, so every call asks for address, custom_images and
     * events; venueId is written in decimal.
     */
    @GET("capeproxy/api/venues/{venueId}?include=address,custom_images,events")
    public fun getReservationVenueDetails(@Path("venueId") venueId: Int): Call<ReservationVenueDetailResponse>

    /**
     * Both paging values are path segments: page 2 with 20 items requests parking/history/2/20.
     */
    @GET("parking/history/{pageNumber}/{itemCount}")
    public fun getPastSessions(@Path("pageNumber") pageNumber: Int, @Path("itemCount") totalItems: Int): Call<ParkingSessionResponse>

    @GET("parking/active")
    public fun getActiveSessions(@Query("parkingActionType") parkingActionType: Int): Call<ParkingSessionResponse>

    /**
     * Same query as getActiveSessions, but the path lacks the parking/ prefix.
     */
    @GET("active")
    public fun getUnauthorizedActiveSessions(@Query("parkingActionType") parkingActionType: Int): Call<ParkingSessionResponse>

    /**
     * Unlike getActiveSessions, sends no parkingActionType filter.
     */
    @GET("parking/active")
    public suspend fun suspendGetActiveSessions(): ParkingSessionResponse

    /**
     * Posts to parking/active with no trailing slash; confirmReservation uses the same body and
     * response types on parking/active/.
     */
    @POST("parking/active")
    public suspend fun createActiveSession(@Body parkingSession: NewParkingActiveRequest): CreateSessionResponse

    @GET("parking/active/{parkingActionId}")
    public fun getActiveSessionDetail(@Path("parkingActionId") parkingActionId: Int): Call<ParkingSessionResponse>

    /**
     * Reuses NewParkingActiveRequest, the body createActiveSession posts, but as a PUT addressed
     * to one session by its id.
     */
    @PUT("parking/active/{parkingActionId}")
    public fun extendActiveSession(
            @Path("parkingActionId") parkingActionId: Int,
            @Body parkingSession: NewParkingActiveRequest
    ): Call<CreateSessionResponse>

    /**
     * The action id goes into the path and, as a separate argument, into the id query; the
     * ParkingActionType and SelectedDiscounts query names are capitalised here, unlike elsewhere.
     */
    @DELETE("parking/active/{parkingActionId}")
    public suspend fun suspendStopActiveSession(
            @Path("parkingActionId") parkingActionId: Int,
            @Query("id") id: Int,
            @Query("ParkingActionType") parkingActionType: Int,
            @Query("SelectedDiscounts") selectedDiscounts: String
    ): ActionInfo

    /**
     * Call-returning twin of suspendStopActiveSession, building the identical DELETE request.
     */
    @DELETE("parking/active/{parkingActionId}")
    public fun stopActiveSession(
            @Path("parkingActionId") parkingActionId: Int,
            @Query("id") id: Int,
            @Query("ParkingActionType") parkingActionType: Int,
            @Query("SelectedDiscounts") selectedDiscounts: String
    ): Call<ActionInfo>

    /**
     * Builds exactly the request stopActiveSession builds; only the method name differs.
     */
    @DELETE("parking/active/{parkingActionId}")
    public fun cancelActiveReservation(
            @Path("parkingActionId") parkingActionId: Int,
            @Query("id") id: Int,
            @Query("ParkingActionType") parkingActionType: Int,
            @Query("SelectedDiscounts") selectedDiscounts: String
    ): Call<ActionInfo>

    /**
     * Posts the offstreet start request to the ticket endpoint and parses the reply as
     * OffstreetSessionInfo.
     */
    @POST("parking/offstreet/ticket")
    public fun startParkingSession(@Body preStartParkingActionRequest: OffstreetSessionStartRequest?): Call<OffstreetSessionInfo>

    @POST("parking/active/")
    public fun confirmReservation(@Body newActiveRequest: NewParkingActiveRequest?): Call<CreateSessionResponse>

    /**
     * Looks up zones by the QR code value, which Retrofit percent-encodes into the path.
     */
    @GET("zone/qr/{qrCode}")
    public suspend fun getZonesForQRCode(@Path("qrCode") qrCode: String): ZoneResponse

    /**
     * Retrofit throws IllegalArgumentException when internalZoneCode is null, since path values
     * may not be null.
     */
    @GET("parking/zone/{internalZoneCode}")
    public fun getZone(@Path("internalZoneCode") internalZoneCode: String?): Call<ZoneResponse>

    /**
     * Bare zone/ path; getBookReservationZone sends the same queries under parking/zone/.
     */
    @GET("zone/{internalZoneCode}")
    public fun getUnAuthorizedBookReservationZone(
            @Path("internalZoneCode") zoneId: String,
            @Query("parkingActionType") parkingActionType: Int,
            @Query("startDate") startDate: String,
            @Query("endDate") endDate: String
    ): Call<ReservationResponse>

    /**
     * The path placeholder is internalZoneCode while the argument is named zoneId; startDate and
     * endDate are sent exactly as given.
     */
    @GET("parking/zone/{internalZoneCode}")
    public fun getBookReservationZone(
            @Path("internalZoneCode") zoneId: String,
            @Query("parkingActionType") parkingActionType: Int,
            @Query("startDate") startDate: String,
            @Query("endDate") endDate: String
    ): Call<ReservationResponse>

    /**
     * vehicleId is always sent, while a null spaceNumber or accessCode is left out of the URL.
     */
    @GET("parking/zone/{internalZoneCode}")
    public fun getZoneByVehicle(
            @Path("internalZoneCode") internalZoneCode: String,
            @Query("vehicleId") selectedVehicleId: Int,
            @Query("spaceNumber") spaceNumber: String?,
            @Query("accessCode") accessCode: String?
    ): Call<ZoneResponse>

    /**
     * Same queries as getZoneByVehicle under the bare zone/ path.
     */
    @GET("zone/{internalZoneCode}")
    public fun getZoneByVehicleUnauthenticated(
            @Path("internalZoneCode") internalZoneCode: String,
            @Query("vehicleId") selectedVehicleId: Int,
            @Query("spaceNumber") spaceNumber: String?,
            @Query("accessCode") accessCode: String?
    ): Call<ZoneResponse>

    /**
     * Same parking/zone/ endpoint as getZone, with the active session id added as the
     * ParkingActionId query.
     */
    @GET("parking/zone/{internalZoneCode}")
    public fun getZoneExtensionInfo(
            @Path("internalZoneCode") internalZoneCode: String?,
            @Query("ParkingActionId") activeSessionId: Int
    ): Call<ZoneResponse>

    /**
     * Suspend twin of getBookReservationZone, returning the ReservationResponse directly.
     */
    @GET("parking/zone/{internalZoneCode}")
    public suspend fun suspendGetBookReservationZone(
            @Path("internalZoneCode") zoneId: String,
            @Query("parkingActionType") parkingActionType: Int,
            @Query("startDate") startDate: String,
            @Query("endDate") endDate: String
    ): ReservationResponse

    /**
     * Sends the same request as getUnAuthorizedBookReservationZone.
     */
    @GET("zone/{internalZoneCode}")
    public fun getReservationZoneInfo(
            @Path("internalZoneCode") zoneId: String,
            @Query("parkingActionType") parkingActionType: Int,
            @Query("startDate") startDate: String,
            @Query("endDate") endDate: String
    ): Call<ReservationResponse>

    /**
     * The action type becomes the last path segment, so 3 gives search/zones/3; the three points
     * are sent pre-encoded, as in getOnDemandZonesClusteredPins.
     */
    @GET("search/zones/{ParkingActionType}")
    public fun getReservationZonesRefactor(
            @Path("ParkingActionType") parkingActionType: Int,
            @Query(value = "UpperPoint", encoded = true) upperPoint: String,
            @Query(value = "LowerPoint", encoded = true) lowerPoint: String,
            @Query(value = "CenterPoint", encoded = true) centerPoint: String,
            @Query("IncludeServices") includeServices: Boolean
    ): Call<ReservationResponse>

    /**
     * Suspend form of getZoneExtensionInfo; here internalZoneCode is non-null.
     */
    @GET("parking/zone/{internalZoneCode}")
    public suspend fun suspendGetZoneExtensionInfo(
            @Path("internalZoneCode") internalZoneCode: String,
            @Query("ParkingActionId") activeSessionId: Int
    ): ZoneResponse

    @GET
    public fun getTimeZone(
            @Url url: String?,
            @Query("location") location: String?,
            @Query("timestamp") timestamp: String?,
            @Query("key") apiKey: String?
    ): Call<TimeZoneResponse>

    /**
     * getZoneBySignageCodeUnauthenticated requests the same path without the parking/ prefix; a
     * null signageCode makes Retrofit throw.
     */
    @GET("parking/zones/{signageCode}")
    public suspend fun getZoneBySignageCode(@Path("signageCode") signageCode: String?): ZoneResponse

    @GET("zones/{signageCode}")
    public suspend fun getZoneBySignageCodeUnauthenticated(@Path("signageCode") signageCode: String?): ZoneResponse

    @GET("account/reminders")
    public fun getReminders(): Call<ReminderOptionResponse>

    /**
     * Sends the reminder settings as the body and returns the unconverted reply body.
     */
    @PUT("account/reminders")
    public fun updateReminders(@Body settings: ReminderValueSettings): Call<ResponseBody?>

    /**
     * All nine arguments are nullable; null queries are dropped from the URL, while a null zone
     * code makes Retrofit throw.
     */
    @GET("price/{internalZoneCode}")
    public suspend fun getUnauthZonePrice(
            @Path("internalZoneCode") internalZoneCode: String?,
            @Query("TimeBlockUnit") timeBlockUnit: String?,
            @Query("TimeBlockQuantity") timeBlockQuantity: String?,
            @Query("spaceNumber") spaceNumber: String?,
            @Query("SelectedDiscounts") selectedDiscounts: String?,
            @Query("timeBlockId") timeBlockId: String?,
            @Query("SelectedBillingMethodId") selectedBillingMethodId: String?,
            @Query("vehicleId") selectedVehicleId: String?,
            @Query("accessCode") accessCode: String?
    ): ParkingZonePriceUnauthenticatedResponse

    /**
     * Non-null counterpart under parking/price/, where all eight queries are always sent, parsed
     * into ParkingZonePriceResponse instead.
     */
    @GET("parking/price/{internalZoneCode}")
    public suspend fun getZonePrice(
            @Path("internalZoneCode") internalZoneCode: String,
            @Query("TimeBlockUnit") timeBlockUnit: String,
            @Query("TimeBlockQuantity") timeBlockQuantity: String,
            @Query("spaceNumber") spaceNumber: String,
            @Query("SelectedDiscounts") selectedDiscounts: String,
            @Query("timeBlockId") timeBlockId: String,
            @Query("SelectedBillingMethodId") selectedBillingMethodId: String,
            @Query("vehicleId") selectedVehicleId: String,
            @Query("accessCode") accessCode: String
    ): ParkingZonePriceResponse

    /**
     * Query names and values come from the map, so callers pick which price filters to send;
     * Retrofit rejects a null map, key or value.
     */
    @GET("parking/price/{internalZoneCode}")
    public suspend fun getPriceForExtension(
            @Path("internalZoneCode") internalZoneCode: String,
            @QueryMap params: Map<String?, String?>?
    ): ParkingZonePriceResponse

    @PUT("parking/active/promo/{parkingActionId}")
    public suspend fun addActiveParkingPromotion(
            @Path("parkingActionId") parkingActionId: Int,
            @Body activeParkingPromotionCodeRequest: ActiveParkingPromotionCodeRequest?
    ): ActiveParkingPromotionCodeResponse

    /**
     * Same PUT path as addActiveParkingPromotion; only the body type differs, and both replies
     * parse into ActiveParkingPromotionCodeResponse.
     */
    @PUT("parking/active/promo/{parkingActionId}")
    public suspend fun updateActiveParkingPromotions(
            @Path("parkingActionId") parkingActionId: Int,
            @Body activeParkingPromotionsUpdateRequest: ActiveParkingPromotionsUpdateRequest?
    ): ActiveParkingPromotionCodeResponse

    /**
     * Posts a promotion code to the account; getPromotions reads the same account/promos resource.
     */
    @POST("account/promos")
    public suspend fun addPromotion(@Body promotionCodeRequest: PromotionCodeRequest?): PromotionCodeResponse

    @GET("account/promos")
    public fun getPromotions(): Call<PromotionCodeResponse>

    /**
     * This path uses the singular promo, while the account list uses promos.
     */
    @GET("account/promo/zone/{internalZoneCode}")
    public suspend fun getZonePromotions(@Path("internalZoneCode") internalZoneCode: String): PromotionCodeResponse

    @GET("zoneoptions/{internalZoneCode}")
    public suspend fun getZoneOptions(@Path("internalZoneCode") internalZoneCode: String): NewZoneOptions

    @GET("registration/membershipBenefits")
    public fun getPreferredMembershipBenefits(): Call<PreferredMembershipBenefits>

    /**
     * The membership type value is fixed in the path, so the method takes no arguments; the reply
     * is an unconverted ResponseBody.
     */
    @PUT("membershipType/20")
    public fun upgradeToPreferredMembership(): Call<ResponseBody>

    /**
     * Posts to order/ with a trailing slash, returning the cart as ReservationCartResponse.
     */
    @POST("order/")
    public fun addReservationToCart(@Body orderRequest: ReservationOrderRequest?): Call<ReservationCartResponse>

    @GET("capeproxy/api/lots/{lotId}")
    public fun getLotDetails(@Path("lotId") lotId: String): Call<VenueLotDetailResponse>

    /**
     * A non-null header value overrides the Content-Type the converter sets on the body; a null
     * value is skipped, leaving the converter's type.
     */
    @POST("capeproxy/api/orders")
    public fun orderEventInCart(
            @Header("Content-Type") header: String?,
            @Body eventLotReservationRequest: EventLotReservationRequest?
    ): Call<EventLotReservationCart>

    /**
     * best_price=true is fixed in the path, so every availability request asks for it.
     */
    @GET("capeproxy/api/events/{eventId}/availability?best_price=true")
    public suspend fun getVenueEventParking(@Path("eventId") eventId: String): VenueEventParkingResponse

    @GET("account/favoritezones")
    public fun getFavoriteZones(): Call<FavoriteZonesResponse>

    @GET("account/favoritezone/{internalZoneCode}")
    public fun getFavoriteZone(@Path("internalZoneCode") zoneCode: String): Call<FavoriteZonesResponse>

    /**
     * The description is a query parameter rather than a body; updateFavoriteZone sends the same
     * shape and differs only by using PUT.
     */
    @POST("account/favoritezone/{internalZoneCode}")
    public fun addFavoriteZone(@Path("internalZoneCode") zoneCode: String, @Query("description") description: String): Call<ResponseBody>

    @PUT("account/favoritezone/{internalZoneCode}")
    public fun updateFavoriteZone(@Path("internalZoneCode") zoneCode: String, @Query("description") description: String): Call<ResponseBody>

    /**
     * Deletes by zone code alone and returns the raw reply body.
     */
    @DELETE("account/favoritezone/{internalZoneCode}")
    public fun deleteFavoriteZone(@Path("internalZoneCode") zoneCode: String): Call<ResponseBody>
}
