/*
 * Hosts the on-demand parking creation screen as a Compose tree that reads its state from
 * OnDemandCreationViewModel and sends user actions back to it as OnDemandCreationAction values. At
 * checkout the fragment first shows a restrictions dialog if the zone has any. It then routes by
 * login status and zone type to login, confirmation, a camera scan, the gated parking screen or a
 * ticket takeover scanner. Ticket takeover uses either the ML Kit code scanner or a separate
 * scanner activity, chosen by a feature flag; both paths go to sessions on success or show the
 * error as a toast or a dialog. Results from the vehicle and billing pickers arrive as fragment
 * results and are forwarded to the view model as actions.
 */
package io.mitavik.ondemand.creation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.navGraphViewModels
import com.mitavik.parkcolumbus.R
import errors.GatedBarcodeErrorMap
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.repo.mapException
import io.mitavik.api.utils.DisplayError
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.core.theme.AppTheme
import io.mitavik.gatedbarcodescanner.TicketTakeoverActivity
import io.mitavik.googlecodescanner.ValidateTakeoverTicketWithGoogleUseCase
import io.mitavik.ondemand.confirmation.logging.PaymentMethodLogger
import io.mitavik.ondemand.confirmation.logging.VehicleLogger
import io.mitavik.ondemand.creation.components.DurationBottomSheet
import io.mitavik.ondemand.creation.components.FreeParkingDialog
import io.mitavik.ondemand.creation.components.RestrictionsDialog
import io.mitavik.ondemand.creation.components.SignageZonesDialog
import io.mitavik.ondemand.creation.components.TicketTakeoverErrorDialog
import io.mitavik.ondemand.graph.OnDemandViewModel
import io.mitavik.repo.ondemand.data.source.remote.api.di.OnDemandProvider
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.vehicles.VehicleInjectorUtils
import io.mitavik.ui.extensions.navigateFromFragment
import io.mitavik.ui.extensions.navigateFromFragmentToDeepLink
import io.mitavik.ui.extensions.navigateFromFragmentToDeepLinkWithOptions
import io.mitavik.ui.fragment.BaseFragment
import io.mitavik.utils.loading.Error
import io.mitavik.utils.viewmodel.CreatorViewModelFactory
import deeplink.AuthFlowLinks
import deeplink.OnDemandLinks
import deeplink.ParkingLinks
import app.ticket.takeover.TicketTakeoverProvider
import models.ondemand.ZoneRestriction as Restriction

/**
 * The opt-in is needed because the screen uses the Material modal bottom sheet state, which is
 * marked experimental.
 */
@ExperimentalMaterialApi
internal class OnDemandCreationFragment : BaseFragment() {

    /**
     * Built lazily on first access, so requireContext and arguments are read at that point and the
     * fragment must already be attached. The factory wires the repositories, loggers and ticket
     * validation use case into OnDemandCreationViewModelInitializer, together with a view model
     * scoped to the ondemand_graph back stack entry that outlives this screen.
     */
    internal val viewModel: OnDemandCreationViewModel by viewModels {
        val vehicleRepo = VehicleInjectorUtils.getVehicleRepo(requireContext())
        val ticketTakeoverRepo = TicketTakeoverProvider.createTicketTakeoverRepo(requireContext())
        val onDemandRepository = OnDemandProvider.provideOnDemandRepo(requireContext())
        val vehicleLogger = VehicleLogger(analyticsLogger)
        val paymentMethodLogger = PaymentMethodLogger(analyticsLogger)
        val validateTicketUseCase = ValidateTakeoverTicketWithGoogleUseCase(ticketTakeoverRepo)
        // Shared view model scoped to the on-demand navigation graph
        val graphVM = navGraphViewModels<OnDemandViewModel>(
            R.id.ondemand_graph,
            factoryProducer = OnDemandGraphViewModelFactoryProvider(this, onDemandRepository, vehicleRepo)
        )
        // graphVM is still a Lazy here, so the graph-scoped view model is only created when the
        // initializer reads it.
        CreatorViewModelFactory(
            this, arguments,
            creator = OnDemandCreationViewModelInitializer(
                this,
                onDemandRepository,
                vehicleLogger,
                paymentMethodLogger,
                validateTicketUseCase,
                graphVM
            )
        )
    }

