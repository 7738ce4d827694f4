/*
 * Hosts the on-demand parking confirmation screen as a Compose view inside a fragment. Its
 * repositories are built lazily and handed to a view model scoped to the ondemand navigation
 * graph, so sibling screens of that graph share the same state. Results returned by the vehicle,
 * billing and discount screens, the user's taps and the Google Pay activity result all become
 * ConfirmationEvents submitted to the dispatcher. The dispatcher's uiStateFlow drives what the
 * composable renders. onCreate leaves the screen when the shared state holds no zone.
 */
package io.mitavik.ondemand.confirmation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import app.analytics.events.OnDemCheckoutSelectCompletePurchaseEvent
import app.analytics.events2.ViewConfirmationScreenEvent
import com.mitavik.parkcolumbus.R
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.core.theme.AppTheme
import io.mitavik.ondemand.graph.OnDemandViewModel
import io.mitavik.repo.ondemand.data.source.remote.api.di.OnDemandProvider
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType
import io.mitavik.repo.ondemand.data.source.remote.api.repository.NewOnDemandRepository
import io.mitavik.repo.payments.PaymentRepo
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.repo.payments.PaymentRepoFactory
import io.mitavik.repo.payments.util.GPayUtils
import io.mitavik.repo.vehicles.VehicleInjectorUtils
import io.mitavik.repo.vehicles.VehicleRepo
import io.mitavik.ui.components.BackButtonTopBarScaffold
import io.mitavik.ui.extensions.navigateUpFromFragment
import io.mitavik.ui.fragment.BaseFragment
import io.mitavik.utils.viewmodel.CreatorViewModelFactory

internal class OnDemandConfirmationFragment : BaseFragment() {

    /**
     * Built on first access because requireContext() throws before the fragment is attached, so
     * nothing may read this before attachment; the same holds for the other lazy repositories
     * below.
     */
    internal val paymentRepo: PaymentRepo by lazy {
        PaymentRepoFactory.createPaymentRepo(requireContext())
    }

    internal val onDemandRepo: NewOnDemandRepository by lazy {
        OnDemandProvider.provideOnDemandRepo(requireContext())
    }

    internal val vehicleRepo: VehicleRepo by lazy {
        VehicleInjectorUtils.getVehicleRepo(requireContext())
    }

    internal val gPayUtils: GPayUtils by lazy {
        GPayUtils(false, requireContext(), DefaultApiServiceFactory.instance.defaultGson)
    }

    /**
     * Lazy because findNavController() only resolves once the fragment sits in a NavHost.
     */
    internal val router by lazy { OnDemandConfirmationRouter(findNavController()) }

    /**
     * Scoped to the ondemand_graph back stack entry, so every fragment of that graph gets one
     * instance. The creator runs only when none exists yet, and only then does it force the three
     * lazy repositories.
     */
    internal val graphStore by navGraphViewModels<OnDemandViewModel>(R.id.ondemand_graph) {
        CreatorViewModelFactory(this, arguments, creator = { _, _ -> OnDemandViewModel(onDemandRepo, vehicleRepo, paymentRepo) })
    }

    internal val localStore by viewModels<OnDemandConfirmationViewModel> {
        CreatorViewModelFactory(this, arguments, creator = { _, _ -> OnDemandConfirmationViewModel() })
    }

    /**
     * The factory receives this fragment itself. Every UI action and fragment result below funnels
     * into this object through submitAction.
     */
    internal val dispatcher by viewModels<OnDemandConfirmationDispatcher> {
        CreatorViewModelFactory(this, arguments, creator = OnDemandConfirmationDispatcherFactory(this))
    }

    /**
     * Listens on key "selected_vehicle". A missing value or one that is not a Vehicle is dropped
     * silently; otherwise only its vehicleId is forwarded.
     */
    private fun listenForVehicleUpdates(handler: (ConfirmationEvent) -> Unit) {
        setFragmentResultListener("selected_vehicle") { _, bundle ->
            (bundle.getSerializable("vehicle_value") as? Vehicle)?.let { handler(ConfirmationEvent.UpdatedVehicle(it.vehicleId)) }
        }
    }

