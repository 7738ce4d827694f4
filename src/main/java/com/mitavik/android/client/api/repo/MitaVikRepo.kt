/*
 * Each public method forwards to exactly one MitaVikInterface call, on a service that
 * DefaultApiServiceFactory builds once, when the repo is constructed. The repo keeps no state
 * beyond that service and the connectivity status, Gson and dispatcher that Repo requires.
 * Callback methods hand the Retrofit Call to a wrapper named after the operation, which later
 * answers the caller. Most suspend methods run inside safelyRequestNetworkResult and flow methods
 * inside safelyFlowNetwork. addPromotion and the two active promo methods call the service bare,
 * so anything it throws reaches their caller. No call order is needed: each request stands alone.
 */
package com.mitavik.android.client.api.repo

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.parking.callbacks.AccountCallback
import app.parking.callbacks.ActionInfoCallback
import app.parking.callbacks.PromotionCodesCallback
import app.parking.callbacks.ReservationVenueDetailCallback
import app.parking.callbacks.SimpleCallback
import app.parking.callbacks.ZoneDetailInfoCallback
import com.google.gson.Gson
import com.mitavik.android.client.api.ActiveParkingPromotionCodeRequest
import com.mitavik.android.client.api.ActiveParkingPromotionCodeResponse
import com.mitavik.android.client.api.ActiveParkingPromotionsUpdateRequest
import com.mitavik.android.client.api.FavoriteZone
import com.mitavik.android.client.api.PromotionCodeRequest
import com.mitavik.android.client.api.PromotionCodeResponse
import com.mitavik.android.client.api.VenueEventParkingResponse
import com.mitavik.android.client.api.VenueLotDetailResponse
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import com.mitavik.android.client.models.EventLotReservationCart
import com.mitavik.android.client.models.EventLotReservationRequest
import com.mitavik.ondemand.legacy.api.CreateSessionResponse
import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import com.mitavik.ondemand.legacy.api.ParkingSessionResponse
import com.mitavik.ondemand.legacy.api.ParkingZonePriceUnauthenticatedResponse
import io.mitavik.api.shared.models.zone.ParkingZonePriceResponse
import models.ondemand.NewZoneOptions
import com.mitavik.ondemand.legacy.api.ZoneResponse
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.shared.models.zone.TimeBlock
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyFlowNetwork
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.api.utils.APIResult
import io.mitavik.utils.loading.LoadResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import retrofit2.await
import kotlin.coroutines.CoroutineContext

/**
 * The phxx account, zone, promotion, session and reservation endpoints. Callback methods enqueue
 * and answer through the callback; suspend methods return an APIResult; flow methods emit
 * loading, one result, then loading false.
 */
class MitaVikRepo(context: Context) : Repo {
    /**
     * Created from the context at construction; internal, so other code in the module can reach
     * the service directly.
     */
    internal val mitaVikInterface: MitaVikInterface =
        DefaultApiServiceFactory.createPhxxService(context).create(MitaVikInterface::class.java)
    override val connectivityStatus: ConnectivityStatus = DefaultApiServiceFactory.createConnectivityStatus(context)
    /**
     * A plain default Gson with no registered adapters, handed to the Repo contract.
     */
    override val gson: Gson = Gson()
    override val dispatcher: CoroutineContext = Dispatchers.IO

    /**
     * Returns at once; the answer reaches callback later, through LoadPromotionsCallback, when
     * Retrofit completes the call.
     */
    fun loadPromotions(callback: PromotionCodesCallback) {
        mitaVikInterface.getPromotions().enqueue(LoadPromotionsCallback(callback))
    }

    /**
     * Only promoCode is set on the body; whether the code was accepted is read from the returned
     * addPromoErrors.
     */
    suspend fun addPromotion(promoCode: String): PromotionCodeResponse =
        mitaVikInterface.addPromotion(PromotionCodeRequest().apply { this.promoCode = promoCode })

    /**
     * The whole selection goes out as one comma-joined string: listOf("A", "B") is sent as "A,B",
     * and an empty list as an empty string.
     */
    suspend fun updateActiveParkingPromotions(discounts: List<String>, parkingActionId: Int): ActiveParkingPromotionCodeResponse =
        mitaVikInterface.updateActiveParkingPromotions(parkingActionId,
            ActiveParkingPromotionsUpdateRequest().apply { selectedDiscounts = discounts.joinToString(",") })