    /**
     * Assigned in onCreate by initQrScanner and read by scanCodeWithGoogle, so a scan can only
     * start after onCreate has run.
     */
    private lateinit var qrScanner: GmsBarcodeScanner

    companion object {
        /**
         * Request code passed to startActivityForResult for the scanner activity; onActivityResult
         * handles only results that carry this code and ignores all others.
         */
        private const val GATED_CODE_SCANNER_CODE = 55
    }

    /**
     * Collects UI state, builds the sheet, scroll and event holders, and runs side effects keyed
     * on parts of that state. It shows at most one dialog, chosen by dialogType, and places the
     * screen content inside the duration bottom sheet.
     */
    @Composable
    fun OnDemandScreen(viewModel: OnDemandCreationViewModel) {
        // The State holder itself is kept, not just its value, so OnDemandScreenEvents and
        // OnDemandScreenContent can read the latest value when they run rather than a snapshot
        // from this composition.
        val uiStateHolder = viewModel.getUiState().collectAsState()
        val uiState by uiStateHolder
        // The sheet starts hidden, and skipHalfExpanded makes it move straight between hidden and
        // fully expanded.
        val sheetState =
            rememberModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Hidden,
                skipHalfExpanded = true
            )
        val coroutineScope = rememberCoroutineScope()
        val scrollState = rememberScrollState()
        // Starts at 0 and is passed as a mutable holder so the screen content can write to it;
        // remember keeps it across recompositions.
        val zoneHeight = remember { mutableStateOf(0f) }
        // remember has no keys, so this is built once per composition; it reads the state holder,
        // so its callbacks see the latest state.
        val events = remember {
            OnDemandScreenEvents(
                viewModel = viewModel,
                fragment = this,
                state = uiStateHolder,
                scope = coroutineScope,
                bottomSheetState = sheetState,
                scrollState = scrollState,
            )
        }

        // Keyed on the duration options, so it reruns only when they change. If there is no zone
        // or the zone has no duration options, the sheet is hidden so it cannot stay open with
        // nothing to pick.
        LaunchedEffect(uiState.sharedData.zone?.parkInfo?.durationOptions) {
            if (uiState.sharedData.zone?.parkInfo?.durationOptions == null) {
                sheetState.hide()
            }
        }

        // Runs on entry and whenever the zone type changes; once a zone with a type is present,
        // any open dialog is dismissed. The isAdded check skips this when the fragment is no
        // longer attached to its activity.
        LaunchedEffect(uiState.sharedData.zone?.zoneType) {
            if (uiState.sharedData.zone?.zoneType != null && isAdded) {
                viewModel.submitAction(OnDemandCreationAction.Dismiss)
            }
        }

        // Runs when it enters composition and each time the flag changes; while the flag is true
        // it leaves for the sessions screen.
        LaunchedEffect(uiState.ticketScanned) {
            if (uiState.ticketScanned) {
                handleSuccessfulTicketTakeover()
            }
        }

