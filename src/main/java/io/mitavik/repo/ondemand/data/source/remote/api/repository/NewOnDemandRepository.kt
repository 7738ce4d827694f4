package io.mitavik.repo.ondemand.data.source.remote.api.repository

import app.pricing.models.PricingInfo
import com.google.gson.Gson
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.NoNetworkException
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.mapException
import io.mitavik.repo.ondemand.data.source.remote.api.AmenitiesApi
import io.mitavik.repo.ondemand.data.source.remote.api.OnDemandApi
import io.mitavik.repo.ondemand.data.source.remote.api.OnDemandSessionsApi
import io.mitavik.repo.ondemand.data.source.remote.api.models.request.CreateOnDemandParkingRequestWT
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo
import io.mitavik.utils.extensions.joinOrNone
import models.ondemand.DetailedZone
import models.ondemand.NewZoneOptions
import models.ondemand.SignageZone
import models.ondemand.SpaceValidationResponse
import models.ondemand.ZoneAdditions
import models.ondemand.ZoneParkingSession
import kotlin.coroutines.CoroutineContext
import java.util.Currency

/**
 * Most calls check connectivity first and throw NoNetworkException before any request is made.
 * getSpaceValidation and startParkingSession skip this check.
 */
class NewOnDemandRepository(
    private val onDemandApi: OnDemandApi,
    private val amenitiesApi: AmenitiesApi,
    private val sessionsApi: OnDemandSessionsApi,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext,
): Repo {

    /**
     * A [public] (no auth) and [vehicle-specific] (auth-based) method to get an on-demand zone with
     * full detail for use in the on-demand parking flow.
     *
     * @param zoneCode Zone code
     * @param vehicleId Vehicle ID.
     * @param accessCode (OPTIONAL) Access code. If this is needed, an empty string can also be given.
     * @param spaceNumber (OPTIONAL) Space number to verify.
     * @param byVehicle Whether this call is to get and verify the zone and device vehicle and
     * pair them together into the same call, or pull this info pubicly.
     *
     * @return [DetailedZone] or [Exception] if no zone is found.
     */
    suspend fun getDetailedZone(
        zoneCode: String,
        vehicleId: Int = 0,
        accessCode: String? = null,
        spaceNumber: String? = null,
        byVehicle: Boolean,
    ): DetailedZone {
        // Checked before choosing an endpoint, so neither request is attempted while offline.
        if (!connectivityStatus.isOnline()) throw NoNetworkException()

        // byVehicle picks the authenticated, vehicle-specific endpoint. Otherwise vehicleId is not
        // sent at all.
        val detailedZone = if (!byVehicle) {
            onDemandApi.getZoneUnauthenticated(
                internalZoneCode = zoneCode,
                accessCode = accessCode.orEmpty(),
                space = spaceNumber.orEmpty(),
            )
        } else {
            onDemandApi.getZoneByVehicle(
                internalZoneCode = zoneCode,
                vehicleId = vehicleId,
                accessCode = accessCode.orEmpty(),
                spaceNumber = spaceNumber.orEmpty(),
            )
        }

        // A null result from generateFirstOnDemandZone becomes a bare Exception with no message,
        // so callers cannot tell "no zone" apart from other failures by message.
        return detailedZone.generateFirstOnDemandZone()
            ?: throw Exception()
    }

    /**
     * Check if a space number exists during entry and verify that it's a valid space from some
     * services.
     *
     * @param zoneCode Zone code.
     * @param spaceNumber Space number to verify
     * @return A [SpaceValidationResponse] on success or a [SpaceValidationResponse] with an error
     * on failure.
     */
    suspend fun getSpaceValidation(
        zoneCode: String,
        spaceNumber: String,
    ): SpaceValidationResponse {
        // No connectivity check comes first here: every exception, including offline failures, is
        // mapped through mapException into an unsuccessful response instead of being thrown.
        return try {
            // The response body is ignored; success means only that the call returned without
            // throwing.
            onDemandApi.getSpaceValidation(zoneCode, spaceNumber)
            SpaceValidationResponse(success = true)
        } catch (e: Exception) {
            val error = e.mapException()
            SpaceValidationResponse(
                success = false,
                errorCode = error.code,
                errorMessage = error.message
            )
        }
    }

    /**
     * The zone code and suffix that was passed to it for additional verification during parking.
     *
     * @param zoneCode Zone code.
     * @param suffix Suffix to go after the zone code to get additional amenities and restrictions.
     */
    suspend fun getZoneAdditions(
        zoneCode: String,
        suffix: String,
    ): ZoneAdditions {
        if (!connectivityStatus.isOnline()) throw NoNetworkException()

        // The suffix is appended with no separator, e.g. zone "93443" with suffix "A" queries
        // "93443A".
        val fullCode = "$zoneCode$suffix"

        return amenitiesApi
            .getAmenitiesAndRestrictions(fullCode)
            .generateZoneAdditions()
    }

    /**
     * @param zoneCode The zone code.
     *
     * @return A [NewZoneOptions] object that contains all kinds of provided information about the
     * zone, such as maximum limits for time, special confirmations, etc.
     */
    suspend fun getZoneOptions(
        zoneCode: String,
    ): NewZoneOptions {
        if (!connectivityStatus.isOnline()) throw NoNetworkException()
        return onDemandApi
            .getZoneOptions(zoneCode)
            .generateZoneOptions()
    }

    /**
     * Get the pricing for an on-demand zone.
     *
     * @param zoneCode Zone code.
     * @param vehicleId Vehicle ID, can be 0 for guest flow.
     * @param startTime UNIX timestamp to use for the starting time.
     * @param promoId Promo ID if it's a full event/purchase promo.
     * @param durationInMins Duration in mins for the parking session
     * @param promoCodes  Set of promo codes to look up pricing for.
     * @param accessCode (OPTIONAL) Access code if the zone has one.
     * @param spaceNumber (OPTIONAL) Space number to verify and get pricing for.
     * @param byVehicle True if the call is vehicle + device specific, false if public-facing.
     * @return (OPTIONAL) PricingInfo with the pricing response if it was successful and not null.
     */
    suspend fun getZonePrice(
        internalZoneCode: String,
        vehicleId: Int = 0,
        durationInMins: Long,
        timeBlockId: Int? = null,
        billingMethodId: Int = 0,
        promoCodes: Set<String>? = null,
        accessCode: String? = null,
        spaceNumber: String? = null,
        byVehicle: Boolean = vehicleId != 0,
    ): PricingInfo {
        if (!connectivityStatus.isOnline()) throw NoNetworkException()
        // A null promoCodes set yields a null promo, so no promo code is sent.
        val promo = promoCodes?.joinOrNone()
        // Only the unauthenticated result passes through generateStandardPriceResponseWT, so both
        // branches end up with the same shape exposing currency and price.
        val standardPriceResponse = if (byVehicle) {
            onDemandApi.getZonePrice(
                internalZoneCode = internalZoneCode,
                vehicleId = vehicleId,
                quantity = durationInMins,
                timeBlockId = timeBlockId,
                billingMethodId = billingMethodId,
                discountCodes = promo,
                accessCode = accessCode,
                space = spaceNumber
            )
        } else {
            onDemandApi.getZonePriceUnauthenticated(
                internalZoneCode = internalZoneCode,
                vehicleId = vehicleId,
                quantity = durationInMins,
                timeBlockId = timeBlockId,
                billingMethodId = billingMethodId,
                discountCodes = promo,
                accessCode = accessCode,
                space = spaceNumber
            ).generateStandardPriceResponseWT()
        }

        // When the response carries no currency, pricing falls back to USD. Currency.getInstance
        // throws IllegalArgumentException for a code that is not a valid ISO 4217 code.
        val currency = standardPriceResponse.currency ?: "USD"
        return standardPriceResponse
            .price
            .generatePricingInfo(Currency.getInstance(currency))
    }

    /**
     * Returns all discount and promotion codes that are attached to the zone
     *
     * @param zoneCode The zone code.
     * @return Set of promo codes
     */
    suspend fun getZonePromotions(
        zoneCode: String,
    ): Set<String> {
        if (!connectivityStatus.isOnline()) throw NoNetworkException()
        return onDemandApi
            .getZonePromotions(zoneCode)
            .discounts
            .map { it.promoCode!! }
            .toSet()
    }

    /**
     * @param signageCode Zone code for the sign:
     * 93443
     * 23A
     * etc.
     * @param authenticated Whether this is a guest flow or user flow
     * @return [List] of potential zones for the user to select. If there's only one, the app might
     * want to go ahead and try to bypass/auto select that zone.
     */
    suspend fun getZonesBySignageCode(
        signageCode: String,
        authenticated: Boolean,
    ): List<SignageZone> {
        if (!connectivityStatus.isOnline()) throw NoNetworkException()
        // The authenticated flag only selects the endpoint; both responses go through the same
        // generateSignageZones conversion.
        val response = if (authenticated) {
            onDemandApi.getZonesBySignageCode(signageCode)
        } else {
            onDemandApi.getZonesBySignageCodeUnauthenticated(signageCode)
        }
        return response.generateSignageZones()
    }

    /**
     * Start an on-demand parking session and return the active session.
     *
     * @param zoneCode Zone code for the parking session.
     * @param accessCode (OPTIONAL) Access code if the zone requires it.
     * @param spaceNumber (OPTIONAL) Space number if the zone requires it.
     * @param vehicleId If they are logged in, the user's vehicle ID.
     * @param durationInMins Duration in minutes for the parking session.
     * @param startTime UNIX timestamp (with seconds) to sync on-demand services with.
     * @param promoId EventID if one of the purchasable promotions are used during the flow.
     * @param paymentData Credit card payment object for processing payments (if user)
     * @param origin Origin type to tell the back end what kind of flow and payment the user is
     * using.
     */
    suspend fun startParkingSession(
        zoneCode: String,
        accessCode: String? = null,
        spaceNumber: String? = null,
        vehicleId: Int,
        durationInMins: Int,
        startTime: Long,
        promoId: Int? = null,
        paymentData: DigitalPayPaymentInfo? = null,
        origin: Int,
        billingMethodId: Int? = null,
    ): ZoneParkingSession {
        // No connectivity check precedes session creation, so an offline failure surfaces from the
        // API call itself rather than as NoNetworkException.
        val requestObject = CreateOnDemandParkingRequestWT(
            zoneCode = zoneCode,
            accessCode = accessCode?.takeIf { it.isNotBlank() },
            spaceNumber = spaceNumber?.takeIf { it.isNotBlank() },
            vehicleId = vehicleId,
            duration = durationInMins,
            digitalPayPaymentInfo = paymentData,
            startTime = startTime,
            promotionId = promoId,
            billingMethodId = billingMethodId,
            origin = origin
        )

        // The session must be created first, because the detail lookup needs the parkingActionId
        // that creation returns.
        val parkingSessionResponse = sessionsApi.createActiveSession(requestObject)
        val session = onDemandApi.getActiveSessionDetail(parkingSessionResponse.parkingActionId.toInt())

        // The first action in the detail response is taken as the session, so the response must
        // hold at least one action or indexing throws. The caller's duration is kept with it.
        return ZoneParkingSession(parkingSessionResponse, session.actions[0], durationInMins.toLong())
    }
}