    /**
     * Sends the new code together with the discounts already applied, joined by commas as above,
     * so the request carries the full selection rather than just the addition.
     */
    suspend fun addActiveParkingPromotionCode(appliedDiscounts: List<String>, promoCode: String, parkingActionId: Int): ActiveParkingPromotionCodeResponse =
        mitaVikInterface.addActiveParkingPromotion(parkingActionId, ActiveParkingPromotionCodeRequest().apply {
            this.promoCode = promoCode
            selectedDiscounts = appliedDiscounts.joinToString(",")
        })

    /**
     * Wrapped in safelyRequestNetworkResult, so the caller gets an APIResult to branch on, unlike
     * addPromotion, which returns the bare body.
     */
    suspend fun loadZonePromotions(internalZoneCode: String): APIResult<PromotionCodeResponse> =
        safelyRequestNetworkResult { mitaVikInterface.getZonePromotions(internalZoneCode) }

    fun getAccountIdentification(callback: AccountCallback) {
        mitaVikInterface.getAccountIdentification().enqueue(AccountIdentificationCallback(callback))
    }

    /**
     * Reports the saved list through FavoriteZonesCallback.onSuccess, or an error message through
     * onError.
     */
    fun getFavoriteZones(callback: FavoriteZonesCallback) {
        mitaVikInterface.getFavoriteZones().enqueue(FavoriteZonesQueryCallback(callback))
    }

    /**
     * Uses the same list-shaped FavoriteZonesCallback as the full query, so even a single zone
     * lookup arrives as a list; a different wrapper class handles it.
     */
    fun getFavoriteZone(internalZoneCode: String, callback: FavoriteZonesCallback) {
        mitaVikInterface.getFavoriteZone(internalZoneCode).enqueue(FavoriteZoneLookupCallback(callback))
    }

    /**
     * The nickname goes to the service as given, alongside the zone code, with no trimming or
     * validation here.
     */
    fun favoriteZone(internalZoneCode: String, zoneNickname: String, callback: SimpleCallback) {
        mitaVikInterface.addFavoriteZone(internalZoneCode, zoneNickname).enqueue(FavoriteZoneUpdateCallback(callback))
    }

    fun unfavoriteZone(internalZoneCode: String, callback: SimpleCallback) {
        mitaVikInterface.deleteFavoriteZone(internalZoneCode).enqueue(UnfavoriteZoneCallback(callback))
    }

    /**
     * The QR lookup declares a non-null ZoneResponse, while the two signage code lookups below
     * declare ZoneResponse?, so their callers must handle a success that carries no zone.
     */
    suspend fun getZoneForQRCode(qrCode: String): APIResult<ZoneResponse> =
        safelyRequestNetworkResult { mitaVikInterface.getZonesForQRCode(qrCode) }

    suspend fun getZoneBySignageCode(signageCode: String): APIResult<ZoneResponse?> =
        safelyRequestNetworkResult { mitaVikInterface.getZoneBySignageCode(signageCode) }

    /**
     * Same shape as getZoneBySignageCode, calling the unauthenticated variant of the endpoint.
     */
    suspend fun getZoneBySignageCodeUnauthenticated(signageCode: String): APIResult<ZoneResponse?> =
        safelyRequestNetworkResult { mitaVikInterface.getZoneBySignageCodeUnauthenticated(signageCode) }

    /**
     * All four identifiers pass through unchanged; the unauthenticated twin below differs only in
     * its endpoint and wrapper class.
     */
    fun getZoneByVehicle(
        internalZoneCode: String,
        vehicleId: Int,
        spaceNumber: String,
        accessCode: String,
        callback: ZoneDetailInfoCallback
    ) {
        mitaVikInterface.getZoneByVehicle(internalZoneCode, vehicleId, spaceNumber, accessCode)
            .enqueue(ZoneDetailInfoQueryCallback(callback))
    }

    fun getZoneByVehicleUnauthenticated(
        internalZoneCode: String,
        vehicleId: Int,
        spaceNumber: String,
        accessCode: String,
        callback: ZoneDetailInfoCallback
    ) {
        mitaVikInterface.getZoneByVehicleUnauthenticated(internalZoneCode, vehicleId, spaceNumber, accessCode)
            .enqueue(ZoneByVehicleUnauthenticatedCallback(callback))
    }

