/*
 * Drives the on-demand parking confirmation screen by turning events into repository calls,
 * state-store updates and navigation, and by deriving the screen's view state from two stores.
 * uiStateFlow combines the shared on-demand store with the screen's local store, so an update to
 * either one rebuilds the whole view state. Events reach handleAction through the
 * ActionDispatcherViewModel base, which init starts with subscribeActions, and they run on the
 * given dispatcher, IO by default. Vehicle and billing changes set loading, refresh data and end
 * in fetchPrice, while purchases go through payForParking, either directly or after a Google Pay
 * result.
 */
package io.mitavik.ondemand.confirmation

import android.content.Intent
import analytics.AnalyticsTracker
import analytics.AsyncHandler
import app.analytics.events2.StartZoneTransactionEvent
import app.notify.schedule.TimeRangeNotifier
import billing.toPaymentMethod
import vehicles.VehicleRecord
import com.mitavik.location.PMLocationProvider
import extensions.toSmsAction
import java.time.Instant
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.api.shared.repo.mapException
import io.mitavik.map.networking.getDistanceFromUserToZone
import io.mitavik.ondemand.confirmation.components.ConfirmVehicleInfoState
import io.mitavik.ondemand.confirmation.components.DurationViewState
import io.mitavik.ondemand.confirmation.components.LocationDetailsViewState
import io.mitavik.ondemand.confirmation.components.PaymentMethodDetails
import io.mitavik.ondemand.confirmation.components.PaymentMethodViewState
import io.mitavik.ondemand.confirmation.components.PurchaseButtonStyle
import io.mitavik.ondemand.confirmation.components.PurchaseButtonViewState
import io.mitavik.ondemand.confirmation.components.VehicleViewState
import io.mitavik.ondemand.confirmation.components.ZoneViewState
import io.mitavik.ondemand.confirmation.logging.ErrorLogger
import io.mitavik.ondemand.confirmation.logging.PaymentMethodLogger
import io.mitavik.ondemand.confirmation.logging.VehicleLogger
import io.mitavik.ondemand.graph.OnDemandViewModel
import io.mitavik.payments.models.PaymentEnumSet
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType
import io.mitavik.repo.ondemand.data.source.remote.api.repository.NewOnDemandRepository
import io.mitavik.repo.payments.PaymentRepo
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.BillingMethodTypes
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo
import io.mitavik.repo.payments.util.PaymentLauncher
import io.mitavik.repo.vehicles.VehicleRepo
import io.mitavik.utils.viewmodel2.ActionDispatcherViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.plus
import payments.mapping.toPaymentEnumSet
import models.ondemand.DetailedZone
import models.ondemand.ZoneParkingSession
import java.util.EnumSet

/**
 * Both stores are read and written here: globalStateStore holds the zone, current session,
 * vehicles and pricing, and localStateStore holds the loading, error, purchased and dialog flags.
 */
