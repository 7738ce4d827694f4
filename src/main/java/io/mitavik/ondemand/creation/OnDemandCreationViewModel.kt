/*
 * Runs the on-demand parking creation screen. Each UI action goes through handleAction to a
 * private handler that raises a loading flag, hands zone, vehicle, billing and price work to the
 * shared graph view model, then writes errors, dialogs and results into this screen's state flow.
 * The exposed state merges this screen's state with the graph's state, so session data lives in
 * the graph and only screen-level fields live here. Most handlers end in getZone, which re-fetches
 * the detailed zone and recomputes the parking or payment error. Loading is a set of LoadingType,
 * so the MAIN and CONFIRMATION spinners can overlap.
 */
package io.mitavik.ondemand.creation

import androidx.compose.runtime.internal.StabilityInferred
import analytics.AnalyticsTracker
import app.analytics.events2.ViewZoneDetailsScreenEvent
import com.mitavik.location.PMLocationProvider
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.repo.mapException
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.gatedbarcodescanner.BarcodeTypeMapper
import io.mitavik.googlecodescanner.ValidateTakeoverTicketWithGoogleUseCase
import io.mitavik.map.networking.distanceMiles
import io.mitavik.map.networking.getDistanceFromUserToZone
import io.mitavik.ondemand.confirmation.logging.PaymentMethodLogger
import io.mitavik.ondemand.confirmation.logging.VehicleLogger
import io.mitavik.ondemand.graph.OnDemandViewModel
import io.mitavik.repo.ondemand.data.source.remote.api.repository.NewOnDemandRepository
import io.mitavik.repo.ondemand.domain.models.ParkingNotAllowedError
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.util.BillingMethodFilters
import io.mitavik.utils.extensions.transformState
import io.mitavik.utils.viewmodel2.ScreenViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import models.ondemand.DetailedZone
import models.ondemand.SignageZone
import io.mitavik.cameraanalyzer.analyzers.Barcode