    /**
     * Unlike the vehicle listener, this forwards the whole BillingMethod, and drops anything that
     * is not one.
     */
    private fun listenForPaymentUpdates(handler: (ConfirmationEvent) -> Unit) {
        setFragmentResultListener("selected_billing_method") { _, bundle ->
            (bundle.getSerializable("billing_method") as? BillingMethod)?.let { handler(ConfirmationEvent.UpdatedPaymentMethod(it)) }
        }
    }

    /**
     * A null list submits nothing. Duplicates collapse through toSet, so ["A","A","B"] is sent as
     * {A, B}.
     */
    private fun listenForPromoCodesAdded(handler: (ConfirmationEvent) -> Unit) {
        setFragmentResultListener("add_zone_discounts_result") { _, bundle ->
            bundle.getStringArrayList("discounts")?.let { handler(ConfirmationEvent.UpdatedPromoCodes(it.toSet())) }
        }
    }

    /**
     * Runs two side effects, then draws the scaffold; the fragment supplies every action as a
     * lambda built in onCreateView.
     */
    @Composable
    fun OnDemandConfirmationScreen(
        confirmationViewState: OnDemandConfirmationScreenViewState,
        abTestOptions: ConfirmationVariantProvider,
        editVehicleAction: () -> Unit,
        addPromoCodeAction: () -> Unit,
        editDurationAction: () -> Unit,
        editPaymentMethodAction: () -> Unit,
        completeCheckoutAction: () -> Unit,
        completeCheckoutWithGPayAction: () -> Unit,
        addVehicleDialogStateAction: () -> Unit,
        clearVehicleDialogStateAction: () -> Unit,
    ) {
        // Keyed on the zone type, so the event is re-logged only when that type changes, not on
        // every recomposition. UNKNOWN is skipped. Nullable fields pass through toString(), so a
        // null parkingPrice is sent as the text "null".
        LaunchedEffect(graphStore.currentState.zone?.zoneType) {
            graphStore.currentState.zone?.apply {
                if (zoneType != ZoneType.UNKNOWN) {
                    analyticsLogger.trackProduct(
                        ViewConfirmationScreenEvent(
                            parkingAmount = confirmationViewState.estimatedPriceDetails.zone?.parkingPrice.toString(),
                            transactionFee = confirmationViewState.estimatedPriceDetails.zone?.serviceFee.toString(),
                            paymentAmount = confirmationViewState.estimatedPriceDetails.zone?.totalPrice?.amount.toString(),
                            paymentMethod = graphStore.currentState.currentSession.selectedBillingMethod?.billingType.toString(),
                            parkingType = ParkingType.ZONE.value,
                            signageCode = signageCode,
                            internalZoneCode = internalZoneCode,
                            zoneLocationName = locationName.toString(),
                            supplierId = supplierId.toString(),
                            supplierName = supplierName.toString(),
                            androidRefactoredFlow = "true",
                        )
                    )
                }
            }
        }
        // A purchase ends on the Sessions tab.
        LaunchedEffect(confirmationViewState.wasPurchased) {
            // Keyed on wasPurchased, so this runs again only when the flag changes, and it
            // navigates only when the flag is true.
            if (confirmationViewState.wasPurchased) router.navigateToActiveSessions(0)
        }
        // The top bar's back button is wired to editDurationAction, which in onCreateView goes to
        // router.navigateToEditDuration().
        BackButtonTopBarScaffold(
            title = "Confirm and Pay",
            onBackButtonPressed = editDurationAction
        ) {
            // The call returns something that is invoked straight away with (); it is also handed
            // this fragment.
            OnDemandConfirmationScreenContent(
                confirmationViewState = confirmationViewState,
                abTestOptions = abTestOptions,
                clearVehicleDialogStateAction = clearVehicleDialogStateAction,
                editVehicleAction = editVehicleAction,
                completeCheckoutWithGPayAction = completeCheckoutWithGPayAction,
                completeCheckoutAction = completeCheckoutAction,
                editDurationAction = editDurationAction,
                editPaymentMethodAction = editPaymentMethodAction,
                addPromoCodeAction = addPromoCodeAction,
                fragment = this,
                addVehicleDialogStateAction = addVehicleDialogStateAction
            )()
        }
    }