    suspend fun getZoneOptions(internalZoneCode: String): APIResult<NewZoneOptions> =
        safelyRequestNetworkResult { mitaVikInterface.getZoneOptions(internalZoneCode) }

    /**
     * Every option travels as a string and passes through untouched, except the time block unit,
     * which wireName rewrites.
     */
    suspend fun getZonePrice(
        internalZoneCode: String,
        timeBlockUnit: TimeBlock.TimeBlockUnit,
        timeBlockQuantity: String,
        spaceNumber: String,
        selectedDiscounts: String,
        timeBlockId: String,
        selectedBillingMethodId: String,
        selectedVehicleId: String,
        accessCode: String
    ): APIResult<ParkingZonePriceResponse> = safelyRequestNetworkResult {
        // wireName lowercases the constant name and capitalises only its first letter, so a
        // constant named HOURS goes out as Hours.
        mitaVikInterface.getZonePrice(
            internalZoneCode, wireName(timeBlockUnit), timeBlockQuantity, spaceNumber, selectedDiscounts,
            timeBlockId, selectedBillingMethodId, selectedVehicleId, accessCode
        )
    }

    /**
     * Takes the same arguments and the same unit conversion as getZonePrice, but calls the
     * unauthenticated price endpoint and returns its own response type.
     */
    suspend fun getZoneUnauthPrice(
        internalZoneCode: String,
        timeBlockUnit: TimeBlock.TimeBlockUnit,
        timeBlockQuantity: String,
        spaceNumber: String,
        selectedDiscounts: String,
        timeBlockId: String,
        selectedBillingMethodId: String,
        selectedVehicleId: String,
        accessCode: String
    ): APIResult<ParkingZonePriceUnauthenticatedResponse> = safelyRequestNetworkResult {
        mitaVikInterface.getUnauthZonePrice(
            internalZoneCode, wireName(timeBlockUnit), timeBlockQuantity, spaceNumber, selectedDiscounts,
            timeBlockId, selectedBillingMethodId, selectedVehicleId, accessCode
        )
    }

    /**
     * No return value: VenueLotDetailsCallback delivers the answer into the caller's liveData, so
     * observers of that LiveData receive it.
     */
    fun getVenueLotDetails(lotId: String, liveData: MutableLiveData<VenueLotDetailResponse>) {
        mitaVikInterface.getLotDetails(lotId).enqueue(VenueLotDetailsCallback(liveData))
    }

    suspend fun getVenueEventParking(eventId: String): APIResult<VenueEventParkingResponse> =
        safelyRequestNetworkResult { mitaVikInterface.getVenueEventParking(eventId) }

    fun getReservationVenueDetail(venueId: Int, callback: ReservationVenueDetailCallback) {
        mitaVikInterface.getReservationVenueDetails(venueId).enqueue(ReservationVenueDetailResponseCallback(callback))
    }

    /**
     * Always asks for ActionInfo.TYPE_RESERVATION, so only the zone code and the start and end
     * dates vary between calls.
     */
    fun getBookReservationZone(
        internalZoneCode: String,
        startDate: String,
        endDate: String,
        callback: ParkingSessionRepo.ReservationZoneQueryCallback
    ) {
        mitaVikInterface.getBookReservationZone(internalZoneCode, ActionInfo.TYPE_RESERVATION, startDate, endDate)
            .enqueue(BookReservationZoneCallback(callback))
    }

    /**
     * Mirrors the method above on the unauthorized endpoint, with the same fixed action type and
     * its own wrapper class.
     */
    fun getUnauthorizedBookReservationZone(
        internalZoneCode: String,
        startDate: String,
        endDate: String,
        callback: ParkingSessionRepo.ReservationZoneQueryCallback
    ) {
        mitaVikInterface.getUnAuthorizedBookReservationZone(internalZoneCode, ActionInfo.TYPE_RESERVATION, startDate, endDate)
            .enqueue(UnauthorizedBookReservationZoneCallback(callback))
    }

    /**
     * Flow overload of the query above, with UTC-named dates; a missing zones list becomes empty,
     * so collectors get a list and never null.
     */
    suspend fun getBookReservationZone(
        internalZonecode: String,
        startDateUtc: String,
        stopDateUtc: String
    ): Flow<LoadResult<List<ReservationZone>>> = safelyFlowNetwork {
        mitaVikInterface.suspendGetBookReservationZone(
            internalZonecode, ActionInfo.TYPE_RESERVATION, startDateUtc, stopDateUtc
        ).zones.orEmpty()
    }