        // Only one dialog can show because dialogType selects a single branch, and every dismiss
        // sends Dismiss to the view model rather than hiding the dialog locally.
        when (uiState.dialogType) {
            CreationDialogType.SIGNAGE_ZONES -> SignageZonesDialog(
                signageZones = uiState.signageZones,
                onSelection = events.onNewZoneClick,
                onDismiss = {
                    viewModel.submitAction(OnDemandCreationAction.Dismiss)
                }
            )

            CreationDialogType.FREE_PARKING -> FreeParkingDialog(
                durationInMins = uiState.sharedData.currentSession.durationInMinutes,
                onDismiss = {
                    viewModel.submitAction(OnDemandCreationAction.Dismiss)
                }
            )

            // The dialog appears only when zoneAdditions carries a restrictions list; if either is
            // null, nothing is drawn for this dialog type. Confirming moves on to the next screen
            // and then dismisses.
            CreationDialogType.RESTRICTIONS -> uiState.zoneAdditions?.restrictions?.let { restrictions ->
                RestrictionsDialog(
                    restrictions = restrictions,
                    onConfirm = {
                        determineNextScreen(
                            uiState.isLoggedIn,
                            uiState.sharedData.zone!!.internalZoneCode,
                            uiState.sharedData.zone?.zoneType ?: ZoneType.UNKNOWN
                        )
                        viewModel.submitAction(OnDemandCreationAction.Dismiss)
                    },
                    onDismiss = {
                        viewModel.submitAction(OnDemandCreationAction.Dismiss)
                    }
                )
            }

            // The content comes from state.error. A TitleMessageError draws nothing here because
            // handleFailedTicketTakeover shows that kind as a toast instead, and every button of
            // both alert kinds only dismisses.
            CreationDialogType.TICKET_TAKEOVER_ERROR -> {
                val displayError =
                    (uiState.error as? CreationError.TicketTakeoverError)?.displayError
                when (displayError) {
                    is DisplayError.TitleMessageError -> {}
                    is DisplayError.DualButtonAlert -> {
                        TicketTakeoverErrorDialog(
                            title = displayError.title,
                            text = displayError.message,
                            positiveButton = displayError.positiveButton,
                            negativeButton = displayError.negativeButton,
                            onCancel = {
                                viewModel.submitAction(OnDemandCreationAction.Dismiss)
                            },
                            onConfirm = {
                                viewModel.submitAction(OnDemandCreationAction.Dismiss)
                            }
                        )
                    }

                    is DisplayError.SingleButtonAlert -> {
                        TicketTakeoverErrorDialog(
                            title = displayError.title,
                            text = displayError.message,
                            positiveButton = displayError.positiveButton,
                            onConfirm = {
                                viewModel.submitAction(OnDemandCreationAction.Dismiss)
                            }
                        )
                    }

                    else -> {}
                }
            }

            else -> {}
        }