@StabilityInferred(parameters = 0)
class OnDemandCreationViewModel(
    private val onDemandRepo: NewOnDemandRepository,
    private val graphViewModel: OnDemandViewModel,
    private val networkConfig: NetworkConfig,
    private val vehicleChangeLoggingUseCase: VehicleLogger,
    private val paymentMethodChangeLoggingUseCase: PaymentMethodLogger,
    private val analyticsLogger: AnalyticsTracker,
    private val locationProvider: PMLocationProvider,
    private val validateTakeoverTicketWithGoogleUseCase: ValidateTakeoverTicketWithGoogleUseCase,
    initialActions: OnDemandCreationAction? = null,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    actionDispatcher: CoroutineDispatcher = Dispatchers.Main
) : ScreenViewModel<OnDemandCreationViewState, OnDemandCreationAction, Any>(
    initialActions,
    dispatcher,
    actionDispatcher
) {
    init {
        subscribeActions()
    }

    /**
     * The login status is captured once here; updateInformationOnLogin later compares against this
     * stored value to detect a change in login.
     */
    override fun createInitialState(): OnDemandCreationViewState {
        return OnDemandCreationViewState.initial(networkConfig.isLoggedIn)
    }

    /**
     * Every emission of the graph view model's state is copied into sharedData, so the screen sees
     * one combined state while local updates keep their own fields.
     */
    override fun toStateFlow(state: MutableStateFlow<OnDemandCreationViewState>): StateFlow<OnDemandCreationViewState> =
        state.transformState(graphViewModel.stateFlow, scope, reducer = { uiState, graphState ->
            uiState.copy(sharedData = graphState)
        })

    override suspend fun handleAction(action: OnDemandCreationAction) {
        when (action) {
            is OnDemandCreationAction.Start -> loadInitialData()
            is OnDemandCreationAction.SetDialog -> setDialogType(action.dialogType)
            is OnDemandCreationAction.Dismiss -> setDialogType(CreationDialogType.NONE)
            is OnDemandCreationAction.SetSelectedVehicle -> setSelectedVehicle(action.vehicleId)
            is OnDemandCreationAction.AddNewSelectedVehicle -> addAndSelectVehicle(action.vehicle)
            is OnDemandCreationAction.SetDuration -> {
                setDurationAndFetchPrice(action.durationInMins, action.timeBlockId)
            }

            is OnDemandCreationAction.Stop -> {
                // Stop re-checks login; the reload only runs when the status differs from the one
                // this state last recorded.
                updateInformationOnLogin()
            }

            is OnDemandCreationAction.AddNewSelectedBillingMethod -> addAndSelectBillingMethod(action.billingMethod)
            is OnDemandCreationAction.SetErrorDialog -> setDialogTypeWithError(
                action.dialogType,
                action.error
            )

            is OnDemandCreationAction.Retry -> setDialogTypeWithError(
                CreationDialogType.NONE,
                null
            )

            is OnDemandCreationAction.LogViewScreenEvent -> logViewScreenEvent(
                action.zone,
                action.hasLocationPermission,
                action.billingMethod
            )

            is OnDemandCreationAction.CodeScanned -> handleQrCode(
                action.internalZoneCode,
                action.barcode
            )
        }
    }

    /**
     * Clears every loading flag along with setting the error, because a handler that fails partway
     * never reaches its own trailing setLoading(false).
     */
    override fun propagateError(throwable: Throwable) {
        val error = throwable.mapException()
        getUiFlow().update {
            it.copy(
                loadingTypes = emptySet(),
                error = CreationError.GenericError(error.code, error.message)
            )
        }
    }

    /**
     * With the flag on, each zone gets a distance from the last known location to its first GPS
     * point; the zone objects are mutated in place. Zones are then sorted ascending with null
     * distances last, e.g. 2.5, null, 0.8 becomes 0.8, 2.5, null. A missing location leaves every
     * distance unset, so the original order is kept. With the flag off, zones are sorted by
     * locationName.
     */
    private suspend fun sortZones(zones: List<SignageZone>): List<SignageZone> {
        return if (ConfigBehavior.isFeatureEnabled(FeatureFlag.ORDER_ZONES_BY_DISTANCE_ENABLED)) {
            val latLng = locationProvider.getLastLocation()
            zones.onEach { signageZone ->
                val lat = signageZone.gpsPoints.firstOrNull()?.latitude
                val lng = signageZone.gpsPoints.firstOrNull()?.longitude

                if (lat != null && lng != null && latLng != null) {
                    signageZone.distanceInMiles =
                        latLng.distanceMiles(latitude = lat, longitude = lng)
                }
            }.sortedWith(compareBy(nullsLast<Double>()) { it.distanceInMiles })
        } else {
            zones.sortedWith(compareBy { it.locationName })
        }
    }

    /**
     * The detailed zone and the signage zones load concurrently. MAIN loading is cleared only
     * after both finish, and awaitAll rethrows if either fails.
     */
    private suspend fun loadInitialData() {
        setLoading(true, LoadingType.MAIN)
        val deferredZone = scope.async {
            // The zone is fetched for the session's vehicle. Zone additions load only when the
            // zone has a supplierId; otherwise zoneAdditions is set to null.
            getZone(graphViewModel.currentState.currentSession.vehicleId).also { detailedZone ->
                val zoneAdditions = detailedZone.supplierId?.let {
                    onDemandRepo.getZoneAdditions(
                        it,
                        detailedZone.internalZoneCode
                    )
                }
                getUiFlow().update { it.copy(zoneAdditions = zoneAdditions) }
            }
        }

        val deferredSignageZone = scope.async {
            // Without a signage code on the graph's zone, this block throws a bare Exception,
            // which fails awaitAll.
            val signageCode = graphViewModel.currentState.zone?.signageCode
                ?: throw Exception()

            val loggedIn = networkConfig.isLoggedIn
            sortZones(onDemandRepo.getZonesBySignageCode(signageCode, loggedIn))
                .also {
                    getUiFlow().update { state ->
                        state.copy(
                            signageZones = it
                        )
                    }
                }
        }
        awaitAll(deferredZone, deferredSignageZone)
        setLoading(false, LoadingType.MAIN)
    }

    /**
     * When the login status has changed, this resets duration and selection, reloads vehicles and
     * payment methods for the new status, and re-fetches the zone using the first element of the
     * returned pair. Recording the new status last makes the next Stop a no-op.
     */
    private suspend fun updateInformationOnLogin() {
        val isLoggedIn = networkConfig.isLoggedIn
        if (getUiState().value.isLoggedIn == isLoggedIn) return
        setLoading(true, LoadingType.MAIN)
        // A duration of zero makes getPrice skip pricing until a new duration is chosen.
        graphViewModel.setSessionTime(0L, null)
        graphViewModel.clearSelection()
        graphViewModel.updateVehiclesAndPaymentMethods(isLoggedIn).also {
            getZone(it.first)
        }
        setLoginPending(isLoggedIn)
        setLoading(false, LoadingType.MAIN)
    }

    /**
     * Passes vehicleId to the graph's setQuantity, re-fetches the zone so errors are recomputed,
     * and then reprices. The logger runs after both steps, so it sees the updated graph state.
     */
    private suspend fun setSelectedVehicle(vehicleId: Int) {
        setLoading(true, LoadingType.CONFIRMATION)
        graphViewModel.setQuantity(vehicleId)
        getZone(vehicleId)
        getPrice()
        vehicleChangeLoggingUseCase.handle(graphViewModel.currentState)
        setLoading(false, LoadingType.CONFIRMATION)
    }

    /**
     * During the nested setSelectedVehicle call, both MAIN and CONFIRMATION are set. The inner
     * call clears only CONFIRMATION, so MAIN stays on until this line's matching clear.
     */
    private suspend fun addAndSelectVehicle(vehicle: Vehicle) {
        setLoading(true, LoadingType.MAIN)
        graphViewModel.addVehicle(vehicle)
        setSelectedVehicle(vehicle.vehicleId)
        setLoading(false, LoadingType.MAIN)
    }

    /**
     * Repricing happens only when the new duration is above zero; for example, 0 minutes leaves
     * the price untouched.
     */
    private suspend fun setDurationAndFetchPrice(durationInMins: Long, timeBlockId: Int?) {
        setLoading(true, LoadingType.CONFIRMATION)
        graphViewModel.setSessionTime(durationInMins, timeBlockId)
        getPrice()
        setLoading(false, LoadingType.CONFIRMATION)
    }

    /**
     * The zone is re-fetched so handleZoneResult checks whether the new billing method is
     * accepted. The price is not refreshed here.
     */
    private suspend fun addAndSelectBillingMethod(billingMethod: BillingMethod) {
        setLoading(true, LoadingType.MAIN)
        graphViewModel.setBillingMethod(billingMethod)
        getZone(graphViewModel.currentState.currentSession.vehicleId)
        paymentMethodChangeLoggingUseCase.handle(graphViewModel.currentState)
        setLoading(false, LoadingType.MAIN)
    }

    /**
     * The payment check runs only when logged in, and it reads payment options from the graph
     * state's zone, not from detailedZone. A parking-not-allowed error takes precedence over a
     * payment error. When neither exists, the error is set to null, so each new zone result wipes
     * any earlier error.
     */
    private fun handleZoneResult(detailedZone: DetailedZone, isLoggedIn: Boolean) {
        val paymentError = if (isLoggedIn) {
            val paymentOptions =
                graphViewModel.currentState.zone?.parkInfo?.paymentOptions
            validatePaymentMethod(paymentOptions)
        } else {
            null
        }
        val notAllowedError =
            detailedZone.parkInfo?.parkingNotAllowedError?.let { CreationError.ParkingError(it) }
        getUiFlow().update { it.copy(error = notAllowedError ?: paymentError) }
    }

    /**
     * Requires internalZoneCode on the session and throws a plain Exception when it is missing.
     * The fetched zone is both processed for errors and returned to the caller.
     */
    private suspend fun getZone(vehicleId: Int): DetailedZone {
        val isLoggedIn = networkConfig.isLoggedIn
        val session = graphViewModel.currentState.currentSession
        val zoneCode =
            session.internalZoneCode
                ?: throw Exception()
        return graphViewModel.getZone(
            zoneCode = zoneCode,
            vehicleId = vehicleId,
            spaceNumber = session.spaceNumber,
            accessCode = session.accessCode,
            loggedIn = isLoggedIn,
        ).also { detailedZone ->
            handleZoneResult(detailedZone, isLoggedIn)
        }
    }

    /**
     * Yields PAYMENT_NOT_ACCEPTED when BillingMethodFilters rejects the session's selected billing
     * method against the options; a null response is passed straight to isAccepted.
     */
    private fun validatePaymentMethod(response: PaymentOptionsResponse?): CreationError.ParkingError? {
        val selectedBillingMethod =
            graphViewModel.currentState.currentSession.selectedBillingMethod
        return if (!BillingMethodFilters.isAccepted(response, selectedBillingMethod)) {
            CreationError.ParkingError(ParkingNotAllowedError.PAYMENT_NOT_ACCEPTED)
        } else {
            null
        }
    }

    private suspend fun getPrice() {
        // Pricing needs a positive duration. After updating the price, a total of exactly zero
        // opens the free-parking dialog.
        if (graphViewModel.currentState.currentSession.durationInMinutes > 0L) {
            val isLoggedIn = networkConfig.isLoggedIn
            graphViewModel.updatePrice(loggedIn = isLoggedIn)
            applyFreeParkingIfZeroPrice()
        }
    }

    private suspend fun logViewScreenEvent(
        zone: DetailedZone,
        hasLocationPermission: Boolean,
        defaultPaymentType: String,
    ) {
        // The defaultPaymentType parameter receives the action's billingMethod. A nullable zone
        // field passed through toString becomes the text "null"; for example, a missing supplierId
        // is logged as "null".
        val distance = getDistanceFromUserToZone(
            locationProvider,
            hasLocationPermission,
            zone.gpsPoints
        )

        analyticsLogger.trackProduct(
            ViewZoneDetailsScreenEvent(
                parkingType = ParkingType.ZONE.value,
                internalZoneCode = zone.internalZoneCode,
                zoneLocationName = zone.locationName.toString(),
                supplierId = zone.supplierId.toString(),
                supplierName = zone.supplierName.toString(),
                userDistance = distance,
                signageCode = zone.signageCode,
                paymentMethod = defaultPaymentType,
            )
        )
    }

    /**
     * Sets MAIN loading. Both callbacks clear every loading type rather than only MAIN; success
     * marks the ticket as scanned, and failure stores a GenericError with the callback's code and
     * message.
     */
    private suspend fun handleQrCode(zoneCode: String, barcode: Barcode) {
        setLoading(true, LoadingType.MAIN)
        validateTakeoverTicketWithGoogleUseCase(
            ticketId = zoneCode,
            barcodeValue = barcode.rawValue.toString(),
            type = BarcodeTypeMapper.toBarcodeType(barcode.format),
            onSuccess = {
                getUiFlow().update {
                    it.copy(
                        loadingTypes = emptySet(),
                        ticketScanned = true
                    )
                }
            },
            onError = { error ->
                getUiFlow().update {
                    it.copy(
                        loadingTypes = emptySet(),
                        error = CreationError.GenericError(
                            error.code,
                            error.message
                        )
                    )
                }
            }
        )
    }

    private fun setLoading(isLoading: Boolean, loadingType: LoadingType) {
        getUiFlow().update {
            it.copy(
                loadingTypes = updateLoadingTypes(it.loadingTypes, isLoading, loadingType)
            )
        }
    }

    private fun setDialogType(type: CreationDialogType) {
        getUiFlow().update { it.copy(dialogType = type) }
    }

    private fun setDialogTypeWithError(type: CreationDialogType, error: CreationError?) {
        getUiFlow().update { it.copy(dialogType = type, error = error) }
    }

    private fun setLoginPending(isLoggedIn: Boolean) {
        getUiFlow().update { it.copy(isLoggedIn = isLoggedIn) }
    }

    private fun applyFreeParkingIfZeroPrice() {
        // Equality is exact, so any nonzero amount gives no dialog, and a null pricing info or
        // amount gives no dialog either.
        if (graphViewModel.currentState.pricingInfo?.totalPrice?.amount == 0.0) {
            getUiFlow().update { it.copy(dialogType = CreationDialogType.FREE_PARKING) }
        }
    }

    /**
     * Returns a new set. For example, {MAIN} with CONFIRMATION turned on gives {CONFIRMATION,
     * MAIN}; turning CONFIRMATION off again gives {MAIN}. Adding a type that is already present
     * changes nothing, and removing an absent type leaves the set as it was.
     */
    private fun updateLoadingTypes(
        currentSetTypes: Set<LoadingType>,
        isLoading: Boolean,
        type: LoadingType,
    ): Set<LoadingType> {
        return if (isLoading) {
            mutableSetOf(type).apply {
                addAll(currentSetTypes)
            }.toSet()
        } else {
            currentSetTypes.filter {
                it != type
            }.toSet()
        }
    }
}