    /**
     * Every activity result, whatever its requestCode, is forwarded as a ProcessGPayResponse
     * carrying resultCode and data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dispatcher.submitAction(ConfirmationEvent.ProcessGPayResponse(resultCode, data))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Navigate back if there is no zone in the view state
        if (graphStore.stateFlow.value.zone == null) {
            // The check reads stateFlow.value once, at creation; a zone set later does not re-run
            // it.
            navigateUpFromFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registered on each view creation. A new listener for the same key replaces the earlier
        // one, so recreating the view does not stack handlers.
        listenForVehicleUpdates { dispatcher.submitAction(it) }
        listenForPaymentUpdates { dispatcher.submitAction(it) }
        listenForPromoCodesAdded { dispatcher.submitAction(it) }

        val editVehicleAction: () -> Unit = { router.navigateToListVehicles() }
        val editDurationAction: () -> Unit = { router.navigateToEditDuration() }
        // Tapping the payment method submits Retry to the dispatcher rather than navigating.
        val editPaymentMethodAction: () -> Unit = { dispatcher.submitAction(ConfirmationEvent.Retry) }
        // The promo code action submits Dismiss to the dispatcher.
        val addPromoCodeAction: () -> Unit = { dispatcher.submitAction(ConfirmationEvent.Dismiss) }
        // Both checkout lambdas log the same purchase event first. This path then submits Refresh,
        // and the Google Pay path submits Back.
        val completeCheckoutNonGPayAction: () -> Unit = {
            analyticsLogger.trackProductEvent(OnDemCheckoutSelectCompletePurchaseEvent())
            dispatcher.submitAction(ConfirmationEvent.Refresh)
        }
        val completeCheckoutGPayAction: () -> Unit = {
            analyticsLogger.trackProductEvent(OnDemCheckoutSelectCompletePurchaseEvent())
            dispatcher.submitAction(ConfirmationEvent.Back)
        }
        // The vehicle dialog's visibility lives in dispatcher state, toggled through
        // ShowVehicleDialog(false) here and ShowVehicleDialog(true) below.
        val clearVehicleDialog : () -> Unit = {dispatcher.submitAction(ConfirmationEvent.ShowVehicleDialog(false))}
        val addVehicleDialog : () -> Unit = {dispatcher.submitAction(ConfirmationEvent.ShowVehicleDialog(true))}
        // Built once per view creation from ConfigBehavior and passed down unchanged as
        // abTestOptions.
        val onDemandConfirmationABTestOptions = ConfirmationVariantProvider(ConfigBehavior)
        return ComposeView(requireContext()).apply {
            // Ties disposal to the view tree's lifecycle, so the composition ends with the
            // fragment's view, not with the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    // The initial value is null, so nothing renders until the dispatcher emits its
                    // first state.
                    dispatcher.uiStateFlow.collectAsState(null).value?.let { confirmationViewState ->
                    OnDemandConfirmationScreen(
                        confirmationViewState = confirmationViewState,
                        abTestOptions = onDemandConfirmationABTestOptions,
                        editVehicleAction = editVehicleAction,
                        addPromoCodeAction = addPromoCodeAction,
                        editDurationAction = editDurationAction,
                        editPaymentMethodAction = editPaymentMethodAction,
                        completeCheckoutAction = completeCheckoutNonGPayAction,
                        completeCheckoutWithGPayAction = completeCheckoutGPayAction,
                        addVehicleDialogStateAction = addVehicleDialog,
                        clearVehicleDialogStateAction = clearVehicleDialog,
                    )
                    }
                }
            }
        }
    }
}