        // The screen content is the body of the duration sheet, so the sheet overlays it, and a
        // picked duration is passed to events.onDurationSelected.
        DurationBottomSheet(
            sheetState,
            uiState.sharedData.zone?.parkInfo?.durationOptions,
            events.onDurationSelected
        ) {
            OnDemandScreenContent(
                viewState = uiStateHolder,
                scrollState = scrollState,
                events = events,
                zoneHeight = zoneHeight,
                fragment = this
            )
        }
    }

    /**
     * Called when the user checks out. A null or empty restrictions list goes straight to
     * determineNextScreen. Any restriction opens the restrictions dialog first, whose confirm
     * button then calls determineNextScreen: for example, a list of two restrictions shows the
     * dialog, while null skips it.
     */
    fun onCheckoutClick(
        isLoggedIn: Boolean,
        internalZoneCode: String,
        zoneType: ZoneType,
        restrictions: List<Restriction>?
    ) {
        if (restrictions.orEmpty().isNotEmpty()) {
            viewModel.submitAction(OnDemandCreationAction.SetDialog(CreationDialogType.RESTRICTIONS))
        } else {
            determineNextScreen(isLoggedIn, internalZoneCode, zoneType)
        }
    }

    /**
     * The scanner client and both fragment result listeners are set up before any view exists.
     * Results from the vehicle and billing pickers are matched by these request keys.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initQrScanner()

        setFragmentResultListener("selected_vehicle") { _, bundle ->
            handleVehicleResult(bundle)
        }

        setFragmentResultListener("selected_billing_method") { _, bundle ->
            handlePaymentResult(bundle)
        }
        // The cast requires the host to be an AppCompatActivity and throws a ClassCastException
        // otherwise; the action bar title is hidden for this screen.
        val parentActivity = activity as AppCompatActivity
        parentActivity.supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    /**
     * A user who is not logged in always goes to the auth selection flow, whatever the zone type.
     * Otherwise STARTSTOP and START_DURATION both open confirmation, EVAL opens the scan link
     * after camera permission is granted, AMANO opens the gated parking fragment, and
     * TICKET_TAKEOVER starts a scanner with zoneCode. Any other type, such as UNKNOWN, does
     * nothing.
     */
    internal fun determineNextScreen(
        isLoggedIn: Boolean,
        zoneCode: String,
        zoneType: ZoneType
    ) {
        if (!isLoggedIn) {
            navigateFromFragmentToDeepLink(AuthFlowLinks.selection())
        } else {
            when (zoneType) {
                ZoneType.STARTSTOP -> {
                    navigateFromFragmentToDeepLink(OnDemandLinks.confirmation())
                }

                ZoneType.START_DURATION -> {
                    navigateFromFragmentToDeepLink(OnDemandLinks.confirmation())
                }

                ZoneType.EVAL -> {
                    openEval()
                }

                ZoneType.AMANO -> {
                    openAmano()
                }

                ZoneType.TICKET_TAKEOVER -> {
                    // Check to see if the feature flag is turned on, if yes open Google scanner if not open
                    // PM scanner
                    openTicketTakeover(zoneCode)
                }

                else -> {}
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle, so it is disposed when the
            // view is destroyed rather than when the ComposeView is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    OnDemandScreen(viewModel = viewModel)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent every time the screen resumes, including when it returns from a scanner activity or
        // a picker.
        viewModel.submitAction(OnDemandCreationAction.Stop)
    }

    private fun openAmano() {
        navigateFromFragment(R.id.gatedParkingFragment)
    }

    private fun openEval() {
        // Navigation happens only if camera permission is granted, and the scan link is built with
        // 0.
        requestCameraPermissionAndDo(object : BaseFragment.PermissionGrantedListener {
            override fun onPermissionGranted() {
                navigateFromFragmentToDeepLink(ParkingLinks.scan(0))
            }
        })
    }

    private fun openTicketTakeover(ttizc: String) {

        // No permission request is made before the Google scanner. The activity path asks for
        // camera permission first, then passes ttizc under the TTIZC key, and its outcome comes
        // back through onActivityResult.
        if (ConfigBehavior.isFeatureEnabled(FeatureFlag.GOOGLE_BARCODE_SCANNER_ENABLED)) {
            scanCodeWithGoogle(ttizc)
        } else {
            requestCameraPermissionAndDo(object : BaseFragment.PermissionGrantedListener {
                override fun onPermissionGranted() {
                    val intent =
                        Intent(requireActivity(), TicketTakeoverActivity::class.java).apply {
                            putExtra(
                                "TTIZC",
                                ttizc
                            )
                        }
                    startActivityForResult(intent, GATED_CODE_SCANNER_CODE)
                }
            })
        }
    }

    private fun scanCodeWithGoogle(ttizc: String) {
        // On success, the raw value (empty if null) and the format are wrapped in the app's own
        // Barcode type and sent with ttizc as CodeScanned. A failed scan task is mapped to an
        // Error and shown through handleFailedTicketTakeover.
        qrScanner.startScan()
            .addOnSuccessListener { barcode: Barcode ->
                viewModel.submitAction(OnDemandCreationAction.CodeScanned(ttizc, io.mitavik.cameraanalyzer.analyzers.Barcode(barcode.rawValue.orEmpty(), barcode.format)))
            }
            .addOnFailureListener { e: java.lang.Exception ->
                handleFailedTicketTakeover(
                    requireActivity(),
                    e.mapException()
                )
            }
    }

    private fun handleFailedTicketTakeover(context: Context, error: Error) {
        // GatedBarcodeErrorMap turns the Error into a DisplayError, and its kind decides how it is
        // shown. A TitleMessageError becomes a long toast of the original error's message, not the
        // mapped one. Both alert kinds are stored in state with TICKET_TAKEOVER_ERROR so
        // OnDemandScreen draws the dialog, and any other kind is ignored.
        GatedBarcodeErrorMap.getDisplayError(context, error).apply {
            when (this) {
                is DisplayError.TitleMessageError -> {
                    Toast.makeText(context, error.message, Toast.LENGTH_LONG).show()
                }

                is DisplayError.DualButtonAlert -> {
                    viewModel.submitAction(
                        OnDemandCreationAction.SetErrorDialog(
                            CreationDialogType.TICKET_TAKEOVER_ERROR,
                            CreationError.TicketTakeoverError(this)
                        )
                    )
                }

                is DisplayError.SingleButtonAlert -> {
                    viewModel.submitAction(
                        OnDemandCreationAction.SetErrorDialog(
                            CreationDialogType.TICKET_TAKEOVER_ERROR,
                            CreationError.TicketTakeoverError(this)
                        )
                    )
                }

                else -> {}
            }
        }
    }

    private fun initQrScanner() {
        // Limits the ML Kit scanner to QR and Data Matrix codes; requireContext means this must
        // run while the fragment is attached, which holds in onCreate.
        val options = GmsBarcodeScannerOptions.Builder()
            .setBarcodeFormats(
                Barcode.FORMAT_QR_CODE,
                Barcode.FORMAT_DATA_MATRIX
            )
            .build()
        qrScanner = GmsBarcodeScanning.getClient(requireContext(), options)
    }

    // This is for PM Gated Barcode
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            GATED_CODE_SCANNER_CODE -> {
                // 200 is the scanner activity's success result
                if (resultCode == 200) {
                    handleSuccessfulTicketTakeover()
                } else {
                    // On failure the Error is read from the TTEC extra. If there is no host
                    // activity, no extras or no such parcelable, nothing is shown.
                    activity?.let { context ->
                        data?.extras?.apply {
                            (getParcelable<Error>("TTEC"))?.let { error ->
                                handleFailedTicketTakeover(
                                    context,
                                    error
                                )
                            }
                        }
                    }
                }
            }

            else -> {
                // do nothing
            }
        }
    }

    /**
     * Anything stored under billing_method that is not a BillingMethod is ignored.
     */
    private fun handlePaymentResult(data: Bundle) {
        (data.getSerializable("billing_method") as? BillingMethod)?.let { billingMethod ->
            viewModel.submitAction(
                OnDemandCreationAction.AddNewSelectedBillingMethod(
                    billingMethod
                )
            )
        }
    }

    /**
     * A missing or wrongly typed vehicle_value sends nothing.
     */
    private fun handleVehicleResult(data: Bundle) {
        val savedVehicle = data.getSerializable("vehicle_value") as? Vehicle
        // A missing flag reads as false. When true, the whole vehicle is sent as newly added;
        // otherwise only its id is used to select an existing vehicle.
        val added = data.getBoolean("vehicle_added")
        savedVehicle?.let {
            viewModel.submitAction(
                if (added) {
                    OnDemandCreationAction.AddNewSelectedVehicle(savedVehicle)
                } else {
                    OnDemandCreationAction.SetSelectedVehicle(savedVehicle.vehicleId)
                }
            )
        }
    }

    private fun handleSuccessfulTicketTakeover() {
        // Popping up to the ondemand_graph inclusively removes the whole on-demand flow from the
        // back stack, so pressing back on sessions does not return here.
        navigateFromFragmentToDeepLinkWithOptions(
            ParkingLinks.sessions(),
            NavOptions.Builder().setPopUpTo(R.id.ondemand_graph, true).build()
        )
    }
}