internal class OnDemandConfirmationDispatcher(
    private val localStateStore: OnDemandConfirmationViewModel,
    private val globalStateStore: OnDemandViewModel,
    private val paymentRepo: PaymentRepo,
    private val vehicleRepo: VehicleRepo,
    private val onDemandRepo: NewOnDemandRepository,
    private val purchaseFailureAnalytics: ErrorLogger,
    private val purchaseLogging: AsyncHandler<ZoneParkingSession>,
    private val vehicleChangeLogging: VehicleLogger,
    private val paymentMethodChangeLogging: PaymentMethodLogger,
    private val notificationProvider: TimeRangeNotifier,
    private val gpaySheetProvider: PaymentLauncher,
    private val router: ConfirmationRouter,
    private val analyticsEnabled: Boolean,
    private val analyticsLogger: AnalyticsTracker,
    private val locationProvider: PMLocationProvider,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ActionDispatcherViewModel<ConfirmationEvent>(
    actionDispatcher = dispatcher,
    action = ConfirmationEvent.Confirm,
) {
    /**
     * The SupervisorJob keeps one failing child coroutine from cancelling the others started in
     * this scope.
     */
    override val scope: CoroutineScope = CoroutineScope(SupervisorJob()) + dispatcher

    /**
     * Built once on first access. combine emits only after both stores have emitted at least once,
     * then again on each later emission of either. Any exception thrown in the lambda, such as a
     * null zone or billing method or an unmatched vehicle, ends the flow for its collectors.
     */
    val uiStateFlow: Flow<OnDemandConfirmationScreenViewState> by lazy {
        globalStateStore.stateFlow.combine(localStateStore.state) { globalState, localState ->
            val zone = globalState.zone!!
            val location = LocationDetailsViewState(zone, globalState.currentSession.spaceNumber)
            // first throws NoSuchElementException when no vehicle's vehicleId matches the session's.
            val vehicleRecord = VehicleRecord(
                globalState.vehicles.first { it.vehicleId == globalState.currentSession.vehicleId }
            )
            val vehicle = VehicleViewState(
                vehicle = vehicleRecord
            )
            // maxParkingTime is null when the zone has no park info or no time info, because of
            // the safe-call chain.
            val duration = DurationViewState(
                duration = globalState.currentSession.durationInMinutes.toInt(),
                maxParkingTime = zone.parkInfo?.parkingTimeInfo?.maxParkingTime,
                zoneType = zone.zoneType,
            )
            // Requires a selected billing method; a null one throws here before any view state is
            // emitted.
            val paymentMethodDetails = globalState.currentSession.selectedBillingMethod!!.let {
                PaymentMethodDetails(
                    billingMethodId = it.billingMethodId,
                    paymentMethod = it.toPaymentMethod(),
                )
            }
            val paymentMethod = PaymentMethodViewState(
                billingInfo = paymentMethodDetails
            )
            val zoneViewState = ZoneViewState(globalState.pricingInfo, zone.zoneType, globalState.currentSession.selectedDiscounts)
            // Only the Google Pay billing method selects the GPAY style; every other method uses NORMAL.
            val purchaseButton = when (globalState.currentSession.selectedBillingMethod!!.billingType) {
                BillingMethodTypes.GOOGLE_PAY.type -> PurchaseButtonStyle.GPAY
                else -> PurchaseButtonStyle.NORMAL
            }
            // A button is built when pricing is known, or in any case for STARTSTOP zones. For
            // example, a START_DURATION zone whose price has not loaded yet gives a null button,
            // while a STARTSTOP zone with no pricing gets a button whose totalPrice is null.
            val purchaseButtonViewState = when {
                globalState.pricingInfo != null || zone.zoneType == ZoneType.STARTSTOP -> PurchaseButtonViewState(
                    buttonStyle = purchaseButton,
                    isLoading = localState.loading,
                    totalPrice = globalState.pricingInfo?.totalPrice
                )

                else -> null
            }
            val changeVehicleInfo = ConfirmVehicleInfoState(
                showDialog = localState.showChangeVehicleDialog,
                vehicle = vehicleRecord,
            )
            OnDemandConfirmationScreenViewState(
                location = location,
                vehicle = vehicle,
                duration = duration,
                paymentMethod = paymentMethod,
                estimatedPriceDetails = zoneViewState,
                buttonInfo = purchaseButtonViewState,
                error = localState.error,
                wasPurchased = localState.wasPurchased,
                dialogViewState = changeVehicleInfo
            )
        }
    }

    init {
        subscribeActions()
    }

    /**
     * Fetched vehicles replace the stored list only when the fetch succeeds; on failure the store
     * is untouched and nothing is logged. fetchPrice runs in both cases and is what clears the
     * loading flag set here.
     */
    private suspend fun updateVehicle(id: Int) {
        localStateStore.setLoading(true)
        vehicleRepo.fetchVehicles().success?.let {
            globalStateStore.setVehicles(
                listOfVehicles = it,
                quantity = id
            )
            vehicleChangeLogging.handle(globalStateStore.currentState)
        }
        fetchPrice()
    }

    /**
     * Launches the payment sheet with the zone's accepted card types. A cost is passed only for
     * START_DURATION zones, and in that case pricingInfo must be non-null; the zone, its parkInfo
     * and its paymentOptions must also be non-null, or the !! operators throw.
     */
    private fun updateCardTypes() {
        val zoneInfo = globalStateStore.currentState.zone
        val cost = zoneInfo?.takeIf { it.zoneType == ZoneType.START_DURATION }?.let {
            globalStateStore.currentState.pricingInfo!!.totalPrice.formatDecimal()
        }
        val countryCode = zoneInfo?.countryCode
        val cardTypes = zoneInfo?.parkInfo!!.paymentOptions!!.creditCardTypesAccepted.toSet()

        gpaySheetProvider.launchPayment(
            price = cost,
            currencyCode = countryCode,
            acceptedPaymentTypes = cardTypes
        )
    }

    /**
     * Reloads pricing according to zone type and then clears both loading and error. A store call
     * that throws is caught, mapped and stored as the screen error. Zones of any other type, or a
     * null zone, only clear the flags.
     */
    private suspend fun fetchPrice() {
        try {
            val zone = globalStateStore.currentState
            when (zone.zone?.zoneType) {
                ZoneType.START_DURATION -> {
                    globalStateStore.updatePrice(loggedIn = true)
                }

                ZoneType.STARTSTOP -> {
                    globalStateStore.loadPromoCodes()
                }

                else -> {
                    // nothing to fetch for other zone types
                }
            }
            localStateStore.setLoadingAndError(false, null)
        } catch (e: Exception) {
            localStateStore.setError(e.mapException())
        }
    }

    /**
     * Each cost field goes through toString on a nullable value, so a missing breakdown or amount
     * is sent as the text "null" and not as an empty value.
     */
    private suspend fun logStartZoneTransactionEvent(
        zone: DetailedZone,
        hasLocationPermission: Boolean,
        paymentMethod: String,
        confirmationViewState: OnDemandConfirmationScreenViewState,
    ) {
        // The distance comes from the location provider and the permission flag; the zone's GPS
        // points are the target.
        val userDistance = getDistanceFromUserToZone(
            pmLocationProvider = locationProvider,
            hasLocationPermission = hasLocationPermission,
            zoneCoordinates = zone.gpsPoints,
        )
        val costBreakdown = confirmationViewState.estimatedPriceDetails.zone

        analyticsLogger.trackProduct(
            StartZoneTransactionEvent(
                parkingAmount = costBreakdown?.parkingPrice.toString(),
                transactionFee = costBreakdown?.serviceFee.toString(),
                paymentAmount = costBreakdown?.totalPrice?.amount.toString(),
                internalZoneCode = confirmationViewState.location.internalZoneCode,
                userDistance = userDistance,
                androidRefactoredFlow = "true",
                zoneLocationName = confirmationViewState.location.locationName.toString(),
                supplierName = zone.supplierName.toString(),
                supplierId = zone.supplierId.toString(),
                parkingType = ParkingType.ZONE.value,
                signageCode = confirmationViewState.location.signageCode,
                paymentMethod = paymentMethod,
                vehicleState = confirmationViewState.vehicle.vehicle?.state,
            )
        )
    }

    /**
     * Starts a parking session from the current session fields, with an optional digital-pay
     * payload; payment by Google Pay passes its result here, other paths pass null.
     */
    private suspend fun payForParking(digitalPayPaymentDetails: DigitalPayPaymentInfo?) {
        localStateStore.setLoading(true)
        val zone = globalStateStore.currentState.zone!!
        val zoneCode = zone.internalZoneCode
        val spaceNumber = globalStateStore.currentState.currentSession.spaceNumber
        val accessCode = globalStateStore.currentState.currentSession.accessCode
        val vehicleId = globalStateStore.currentState.currentSession.vehicleId
        // These reads happen outside the try, so a null zone or billing method throws out of this
        // method instead of reaching setError.
        val billingMethodId = globalStateStore.currentState.currentSession.selectedBillingMethod!!.billingMethodId
        val duration = globalStateStore.currentState.currentSession.durationInMinutes
        try {
            val result = onDemandRepo.startParkingSession(
                zoneCode = zoneCode,
                accessCode = accessCode,
                spaceNumber = spaceNumber,
                vehicleId = vehicleId,
                billingMethodId = billingMethodId,
                durationInMins = duration.toInt(),
                startTime = Instant.now().epochSecond,
                paymentData = digitalPayPaymentDetails,
                origin = analyticsEnabled.toSmsAction(),
            )
            // Logging and notification scheduling happen only after the repository call returns;
            // if either throws, the catch below treats the purchase as failed.
            purchaseLogging.handle(result)
            // The notification is scheduled over the returned session's start and stop times,
            // keyed by its parking action id.
            notificationProvider.schedule(
                result.startTime,
                result.stopTime,
                result.parkingActionId,
                result.signageCode,
                result.locationName
            )
            localStateStore.markPurchased()
        } catch (e: Exception) {
            val error = e.mapException()
            purchaseFailureAnalytics.handle(error)
            localStateStore.setError(error)
        }
    }

    /**
     * A success result takes priority and goes straight to payForParking with its payment details.
     * When both success and error are null, nothing changes.
     */
    private suspend fun handleGpayResult(resultCode: Int, data: Intent?) {
        val gpayResult = gpaySheetProvider.handleActivityResult(resultCode, data)

        if (gpayResult.success != null) {
            payForParking(gpayResult.success)
        } else if (gpayResult.error != null) {
            // a cancelled payment sheet is not reported as an error
            if (gpayResult.error?.code != "GPAY-499") {
                localStateStore.setError(gpayResult.error!!)
            }
        }
    }

    /**
     * The fetched payment-method list is not used itself; its success only decides whether the
     * chosen method is stored and logged. fetchPrice runs either way and clears loading.
     */
    private suspend fun updateBillingMethod(billingMethod: BillingMethod) {
        localStateStore.setLoading(true)
        paymentRepo.getPaymentMethods().success?.let {
            globalStateStore.setBillingMethod(billingMethod)
            paymentMethodChangeLogging.handle(globalStateStore.currentState)
        }
        fetchPrice()
    }

    /**
     * Each event is routed to one handler; Confirm, like UpdatedPromoCodes, ends in a price
     * reload.
     */
    override suspend fun handleAction(action: ConfirmationEvent) {
        when (action) {
            is ConfirmationEvent.UpdatedPaymentMethod -> updateBillingMethod(action.billingMethod)
            is ConfirmationEvent.ProcessGPayResponse -> handleGpayResult(action.resultCode, action.data)
            is ConfirmationEvent.UpdatedPromoCodes -> {
                // Compared with equals, so a promo-code list equal to the current discounts causes
                // no reload, while a list that differs in any element, or a null pricing state
                // compared with a non-null list, triggers one.
                if (globalStateStore.currentState.pricingInfo?.discounts?.discounts != action.promoCodes) {
                    fetchPrice()
                }
            }

            is ConfirmationEvent.UpdatedVehicle -> updateVehicle(action.id)
            is ConfirmationEvent.ShowVehicleDialog -> localStateStore.setShowChangeVehicleDialog(action.showDialog)
            is ConfirmationEvent.LogStartZoneTransactionEvent -> logStartZoneTransactionEvent(
                zone = action.zone,
                paymentMethod = action.paymentMethod,
                hasLocationPermission = action.hasLocationPermission,
                confirmationViewState = action.confirmationViewState,
            )

            // Opens the Google Pay sheet; its outcome comes back later as a ProcessGPayResponse
            // event.
            ConfirmationEvent.Back -> updateCardTypes()
            ConfirmationEvent.Confirm -> fetchPrice()
            ConfirmationEvent.Retry -> {
                // When the zone, its park info or its payment options are missing, navigation
                // still happens with an empty set of payment types.
                val paymentEnumSet = globalStateStore.currentState.zone?.parkInfo?.paymentOptions?.toPaymentEnumSet()
                    ?: EnumSet.noneOf(PaymentEnumSet::class.java)

                router.navigateToPaymentSelection(paymentEnumSet)
            }

            is ConfirmationEvent.Refresh -> {
                // Purchases without a digital-pay payload, so this path uses the already selected
                // billing method.
                payForParking(null)
            }

            ConfirmationEvent.Dismiss -> {
                // Requires a loaded zone; a null zone throws here instead of navigating.
                val zoneCode = globalStateStore.currentState.zone!!.internalZoneCode
                router.navigateToAddPromoCode(zoneCode)
            }
        }
    }
}
