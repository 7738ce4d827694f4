/*
 * Keeps the on-demand session in one state flow and changes it only by copying the current state
 * with new values. initOnDemandSession loads vehicles and payment methods, then seeds the zone and
 * the session's zone code. getZone can then replace that zone with a detailed one. The setters
 * record session choices, and updatePrice sends those choices to the repository and stores the
 * price and discounts it returns. updatePrice needs a zone in state and loadPromoCodes needs a
 * session zone code, so one of the zone-setting calls must run first.
 */
package io.mitavik.ondemand.graph

import androidx.lifecycle.ViewModel
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.repo.NoNetworkException
import io.mitavik.repo.ondemand.data.source.remote.api.repository.NewOnDemandRepository
import io.mitavik.repo.payments.PaymentRepo
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.vehicles.VehicleRepo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import models.ondemand.DetailedZone
import models.ondemand.NewZoneOptions

/**
 * The initial state defaults to EMPTY, but a prepared state can be passed in to start from it.
 */
public class OnDemandViewModel(
    private val onDemandRepo: NewOnDemandRepository,
    private val vehicleRepo: VehicleRepo,
    private val paymentRepo: PaymentRepo,
    initialState: OnDemandGraphViewState = OnDemandGraphViewState.EMPTY,
) : ViewModel() {

    /**
     * Only this class writes to the flow; callers observe it through stateFlow or read a snapshot
     * through currentState.
     */
    private val mutableState: MutableStateFlow<OnDemandGraphViewState> =
        MutableStateFlow(initialState)

    private val state: StateFlow<OnDemandGraphViewState> = mutableState

    public val currentState: OnDemandGraphViewState
        get() = state.value

    public val stateFlow: StateFlow<OnDemandGraphViewState> get() = state

    /**
     * Returns the payment methods when that call reports no error, and an empty list if its
     * success value is null. On any error it ignores the partial result and falls back to
     * getBillingMethods.
     */
    private suspend fun fetchPayments(): List<BillingMethod> {
        val benefits = paymentRepo.getPaymentMethods()
        val success = benefits.success.orEmpty()
        return when {
            benefits.error == null -> success
            else -> paymentRepo.getBillingMethods()
        }
    }

    /**
     * Uses the same fallback as fetchPayments: fetched vehicles when there is no error, otherwise
     * the result of getVehicles.
     */
    private suspend fun fetchVehicles(): List<Vehicle> {
        val vehicles = vehicleRepo.fetchVehicles()
        val success = vehicles.success.orEmpty()
        return when {
            vehicles.error == null -> success
            else -> vehicleRepo.getVehicles()
        }
    }

    init {
        if (currentState.currentSession.internalZoneCode != null) {
            // The zone is read here but its value is not used.
            currentState.zone
        }
    }

    /**
     * Inserts at index 0, so the added vehicle comes before all vehicles already in the list.
     */
    public fun addVehicle(vehicle: Vehicle) {
        mutableState.update { state ->
            val vehicles = currentState.vehicles.toMutableList()
            vehicles.add(0, vehicle)
            state.copy(vehicles = vehicles.toList())
        }
    }

    /**
     * zone!! throws unless initOnDemandSession or getZone has set a zone. A session without a
     * billing method sends id 0. The discounts in the response, which may be null, replace
     * selectedDiscounts.
     */
    public suspend fun updatePrice(loggedIn: Boolean) {
        val pricingInfo = onDemandRepo.getZonePrice(
            internalZoneCode = currentState.zone!!.internalZoneCode,
            vehicleId = currentState.currentSession.vehicleId,
            durationInMins = currentState.currentSession.durationInMinutes,
            timeBlockId = currentState.currentSession.timeBlockId,
            billingMethodId = currentState.currentSession.selectedBillingMethod?.billingMethodId ?: 0,
            accessCode = currentState.currentSession.accessCode,
            spaceNumber = currentState.currentSession.spaceNumber,
            byVehicle = loggedIn,
        )

        mutableState.update { state ->
            state.copy(
                currentSession = currentState.currentSession.copy(selectedDiscounts = pricingInfo.discounts?.discounts),
                pricingInfo = pricingInfo,
            )
        }
    }

    /**
     * internalZoneCode!! relies on initOnDemandSession having set the session zone code. The
     * fetched promotions overwrite any discounts that updatePrice stored.
     */
    @Throws(NoNetworkException::class)
    public suspend fun loadPromoCodes() {
        val promoCodes = onDemandRepo.getZonePromotions(
            currentState.currentSession.internalZoneCode!!,
        )

        mutableState.update { state ->
            state.copy(
                currentSession = currentState.currentSession.copy(selectedDiscounts = promoCodes),
            )
        }
    }

    @Throws(NoNetworkException::class)
    public suspend fun getZone(
        zoneCode: String,
        vehicleId: Int,
        accessCode: String,
        spaceNumber: String?,
        loggedIn: Boolean,
    ): DetailedZone {
        val zone = onDemandRepo.getDetailedZone(
            zoneCode,
            vehicleId,
            accessCode,
            spaceNumber,
            loggedIn,
        )

        // Returns the zone read back from the updated state rather than the local value.
        val newState = mutableState.updateAndGet { it.copy(zone = zone) }
        return newState.zone!!
    }

    /**
     * Vehicles and payments are refreshed before the zone is written, so the zone update builds on
     * the refreshed session. The zone built here holds only its code, signage code and location
     * name until getZone replaces it.
     */
    public suspend fun initOnDemandSession(
        zoneOptions: NewZoneOptions,
        signageCode: String,
        locationName: String,
        refresh: Boolean,
    ) {
        updateVehiclesAndPaymentMethods(refresh)
        mutableState.update { state ->
            state.copy(
                zone = DetailedZone(
                    internalZoneCode = zoneOptions.internalZoneCode,
                    signageCode = signageCode,
                    locationName = locationName,
                ),
                currentSession = state.currentSession.copy(
                    internalZoneCode = zoneOptions.internalZoneCode,
                ),
                accessCodeOption = zoneOptions.accessCodeOption,
                spaceCodeValidation = zoneOptions.spaceValidationFlag,
            )
        }
    }

    /**
     * Leaves duration, billing method, access code and vehicle unchanged, so the next updatePrice
     * reuses them.
     */
    public suspend fun clearSelection() {
        mutableState.update { state ->
            state.copy(
                currentSession = currentState.currentSession.copy(selectedDiscounts = null),
                pricingInfo = null,
            )
        }
    }

    public fun setBillingMethod(billingMethod: BillingMethod) {
        mutableState.update { state ->
            state.copy(
                currentSession = currentState.currentSession.copy(
                    selectedBillingMethod = billingMethod,
                ),
            )
        }
    }

    /**
     * A null timeBlockId is stored as given and is passed on to getZonePrice.
     */
    public fun setSessionTime(durationInMinutes: Long, timeBlockId: Int?) {
        mutableState.update { state ->
            state.copy(
                currentSession = state.currentSession.copy(
                    durationInMinutes = durationInMinutes,
                    timeBlockId = timeBlockId,
                ),
            )
        }
    }

    public fun setGuestPassCode(guestPassCode: String) {
        mutableState.update { state ->
            state.copy(currentSession = currentState.currentSession.copy(accessCode = guestPassCode))
        }
    }

    /**
     * The quantity is written to the session's vehicleId, the same field that updatePrice sends as
     * vehicleId.
     */
    public fun setQuantity(quantity: Int) {
        mutableState.update { state ->
            state.copy(
                currentSession = state.currentSession.copy(vehicleId = quantity),
            )
        }
    }

    public fun setSearchText(searchText: String?) {
        mutableState.update { state ->
            state.copy(
                currentSession = currentState.currentSession.copy(spaceNumber = searchText),
            )
        }
    }

    /**
     * Sets the list and the session's vehicleId together in a single state update.
     */
    public fun setVehicles(listOfVehicles: List<Vehicle>, quantity: Int) {
        mutableState.update { state ->
            state.copy(
                vehicles = listOfVehicles,
                currentSession = state.currentSession.copy(vehicleId = quantity),
            )
        }
    }

    /**
     * With refresh true, a fetch of vehicles [A (id 7), B] and billing methods [X, Y] stores both
     * lists, sets vehicleId to 7, selects X and returns (7, X). If the vehicle fetch comes back
     * empty, the previous vehicleId is kept.
     */
    public suspend fun updateVehiclesAndPaymentMethods(refresh: Boolean): Pair<Int, BillingMethod?> {
        var vehicleId = currentState.currentSession.vehicleId
        var vehicles: List<Vehicle> = emptyList()
        var selectedBillingMethod: BillingMethod? = null
        var billingMethods: List<BillingMethod> = emptyList()
        // When refresh is false, the vehicle and billing lists are stored as empty and the
        // selected billing method as null; only vehicleId keeps its current value.
        if (refresh) {
            vehicles = fetchVehicles()
            if (vehicles.isNotEmpty()) {
                vehicleId = vehicles.first().vehicleId
            }

            billingMethods = fetchPayments()
            if (billingMethods.isNotEmpty()) {
                selectedBillingMethod = billingMethods.first()
            }
        }
        mutableState.update { state ->
            state.copy(
                vehicles = vehicles,
                currentSession = state.currentSession.copy(
                    vehicleId = vehicleId,
                    selectedBillingMethod = selectedBillingMethod,
                ),
                billingMethods = billingMethods,
            )
        }
        // The return value is what was just stored, so callers can use it without reading the
        // state again.
        return Pair(vehicleId, selectedBillingMethod)
    }
}