    /**
     * The callback's onSuccess accepts null, so a confirmation can succeed without a
     * CreateSessionResponse reaching the caller.
     */
    fun confirmReservation(request: NewParkingActiveRequest, callback: ReservationCreateSessionCallback) {
        mitaVikInterface.confirmReservation(request).enqueue(ConfirmReservationCallback(callback))
    }

    /**
     * Sends an explicit application/json content type along with the request body.
     */
    fun orderEventReservation(request: EventLotReservationRequest, callback: OrderLotEventCallback) {
        mitaVikInterface.orderEventInCart("application/json", request).enqueue(OrderEventReservationCallback(callback))
    }

    /**
     * toLRE turns the APIResult into a LoadResult, so this one-shot call returns the same type the
     * flow methods emit.
     */
    suspend fun getActiveSessions(): LoadResult<ParkingSessionResponse> =
        safelyRequestNetworkResult { mitaVikInterface.suspendGetActiveSessions() }.toLRE()

    /**
     * Reads the same endpoint as getActiveSessions but emits only its actions list.
     */
    suspend fun getActiveSessionsFlow(): Flow<LoadResult<List<ActionInfo>>> =
        safelyFlowNetwork { mitaVikInterface.suspendGetActiveSessions().actions }

    suspend fun getExtensionInfoForParkingSession(zoneCode: String, extendSessionId: Int): Flow<LoadResult<ZoneResponse>> =
        safelyFlowNetwork { mitaVikInterface.suspendGetZoneExtensionInfo(zoneCode, extendSessionId) }

    /**
     * The session's full detail, billing included, as the active session endpoint returns it.
     */
    suspend fun getExtensionInfoForParkingSessionWithPaymentDetails(sessionId: Int): APIResult<ActionInfo> =
        safelyRequestNetworkResult { mitaVikInterface.getActiveSessionDetail(sessionId).await().actions.first() }

    /**
     * Passes the session id twice, in the two id positions the service takes, along with the
     * session's type and the NO_DISCOUNTS literal.
     */
    fun stopParkingSession(actionInfo: ActionInfo, callback: ActionInfoCallback) {
        mitaVikInterface.stopActiveSession(actionInfo.id, actionInfo.id, actionInfo.typeId, NO_DISCOUNTS)
            .enqueue(StopParkingSessionCallback(callback))
    }

    /**
     * Flow form of the stop above, with identical arguments; the flow carries the stopped
     * session's ActionInfo back from the service.
     */
    suspend fun stopParkingSession(actionInfo: ActionInfo): Flow<LoadResult<ActionInfo>> = safelyFlowNetwork {
        mitaVikInterface.suspendStopActiveSession(actionInfo.id, actionInfo.id, actionInfo.typeId, NO_DISCOUNTS)
    }

    /** The price endpoints take the unit as written on the wire: "Minutes", "Hours", "Days". */
    private fun wireName(unit: TimeBlock.TimeBlockUnit): String =
        unit.name.lowercase().replaceFirstChar { it.uppercase() }

    companion object {
        /**
         * Both stop methods send this literal as the discount argument, so changing it changes
         * both requests.
         */
        private const val NO_DISCOUNTS = "{NONE}"

        /**
         * Result callbacks declared in the companion for callers of this repo; each pairs
         * onSuccess with an onError that takes a message string.
         */
        interface FavoriteZonesCallback {
            fun onSuccess(favorites: List<FavoriteZone>)
            fun onError(errorMessage: String)
        }

        interface ActiveParkingPromotionCallback {
            fun onSuccess(response: ActiveParkingPromotionCodeResponse)
            fun onError(errorMessage: String)
        }

        /**
         * onSuccess takes a nullable response here, while ParkingSessionCreateCallback below
         * always receives one.
         */
        interface ReservationCreateSessionCallback {
            fun onSuccess(response: CreateSessionResponse?)
            fun onError(errorMessage: String)
        }

        interface ParkingSessionCreateCallback {
            fun onSuccess(response: CreateSessionResponse)
            fun onError(errorMessage: String)
        }

        /**
         * A successful order may still hand over a null cart, so onSuccess must check before
         * reading it.
         */
        interface OrderLotEventCallback {
            fun onSuccess(cart: EventLotReservationCart?)
            fun onError(errorMessage: String)
        }
    }
}
