/*
 * Wraps the on-demand parking endpoints of OnDemandInterface so that each call runs inside the
 * shared Repo helpers. One-shot lookups (QR code, zone by signage or vehicle, zone options,
 * unauthenticated price, space check) return an APIResult. Pricing and session calls return a Flow
 * of LoadResult. Private builders turn a NewParkingActiveRequest or an ActionInfo into the string
 * maps the price and zone endpoints take. Both price bodies pick their timeBlockId through
 * hasTimeBlockId, and the extension body also takes its discount list from selectedDiscounts.
 */
package com.mitavik.ondemand.legacy.api

import android.text.TextUtils
import com.google.gson.Gson
import com.mitavik.ondemand.legacy.api.dataobjects.accesscode.QRCode
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.PriceDetail
import io.mitavik.api.shared.models.zone.ParkingZonePriceResponse
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyFlowNetwork
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.api.utils.APIResult
import io.mitavik.api.utils.PreDefinedDurationOptionsSelection
import io.mitavik.utils.loading.LoadResult
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import models.ondemand.NewZoneOptions
import okhttp3.ResponseBody

/**
 * connectivityStatus, gson and dispatcher are overrides that Repo requires; none of the methods
 * below read them directly.
 */
class OnDemandRepository(
    private val onDemandInterface: OnDemandInterface,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext
) : Repo {
    suspend fun generateQRCode(): APIResult<QRCode> {
        return safelyRequestNetworkResult {
            onDemandInterface.getQRCode()
        }
    }

    suspend fun getZoneBySignageCode(
        signageCode: String
    ): APIResult<ZoneResponse> {
        return safelyRequestNetworkResult {
            onDemandInterface.getZoneBySignageCode(signageCode)
        }
    }

    suspend fun getZoneBySignageCodeUnauthenticated(
        signageCode: String
    ): APIResult<ZoneResponse> {
        return safelyRequestNetworkResult {
            onDemandInterface.getZoneBySignageCodeUnauthenticated(signageCode)
        }
    }

    suspend fun getZoneByVehicle(
        request: NewParkingActiveRequest
    ): APIResult<ZoneResponse> {
        return safelyRequestNetworkResult {
            // The authenticated and unauthenticated vehicle lookups send the same body built by
            // requestZoneByVehicleBody and differ only in the endpoint.
            onDemandInterface.getZoneByVehicle(requestZoneByVehicleBody(request))
        }
    }

    suspend fun getZoneByVehicleUnauthenticated(
        request: NewParkingActiveRequest
    ): APIResult<ZoneResponse> {
        return safelyRequestNetworkResult {
            onDemandInterface.getZoneByVehicleUnauthenticated(requestZoneByVehicleBody(request))
        }
    }

    suspend fun getZoneOptions(internalZoneCode: String): APIResult<NewZoneOptions> {
        return safelyRequestNetworkResult {
            onDemandInterface.getZoneOptions(internalZoneCode)
        }
    }

    suspend fun getZonePrice(
        request: NewParkingActiveRequest,
        zone: Zone,
        discounts: String
    ): Flow<LoadResult<ParkingZonePriceResponse?>> {
        return safelyFlowNetwork {
            // A zone with no internal zone code makes the block return null before any request is
            // sent, so the flow carries a null price instead of calling the endpoint.
            onDemandInterface.getZonePrice(
                internalZoneCode = zone.internalZoneCode ?: return@safelyFlowNetwork null,
                request = requestPriceBody(request, zone, discounts)
            )
        }
    }

    suspend fun getZoneUnauthPrice(
        request: NewParkingActiveRequest,
        zone: Zone,
        discounts: String
    ): APIResult<ParkingZonePriceUnauthenticatedResponse> {
        return safelyRequestNetworkResult {
            // Unlike getZonePrice, this call expects the zone to carry an internal zone code; a
            // null one throws inside the wrapped block.
            onDemandInterface.getUnauthZonePrice(
                internalZoneCode = zone.internalZoneCode!!,
                request = requestPriceBody(request, zone, discounts)
            )
        }
    }

    suspend fun createParkingSession(request: NewParkingActiveRequest): Flow<LoadResult<CreateSessionResponse>> {
        return safelyFlowNetwork {
            onDemandInterface.createActiveSession(request)
        }
    }

    suspend fun extendParkingSession(
        parkingSessionId: Int,
        request: NewParkingActiveRequest
    ): Flow<LoadResult<CreateSessionResponse>> {
        return safelyFlowNetwork {
            onDemandInterface.extendActiveSession(parkingSessionId, request)
        }
    }

    suspend fun getActiveSessionDetail(parkingActionId: Int): Flow<LoadResult<ParkingSessionResponse>> {
        return safelyFlowNetwork {
            onDemandInterface.getActiveSessionDetail(parkingActionId)
        }
    }

    suspend fun getActiveSessionDetailFlow(parkingActionId: Int): Flow<LoadResult<List<ActionInfo>>> {
        return safelyFlowNetwork {
            // Uses the same endpoint as getActiveSessionDetail but passes on only its actions
            // list.
            onDemandInterface.getActiveSessionDetail(parkingActionId).actions
        }
    }

    suspend fun getPriceForExtension(parkingSession: ActionInfo, durationInMinutes: Int): Flow<LoadResult<PriceDetail?>> {
        return safelyFlowNetwork {
            // The session must carry a zone with an internal zone code; otherwise the non-null
            // assertions throw inside the flow block.
            val zone = parkingSession.zone!!
            val internalZoneCode = zone.internalZoneCode!!
            val request = requestPriceExtension(parkingSession, durationInMinutes)
            onDemandInterface.getPriceForExtension(internalZoneCode, request).price
        }
    }

    suspend fun validateSpace(internalZoneCode: String, spaceNumber: String): APIResult<ResponseBody> {
        return safelyRequestNetworkResult {
            onDemandInterface.getSpaceValidation(
                internalZoneCode, spaceNumber
            )
        }
    }

    private fun requestPriceBody(
        request: NewParkingActiveRequest,
        zone: Zone,
        discounts: String
    ): HashMap<String, String> {
        // Keys are sent exactly as written, so the mixed casing (vehicleId versus TimeBlockUnit)
        // must match what the server expects.
        val body = HashMap<String, String>()
        body["vehicleId"] = request.vehicleId.toString()
        body["TimeBlockUnit"] = "Minutes"
        body["TimeBlockQuantity"] = request.durationInMinutes.toString()
        body["SelectedDiscounts"] = discounts
        // hasTimeBlockId returns an empty string when the zone has no time blocks, and then
        // timeBlockId is left out. Example: blocks computing 30 and 60 minutes with a duration of
        // 60 send the 60-minute block's id, and a duration of 45 sends the first block's id.
        if (!TextUtils.isEmpty(hasTimeBlockId(zone, request.durationInMinutes)))
            body["timeBlockId"] = hasTimeBlockId(zone, request.durationInMinutes).toString()
        if (!TextUtils.isEmpty(request.spaceNumber)) body["spaceNumber"] =
            request.spaceNumber.toString()
        body["SelectedBillingMethodId"] = request.selectedBillingMethodId.toString()
        // The access code and space number are added only when they are non-empty, so absent
        // values never appear as keys.
        if (!TextUtils.isEmpty(request.accessCode)) body[ACCESS_CODE] =
            request.accessCode.toString()
        return body
    }

    private fun requestPriceExtension(
        parkingSession: ActionInfo,
        durationInMinutes: Int
    ): HashMap<String, String> {
        val body = HashMap<String, String>()
        // Kotlin's toString on a null receiver yields the text "null", so a session without
        // priceDetail still sends this key.
        body["selectedBillingMethodId"] = parkingSession.priceDetail?.billingMethodId.toString()
        body["parkingActionId"] = parkingSession.id.toString()
        body["TimeBlockUnit"] = "Minutes"
        body["TimeBlockQuantity"] = durationInMinutes.toString()
        // Discounts and timeBlockId come from the session's own zone here rather than from a
        // caller-supplied string. With no zone, both keys are left out.
        parkingSession.zone?.let {
            body["SelectedDiscounts"] = selectedDiscounts(it)
            if (!TextUtils.isEmpty(hasTimeBlockId(it, durationInMinutes)))
                body["timeBlockId"] = hasTimeBlockId(it, durationInMinutes).toString()
        }
        if (!TextUtils.isEmpty(parkingSession.spaceNumber)) {
            body["spaceNumber"] = parkingSession.spaceNumber.toString()
        }
        return body
    }

    private fun requestZoneByVehicleBody(request: NewParkingActiveRequest): HashMap<String, String> {
        val body = HashMap<String, String>()
        body["vehicleId"] = request.vehicleId.toString()
        body["internalZoneCode"] = request.internalZoneCode.toString()
        if (!TextUtils.isEmpty(request.spaceNumber)) body["spaceNumber"] =
            request.spaceNumber.toString()
        if (!TextUtils.isEmpty(request.accessCode)) body[ACCESS_CODE] =
            request.accessCode.toString()
        return body
    }

    // Comma-separated promo codes of the zone, or "{NONE}" when there are none
    fun selectedDiscounts(zone: Zone): String {
        var selectedDiscounts = ""
        // A null parkInfo or promotion list skips the loop, and the result falls through to
        // "{NONE}".
        zone.parkInfo?.promotion?.let { promotions ->
            promotions.indices.forEach { index ->
                if (selectedDiscounts.equals("", ignoreCase = true)) {
                    // While the result is still empty, the next code replaces it instead of being
                    // appended. This keeps a leading comma out, for example codes A and B give
                    // "A,B". An empty first code is effectively skipped.
                    selectedDiscounts = promotions[index].promoCode.toString()
                } else
                    selectedDiscounts = selectedDiscounts + "," + promotions[index].promoCode
            }
        }

        // Example: a zone with an empty promotion list leaves the string empty, so "{NONE}" is
        // returned.
        if (selectedDiscounts.equals("", ignoreCase = true)) {
            selectedDiscounts = "{NONE}"
        }
        return selectedDiscounts
    }

    companion object {
        /**
         * Key shared by requestPriceBody and requestZoneByVehicleBody.
         */
        const val ACCESS_CODE = "accessCode"

        // Id of the time block matching the duration, else of the first time block
        fun hasTimeBlockId(zone: Zone, durationInMinutes: Int): String {
            val timeBlocks = zone.parkInfo?.timeBlocks
            // The empty string returned here is what callers test with TextUtils.isEmpty to leave
            // out timeBlockId.
            if (timeBlocks.isNullOrEmpty()) return ""

            timeBlocks.forEach { timeBlock ->
                val predefinedDurations =
                    PreDefinedDurationOptionsSelection.computePreDefinedMinutes(timeBlock)
                // The first block whose computed minutes equal the requested duration wins, so
                // later blocks with the same length are never chosen.
                if (predefinedDurations == durationInMinutes) {
                    return timeBlock.timeblockId.toString()
                }
            }
            // Reached only when no block matches. Example: blocks of 15 and 30 minutes with a
            // 20-minute request return the 15-minute block's id.
            return timeBlocks[0].timeblockId.toString()
        }
    }
}
