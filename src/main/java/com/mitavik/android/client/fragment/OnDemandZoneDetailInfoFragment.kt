/*
 * Shows one on-demand parking zone and leads the user toward starting a session. The fragment
 * loads vehicles and billing methods, then fetches the zone for the chosen vehicle. The result
 * arrives in onZoneDetailInfoSuccess, which stores the zone in parkViewModel and runs
 * initInformation. That method picks a not-allowed message, the unauthorized flow or the
 * authorized flow, and each flow enters scenes in the cost and vehicle areas. A duration pick
 * loads promotions and then a price, and the price callbacks re-enable the continue button. Most
 * state is shared through parkViewModel and its activeRequest, which several callbacks both read
 * and overwrite.
 */
package com.mitavik.android.client.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.mutableStateOf
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import androidx.transition.TransitionManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.MarkerOptions
import com.mitavik.android.client.ClientNavDirections
import com.mitavik.android.client.api.dataobjects.AmenitiesJSON
import com.mitavik.android.client.api.dataobjects.AmentityRestrictionResponse
import com.mitavik.android.client.api.dataobjects.RestrictionsJSON
import com.mitavik.android.client.api.repo.AmenityRestrictionRepo
import com.mitavik.ondemand.legacy.api.OnDemandRepository
import app.binding.OnDemandZoneInfoBinding as ActivityOnDemandZoneInfoBinding
import com.mitavik.android.client.fragment.gated.GatedDirections
import com.mitavik.android.client.fragment.payments.PaymentsBottomSheet
import com.mitavik.android.features.utils.exceptions.NonExistentSupplierIdOrInternalZoneException
import com.mitavik.location.LocationProvider
import com.mitavik.location.PMLocationProvider
import com.mitavik.ondemand.legacy.api.ParkingZonePriceUnauthenticatedResponse
import com.mitavik.ondemand.legacy.api.ZoneResponse
import com.mitavik.parkcolumbus.R
import com.mitavik.vehicles.views.VehicleRadioGroup
import app.parking.callbacks.GatedParkingListener
import app.parking.callbacks.MultipleZoneCallback
import app.parking.callbacks.ParkingZonePriceCallback
import app.parking.callbacks.PromotionCodesCallback
import app.parking.callbacks.ZoneDetailInfoCallback
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.analytics.constants.ZoneSelectMethod
import io.mitavik.analytics.providers.braze.BrazeAttribute
import io.mitavik.analytics.providers.braze.BrazeCustomEvents
import io.mitavik.analytics.providers.braze.logOnDemandPurchase
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.models.zone.ParkingZonePriceResponse
import io.mitavik.api.shared.models.zone.PromotionCode
import io.mitavik.api.shared.models.zone.TimeBlock
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.api.utils.DisplayError
import io.mitavik.api.utils.DurationOptionsSelection
import io.mitavik.api.utils.DurationUtil
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.core.theme.AppTheme
import io.mitavik.gatedbarcodescanner.TicketTakeoverActivity
import io.mitavik.map.ui.zone.LocationType
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.util.BillingMethodFilters
import io.mitavik.ui.components.PaymentMethodItem
import io.mitavik.ui.extensions.navigateBack
import io.mitavik.ui.extensions.navigateToDeepLink
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.ui.extensions.navigateToWithArgs
import io.mitavik.ui.fragment.BaseFragment
import io.mitavik.ui.view.ActiveSessionTime
import io.mitavik.utils.extensions.viewLifecycle
import io.mitavik.utils.loading.Error
import app.analytics.events.ZoneDetailConfirmProceedEvent
import app.analytics.events.ZoneDetailRestoreInstanceStateEvent
import app.analytics.events.ZoneDetailSelectAcctSelectionEvent
import app.analytics.events.ZoneDetailSelectAddNewVehicleEvent
import app.analytics.events.ZoneDetailSelectChangeDurationEvent
import app.analytics.events.ZoneDetailSelectChangeVehicleEvent
import app.analytics.events.ZoneDetailSelectConfirmDurationEvent
import app.analytics.events.ZoneDetailShowMoreVehiclesEvent
import app.analytics.events2.ChangeVehicleEvent
import app.analytics.events2.SelectDurationEvent
import app.reminders.NetworkUtils
import app.ui.adapters.AmenitiesAdapter
import app.zone.duration.DurationPickerSheet
import deeplink.AuthFlowLinks
import errors.GatedBarcodeErrorMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import payments.methods.buildDescription
import payments.methods.buildOptions
import ixrelix.VehicleSelector
import ui.adapters.PaymentMethodViewHolder
import zonemap.ZonePinViewHelper
import java.math.BigDecimal

/**
 * The repository and sheet callbacks report straight back to this class. Many of them return early
 * when the fragment is no longer added, because the views they touch would be gone.
 */
class OnDemandZoneDetailInfoFragment :
    AppBaseFragment(),
    OnMapReadyCallback,
    ZoneDetailInfoCallback,
    MultipleZoneCallback,
    DurationPickerSheet.SelectionListener,
    ParkingZonePriceCallback,
    PaymentMethodViewHolder.PaymentClickListener,
    GatedParkingListener {
    /**
     * Assigned only in selectDurationScene's enter action, like the other duration views. Reading
     * it before that scene has been entered throws, because it is lateinit.
     */
    private lateinit var selectDuration: TextView
    /**
     * Copied from the navigation arguments in onViewCreated. It is the zone code put on the ticket
     * takeover intent, and it is separate from activeRequest.internalZoneCode.
     */
    private lateinit var internalZoneCode: String
    /**
     * Scrolled to the bottom after an authenticated price arrives, so the price and continue
     * button come into view.
     */
    private lateinit var scrollView: ScrollView

    var binding: ActivityOnDemandZoneInfoBinding by viewLifecycle()

    // Bottom sheet for duration
    private lateinit var zoneDetailBottomDialogFragment: DurationPickerSheet

    /**
     * Scenes and price callbacks rewrite its text, visibility and enabled state. timeChosen and
     * predefinedChosen disable it, and only the price success callbacks enable it again.
     */
    private lateinit var continueButton: Button
    /**
     * Assigned only in noParkingAllowedScene's enter action. Callers enter that scene first and
     * then write these texts.
     */
    private lateinit var noParkingTitle: TextView
    private lateinit var noParkingMessage: TextView
    /**
     * setTime writes its accessibility description, so the select-duration scene must have been
     * entered before a duration is set.
     */
    private lateinit var durationContainer: ConstraintLayout

    /**
     * Either the select-duration scene or the start/stop scene assigns this, whichever was entered
     * last. The price callbacks then write into that scene's view.
     */
    private lateinit var parkingLabelPrice: TextView
    private lateinit var selectLabelGroup: Group

    /**
     * Like parkingLabelPrice, this comes from whichever of the two price-showing scenes was
     * entered last.
     */
    private lateinit var priceLoader: ProgressBar

    // Scenes
    private lateinit var sceneTransition: Transition
    /**
     * vehicleScene and emptyVehicleScene share the vehiclelayout root. Entering one replaces the
     * views of the other.
     */
    private lateinit var vehicleScene: Scene
    private lateinit var emptyVehicleScene: Scene
    /**
     * This scene and the remaining ones share the costLayout root. At most one of them shows at a
     * time, because entering a scene replaces its root's children.
     */
    private lateinit var paymentNotAccpetedScene: Scene
    private lateinit var amanoScene: Scene
    private lateinit var evalScene: Scene
    private lateinit var selectDurationScene: Scene
    private lateinit var noParkingAllowedScene: Scene
    private lateinit var startStopScene: Scene
    /**
     * Passed to markSelectedVehicle whenever the vehicle scene is entered. It is set for
     * vehicle-related not-allowed reasons and reset to false at the start of each initInformation.
     */
    private var vehicleHasError = false

    /**
     * Only internalZoneCode is read from these arguments.
     */
    val args: ZoneDetailArgs by navArgs()

    /**
     * Built from the zone's parkInfo by DurationUtil in both flows and handed to the
     * DurationPickerSheet.
     */
    private var options: List<DurationOptionsSelection> = emptyList()

    /**
     * Set when the eval scene is entered. decideOptions then sends the continue button to gated
     * parking instead of confirmation, as long as no restrictions are stored.
     */
    private var isGatedContinue = false
    /**
     * Loaded in onViewCreated's coroutine. An empty list makes the authorized flow show the
     * payment-not-accepted scene, and makes that scene's change button open the payment graph
     * instead of the sheet.
     */
    private var billingMethods: List<BillingMethod> = emptyList()

    // Amenity recycler view
    lateinit var amenitiesAdapter: AmenitiesAdapter
    /**
     * amenities holds the amenities currently shown. amenitiesLongList holds all amenities with a
     * non-blank code, and is used when the list is expanded.
     */
    private var amenities: ArrayList<AmenitiesJSON> = arrayListOf()
    private var amenitiesLongList: ArrayList<AmenitiesJSON> = arrayListOf()
    /**
     * Total from the latest price response. It is reported as the purchase total after a
     * successful ticket takeover, or as an empty string when null.
     */
    private var totalPrice: BigDecimal? = null

    // Restrictions list
    private var restrictions: ArrayList<RestrictionsJSON> = arrayListOf()
    /**
     * When true, a new-garage zone in the authorized flow shows the payment-not-accepted scene
     * instead of the eval scene.
     */
    private var shouldShouldPaymentNotAccepted = false

    /**
     * True only while the agreed restrictions alert opens gated parking.
     */
    private var restrictionsAgreed = false

    /**
     * Assigned in setHeaderInfo from parkViewModel.zone. Gated-parking handlers, initInformation
     * and the payment scene read it, so they need setHeaderInfo to have run first.
     */
    internal lateinit var currentZone: Zone
    private var position: CameraPosition? = null
    /**
     * Null until onMapReady. initInformation adds the pin and moves the camera only if the map is
     * already ready at that moment.
     */
    private var googleMap: GoogleMap? = null

    // List of vehicles
    private var vehicles: List<Vehicle> = emptyList()
    /**
     * Stays true once the user expands the vehicle list. Later entries of the vehicle scene then
     * add buttons in expanded form and keep the toggle hidden.
     */
    private var showMoreButtonClicked = false
    private lateinit var showMoreVehiclesButton: ToggleButton

    /**
     * Created in onCreateView. It supplies the city and state for the purchase event after a
     * ticket takeover.
     */
    private lateinit var locationProvider: LocationProvider
    /**
     * Assigned in the select-duration enter action. timeChosen and predefinedChosen make it
     * visible and set its time.
     */
    private lateinit var activeSessionTime: ActiveSessionTime

    /**
     * Created in onCreate. It builds the pin icon for the map marker.
     */
    private lateinit var bitmapGenerator: ZonePinViewHelper
    /**
     * This fragment, seen through GatedParkingListener. Calling openGatedParking() through it
     * picks the zero-argument override, which checks canOpenGatedParking before acting.
     */
    private val continueHandler: GatedParkingListener = this

    /**
     * Assigned in the select-duration enter action.
     */
    private lateinit var parkingRow: ConstraintLayout

    /**
     * Compose state that initInformation fills from the zone's payment options. Assigning value
     * replaces the whole list.
     */
    internal var paymentMethods = mutableStateOf(listOf<PaymentMethodItem>())

    /**
     * Assigned only when the change-payment button is tapped while billing methods exist.
     * listPaymentClick dismisses it, so it expects the sheet to have been shown first.
     */
    private lateinit var paymentBottomSheet: PaymentsBottomSheet

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState != null) {
            analyticsLogger.trackProductEvent(ZoneDetailRestoreInstanceStateEvent())
        }

        // With no zone code in the active request there is nothing to fetch. Returning here also
        // skips building the scenes, so the lateinit scene and view fields stay unassigned for
        // this view.
        if (parkViewModel.activeRequest.internalZoneCode == null) {
            return
        }

        // lateinit, so it is assigned here before any gated-parking path reads it.
        internalZoneCode = args.internalZoneCode

        // launchWhenStarted holds this block until the lifecycle reaches STARTED, which comes
        // after onViewCreated returns. The duration reset and the scene setup below therefore run
        // before the zone fetch that enters those scenes.
        lifecycleScope.launchWhenStarted {
            // Earlier choices in parkViewModel are kept. The first vehicle and first billing
            // method are used only when nothing has been chosen yet: with vehicles [A, B] and none
            // chosen, A becomes selected and its id and record are copied into activeRequest.
            vehicles = parkViewModel.getVehicles()
            billingMethods = parkViewModel.getBillingMethods()
            if (vehicles.isNotEmpty()) {
                if (parkViewModel.vehicle == null) {
                    parkViewModel.vehicle = vehicles[0]
                }
                parkViewModel.vehicle?.let {
                    parkViewModel.activeRequest.vehicleId = it.vehicleId
                    parkViewModel.activeRequest.internalVehicleRecord = it
                }
            }
            if (billingMethods.isNotEmpty() && parkViewModel.billingMethod == null) {
                parkViewModel.billingMethod = billingMethods[0]
            }

            // The zone fetch needs a zone code, space number and access code. If any is null, no
            // request is made, and the loading container stays up, because only the zone callbacks
            // hide it.
            with(parkViewModel.activeRequest) {
                val vehicleId = parkViewModel.activeRequest.vehicleId
                val internalZoneCode: String? = parkViewModel.activeRequest.internalZoneCode
                val spaceNumber =
                    parkViewModel.activeRequest.spaceNumber
                val accessCode = parkViewModel.activeRequest.accessCode
                if (internalZoneCode != null && spaceNumber != null && accessCode != null) {
                    parkViewModel.getZoneByVehicle(
                        vehicleId,
                        internalZoneCode,
                        spaceNumber,
                        accessCode,
                        this@OnDemandZoneDetailInfoFragment,
                    )
                }
            }
        }
        // Clears any duration from an earlier visit, so the flows open the picker instead of
        // re-pricing an old duration. Zone reloads later in the same view keep the duration that
        // timeChosen stored, because only this line resets it.
        parkViewModel.activeRequest.durationInMinutes = 0
        continueButton = view.findViewById(R.id.continue_button)
        continueButton.setOnClickListener {
            // All continue taps go through decideOptions, whichever scene last set the button's
            // text.
            decideOptions()
        }
        scrollView = view.findViewById(R.id.zone_scrollview)

        // Used only with TransitionManager.go for the no-parking scene. The other scenes are
        // entered directly with Scene.enter, which does not animate.
        sceneTransition = TransitionInflater.from(view.context).inflateTransition(R.transition.fade_change)!!

        // getSceneForLayout returns the same Scene for the same root and layout, so repeated views
        // reuse cached scenes. Entering any costLayout scene replaces whatever this root showed.
        paymentNotAccpetedScene =
            Scene.getSceneForLayout(
                binding.includeDetailContent.costLayout,
                R.layout.payment_not_accepted_scene,
                view.context,
            )

        evalScene =
            Scene.getSceneForLayout(
                binding.includeDetailContent.costLayout,
                R.layout.gated_eval_layout_scene,
                view.context,
            )

        // The vehicle-area scenes are built on vehiclelayout, separate from the cost area, so a
        // vehicle scene and a cost scene can show together.
        emptyVehicleScene =
            Scene.getSceneForLayout(
                binding.includeDetailContent.vehiclelayout,
                R.layout.add_vehicle_zone_layout,
                view.context,
            )

        vehicleScene =
            Scene.getSceneForLayout(
                binding.includeDetailContent.vehiclelayout,
                R.layout.show_vehicle_zone_layout,
                view.context,
            )

        amanoScene =
            Scene.getSceneForLayout(
                binding.includeDetailContent.costLayout,
                R.layout.gated_layout_scene,
                view.context,
            )

        selectDurationScene =
            Scene.getSceneForLayout(
                binding.includeDetailContent.costLayout,
                R.layout.parking_duration_layout,
                view.context,
            )

        noParkingAllowedScene =
            Scene.getSceneForLayout(
                binding.includeDetailContent.costLayout,
                R.layout.no_parking_allowed_scene,
                view.context,
            )

        startStopScene =
            Scene.getSceneForLayout(
                binding.includeDetailContent.costLayout,
                R.layout.start_stop_scene,
                view.context,
            )

        // Enter actions must be registered before any flow enters a scene. The zone response that
        // triggers the flows comes from the coroutine above, which runs later.
        setupOnSceneEnterEvents(savedInstanceState, view)

        // The payment methods composable is given this fragment. initInformation updates
        // paymentMethods from the zone's payment options.
        binding.includeDetailContent.composeView.setContent {
            AppTheme {
                PaymentMethodsContent(
                    fragment = this@OnDemandZoneDetailInfoFragment,
                )()
            }
        }
        // Ties the toolbar to the host activity's nav controller, so up navigation follows the
        // navigation graph.
        activity?.let {
            val navController = Navigation.findNavController(it, R.id.nav_host_fragment)
            val appBarConfiguration = AppBarConfiguration.Builder(navController.graph).build()

            NavigationUI.setupWithNavController(
                binding.includeTopBar.zoneSpaceToolbar,
                navController,
                appBarConfiguration,
            )
        }
    }

    /**
     * Registers what each scene does when entered. Each entry inflates a fresh layout, so every
     * action looks up its views again, rebinds listeners and fills the lateinit view fields that
     * the rest of the class uses. The map view also receives the saved state before getMapAsync,
     * and onMapReady later delivers the map.
     */
    private fun setupOnSceneEnterEvents(
        savedInstanceState: Bundle?,
        view: View,
    ) {
        binding.includeDetailContent.mapView.onCreate(savedInstanceState)
        binding.includeDetailContent.mapView.getMapAsync(this@OnDemandZoneDetailInfoFragment)
        // AMANO scene: the continue text becomes scan-your-ticket. Tapping the special container
        // opens gated parking with the zone's first garage implementation, but only when
        // parkViewModel allows it.
        amanoScene.setEnterAction {
            val specialContainer = view.findViewById<ConstraintLayout>(R.id.special_parking_container)
            continueButton.text = getString(R.string.scan_your_ticket)
            specialContainer.setOnClickListener {
                if (parkViewModel.canOpenGatedParking()) {
                    val gatedType = currentZone.garageImplementations!![0]
                    openGatedParking(gatedType, currentZone.isNewGarageImplementation)
                }
            }
        }

        // The continue button stays hidden in this scene until a price callback shows it again.
        selectDurationScene.setEnterAction {
            parkingLabelPrice = view.findViewById(R.id.parking_duration_price)
            durationContainer = view.findViewById(R.id.duration_container)
            activeSessionTime = view.findViewById(R.id.activeSessionTime)
            selectLabelGroup = view.findViewById(R.id.select_duration_label_group)
            selectDuration = view.findViewById(R.id.selection_duration)
            priceLoader = view.findViewById(R.id.price_loader)
            parkingRow = view.findViewById(R.id.parking_duration_row)
            continueButton.visibility = View.GONE

            // Skips showing the sheet when it is already visible. The flows assign
            // zoneDetailBottomDialogFragment right after entering this scene, before any tap can
            // reach here.
            durationContainer.setOnClickListener {
                if (!zoneDetailBottomDialogFragment.isVisible) {
                    analyticsLogger.trackProductEvent(ZoneDetailSelectChangeDurationEvent())

                    activity?.supportFragmentManager?.let {
                        zoneDetailBottomDialogFragment.show(it, "zone bottom")
                    }
                }
            }
        }
        // With no vehicles, tapping the container opens the vehicle graph in add mode.
        emptyVehicleScene.setEnterAction {
            val vehicleContainer = view.findViewById<ConstraintLayout>(R.id.vehicle_container)
            vehicleContainer.setOnClickListener {
                analyticsLogger.trackProductEvent(ZoneDetailSelectAddNewVehicleEvent())

                findNavController().navigateToWithArgs(
                    R.id.vehicle_graph,
                    bundleOf("vehicleMode" to VEHICLE_MODE_ADD),
                )
            }
        }

        vehicleScene.setEnterAction {
            val radioGroupVehicles = view.findViewById<VehicleRadioGroup>(R.id.radio_group_vehicles)
            showMoreVehiclesButton = view.findViewById(R.id.show_more_button_vehicles)
            val addNewVehicleButton = view.findViewById<Button>(R.id.add_new_vehicle)

            // Add label to each of the radio buttons
            vehicles.forEach {
                // Each button's id is the vehicle's id. That lets checkedId in the listener below
                // map back to a vehicle through findVehicleById.
                val radioButton =
                    RadioButton(requireContext()).apply {
                        layoutParams =
                            RadioGroup.LayoutParams(
                                RadioGroup.LayoutParams.MATCH_PARENT,
                                RadioGroup.LayoutParams.WRAP_CONTENT,
                                1.0F,
                            )
                        text =
                            it.getDescription(
                                getString(R.string.vehicle_default_indicator),
                                it,
                            )
                        id = it.vehicleId
                    }
                radioGroupVehicles.addVehicleButton(radioButton, showMoreButtonClicked)
            }

            // Update the selected vehicle
            parkViewModel.vehicle?.let { vehicle ->
                radioGroupVehicles.markSelectedVehicle(vehicle.vehicleId, vehicleHasError)
                // The current vehicle is checked before the change listener is attached. This
                // programmatic check therefore does not log a change or reload the zone.
                radioGroupVehicles.check(vehicle.vehicleId)
            }

            // The toggle appears with three or more vehicles and is hidden once the list has been
            // expanded. With 3 vehicles not yet expanded it is visible; after expanding and
            // re-entering the scene it is gone.
            if (vehicles.size >= 3) {
                showMoreVehiclesButton.visibility = View.VISIBLE
                if (showMoreButtonClicked) {
                    showMoreVehiclesButton.visibility = View.GONE
                }
            }
            // The add-vehicle button is shown and wired only while the vehicle count is under the
            // selector's limit.
            if (VehicleSelector.isUnderVehicleLimit(vehicles)) {
                addNewVehicleButton.setOnClickListener {
                    findNavController().navigateToWithArgs(
                        R.id.vehicle_graph,
                        bundleOf("vehicleMode" to VEHICLE_MODE_ADD),
                    )
                }
                addNewVehicleButton.visibility = View.VISIBLE
            }
            // A new selection is stored, logged, and sent with a zone refetch. The response
            // reaches onZoneDetailInfoSuccess, which reruns initInformation, so the allowed state,
            // scenes and price follow the new vehicle.
            radioGroupVehicles.setOnCheckedChangeListener { _, checkedId ->

                analyticsLogger.trackProductEvent(ZoneDetailSelectChangeVehicleEvent())

                val vehicle = VehicleSelector.findVehicleById(checkedId, vehicles)
                parkViewModel.vehicle = vehicle

                // When the vehicle or a zone field is null, toString sends the text null.
                analyticsLogger.trackProduct(
                    ChangeVehicleEvent(
                        vehicleId = parkViewModel.vehicle?.vehicleId.toString(),
                        vehicleIsDefault = parkViewModel.vehicle?.isDefault().toString(),
                        signageCode = parkViewModel.zone.signageCode.toString(),
                        parkingType = ParkingType.ZONE.value,
                        internalZoneCode = parkViewModel.zone.internalZoneCode.toString(),
                        zoneLocationName = parkViewModel.zone.locationName.toString(),
                        supplierId = parkViewModel.zone.supplierId.toString(),
                        supplierName = parkViewModel.zone.supplierName.toString(),
                    ),
                )

                // Inside this with block, vehicleId is the activeRequest property. The assignment
                // therefore updates the request whose values go into getZoneByVehicle.
                with(parkViewModel.activeRequest) {
                    vehicleId = checkedId
                    val icz = internalZoneCode
                    val spaceNumber = spaceNumber
                    val accessCode = accessCode
                    if (icz != null && spaceNumber != null && accessCode != null) {
                        parkViewModel.getZoneByVehicle(
                            vehicleId,
                            icz,
                            spaceNumber,
                            accessCode,
                            this@OnDemandZoneDetailInfoFragment,
                        )
                    }
                }
            }

            // Checking expands the list and remembers it. Unchecking collapses the list, but
            // showMoreButtonClicked stays true.
            showMoreVehiclesButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    showMoreButtonClicked = true
                    analyticsLogger.trackProductEvent(ZoneDetailShowMoreVehiclesEvent())
                    radioGroupVehicles.showAllVehicles()
                } else {
                    radioGroupVehicles.collapseVehicles()
                }
            }
        }

        // Eval scene: the continue text becomes generate-QR-code, and continue is routed to gated
        // parking. A tap on the special container here opens gated parking without consulting
        // canOpenGatedParking, unlike the AMANO scene.
        evalScene.setEnterAction {
            val specialContainer = view.findViewById<ConstraintLayout>(R.id.special_parking_container)
            continueButton.text = context?.getString(R.string.generate_qr_code)
            isGatedContinue = true
            specialContainer.setOnClickListener {
                val gatedType = currentZone.garageImplementations!![0]
                openGatedParking(gatedType, currentZone.isNewGarageImplementation)
            }
        }

        paymentNotAccpetedScene.setEnterAction {
            // The action reads resources and views, so it stops when the fragment is detached.
            if (!isAdded) return@setEnterAction
            val warningMessage = view.findViewById<TextView>(R.id.warning_msg)
            val noPaymentTitle = view.findViewById<TextView>(R.id.no_payment_title)
            val changeButton = view.findViewById<Button>(R.id.change_payment_button)
            val billingMethod = parkViewModel.billingMethod
            val creditCard = billingMethod?.creditCard
            val brand = creditCard?.cardBrand
            // The card brand is preferred, and the billing type is used when there is no brand. If
            // both are null, the title becomes add-payment and the message becomes payment-needed.
            // Otherwise the message is built from that value and the layout's title is kept.
            val missingBrand =
                brand ?: parkViewModel.billingMethod?.billingType
            missingBrand?.let {
                warningMessage.text =
                    BillingMethodFilters.buildDescription(resources, missingBrand)
            } ?: noPaymentTitle.setText(resources.getString(R.string.add_payment))
            missingBrand ?: warningMessage.setText(resources.getString(R.string.payment_needed))
            val paymentRecycler = view.findViewById<RecyclerView>(R.id.possible_billing_recycler)
            val acceptedTitle = view.findViewById<TextView>(R.id.accepted_payment_title)
            val divider = view.findViewById<View>(R.id.divider8)
            // The accepted-payment list, its title and its divider are all hidden in this scene.
            acceptedTitle.visibility = View.GONE
            paymentRecycler.visibility = View.GONE
            divider.visibility = View.GONE

            // With no billing methods, the payment graph opens in mode 0 with the zone's accepted
            // options. Otherwise the sheet opens: saving reaches SaveAndContinueListener, and
            // picking an existing method reaches listPaymentClick.
            changeButton.setOnClickListener { _ ->
                if (billingMethods.isEmpty()) {
                    findNavController().navigateToWithArgs(
                        R.id.payment_graph,
                        bundleOf(
                            "paymentMode" to 0,
                            "paymentOptions" to currentZone.parkInfo?.paymentOptions,
                        ),
                    )
                } else {
                    paymentBottomSheet = PaymentsBottomSheet(this, SaveAndContinueListener())
                    activity?.apply {
                        paymentBottomSheet.show(supportFragmentManager, "payment bottom sheet")
                    }
                }
            }
        }

        // Only looks up the two text views. Callers set their texts after entering the scene.
        noParkingAllowedScene.setEnterAction {
            noParkingTitle = view.findViewById(R.id.no_parking_title)
            noParkingMessage = view.findViewById(R.id.no_parking_msg)
        }

        // Entering start/stop loads promotions, and PromoCodesCallback then fetches the price,
        // which the price callbacks show in this scene's views.
        startStopScene.setEnterAction {
            parkingLabelPrice = view.findViewById(R.id.parking_duration_price)
            priceLoader = view.findViewById(R.id.price_loader)
            parkViewModel.zone.internalZoneCode?.let {
                parkViewModel.loadZonePromotions(it, PromoCodesCallback())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so the pin helper exists before any zone data arrives.
        bitmapGenerator = ZonePinViewHelper(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ActivityOnDemandZoneInfoBinding.inflate(inflater)
        // Kept for the purchase event logged after a successful ticket takeover.
        locationProvider = PMLocationProvider(requireContext())
        return binding.root
    }

    /**
     * Decides where continue goes. A logged-out user is sent to the auth selection deep link.
     * Otherwise restrictions come first, then gated parking, then confirmation. For example, a
     * logged-in user in an eval zone with one restriction gets the restrictions alert, and
     * agreeing there goes to confirmation, because that alert is opened as non-gated.
     */
    private fun decideOptions() {
        when {
            parkViewModel.isLoggedOut() -> {
                analyticsLogger.trackProductEvent(ZoneDetailSelectAcctSelectionEvent())
                findNavController().navigateToDeepLink(
                    AuthFlowLinks.selection(),
                )
            }

            else -> {
                analyticsLogger.trackProductEvent(ZoneDetailConfirmProceedEvent())
                when {
                    hasRestrictions() -> continueHandler.showRestrictions()
                    isGatedContinue -> continueHandler.openGatedParking()
                    else -> continueHandler.continueConfirmation()
                }
            }
        }
    }

    /**
     * True once getAmenities has stored at least one restriction with a non-blank code.
     */
    private fun hasRestrictions(): Boolean {
        return restrictions.isNotEmpty()
    }

    /**
     * Builds the screen from parkViewModel.zone once a zone has arrived. setHeaderInfo must run
     * first because it assigns currentZone, which everything below reads.
     */
    private fun initInformation() {
        setHeaderInfo()
        getAmenities()

        // Make the call to get the zone by signage code
        parkViewModel.getZoneBySignageCode(currentZone.signageCode!!, this)
        // Cleared so that only the not-allowed reason handled below can set the vehicle error
        // again.
        vehicleHasError = false

        // check permission
        val hasPermission =
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
        // The permission is only checked and passed along with the view-screen event. No request
        // is made here.
        val provider = PMLocationProvider(requireContext())

        // log analytics
        parkViewModel.logViewScreenEvent(analyticsLogger, currentZone, provider, hasPermission)

        // Runs on the IO dispatcher for the city and state lookup. The context is read up front,
        // and the event is skipped if the fragment is detached.
        lifecycleScope.launch(Dispatchers.IO) {
            val ctx = context ?: return@launch

            val addressLabelInfo = provider.getCityState()
            val brazeEvent =
                BrazeCustomEvents.EnterZoneDetailsPage(
                    BrazeAttribute.CityStateAttribute(addressLabelInfo.toString()),
                    BrazeAttribute.StateAttribute(addressLabelInfo?.subtitle),
                    BrazeAttribute.SupplierIdAttribute(currentZone.supplierId),
                    BrazeAttribute.SupplierNameAttribute(currentZone.supplierName),
                    BrazeAttribute.ZoneNumberAttribute(currentZone.signageCode),
                    BrazeAttribute.ZipCodeAttribute(addressLabelInfo?.code),
                )
            brazeEvent.logEvent(ctx)
        }
        // The limitation row shows only when the zone has a maximum parking time, formatted from
        // its total minutes.
        if (currentZone.parkInfo?.maxParkingTime == null) {
            binding.includeDetailContent.parkingLimitation.limitationLayout.visibility = View.GONE
        } else {
            binding.includeDetailContent.parkingLimitation.limitationLayout.visibility = View.VISIBLE

            currentZone.parkInfo?.let { parkInfo ->
                parkInfo.maxParkingTime?.let {
                    binding.includeDetailContent.parkingLimitation.parkingLimiatationTime.text =
                        NetworkUtils.formatDuration(
                            it.totalMinutes,
                            resources,
                        )
                }
            }
        }

        // The map is shown when the first GPS point is not of supplier type. When the list is
        // empty or that point is supplier type, the group session banner is hidden instead. A null
        // list changes nothing here.
        currentZone.gpsPoints?.let { gpsPointsList ->
            if (gpsPointsList.isNotEmpty() && gpsPointsList[ZERO].zoneGpsType != GPS_TYPE_SUPPLIER) {
                binding.includeDetailContent.mapView.visibility = View.VISIBLE

                // If the map is not ready yet, the map view shows with no pin or camera move.
                googleMap?.let { map ->
                    val lat = currentZone.gpsPoints!![ZERO].latitude
                    val lng = currentZone.gpsPoints!![ZERO].longitude

                    if (lat != null && lng != null) {
                        val gpsPoint = io.mitavik.api.shared.models.GpsPoints(lng.toDouble(), lat.toDouble())
                        // Centres on the first point at zoom level 17 and keeps the map's current
                        // tilt and bearing.
                        position =
                            CameraPosition(
                                gpsPoint.toLatLng(),
                                MAP_ZOOM_LEVEL,
                                map.cameraPosition.tilt,
                                map.cameraPosition.bearing,
                            )
                        val update = CameraUpdateFactory.newCameraPosition(position!!)

                        // Null zone fields become empty strings in the pin data.
                        val zoneData =
                            ZoneDataHolder(
                                gpsPoint,
                                currentZone.signageCode ?: "",
                                currentZone.locationName ?: "",
                                currentZone.internalZoneCode ?: "",
                                LocationType.UNDEFINED,
                            )
                        val pin = bitmapGenerator.createZonePinForState(zoneData, false)
                        map.addMarker(
                            MarkerOptions()
                                .position(gpsPoint.toLatLng())
                                .icon(pin),
                        )
                        map.moveCamera(update)
                    }
                }
            } else {
                binding.includeDetailContent.groupSessionBanner.visibility = View.GONE
            }
        }

        // The banner and disclaimer are shown only for group zones when the feature flag is on.
        // This can show the banner again after the map branch hid it.
        val isGroupZone = currentZone.parkInfo?.isGroupParkingZone == true

        if (isGroupZone && ConfigBehavior.isFeatureEnabled(FeatureFlag.GROUP_SESSIONS_BANNER_ENABLED)) {
            binding.includeDetailContent.groupSessionBanner.visibility = View.VISIBLE
            binding.includeDetailContent.disclaimer.visibility = View.VISIBLE
        }

        // Tapping the calculate area goes back one screen.
        binding.includeDetailContent.calculateLayout.setOnClickListener {
            findNavController().navigateBack()
        }

        // A not-allowed zone is handled only when it has a reason; with a null reason no scene
        // changes. Reasons are matched by substring in order, and the first match wins. Unknown
        // non-empty text is shown as-is, and an empty text gets the generic message.
        currentZone.parkInfo?.let { parkInfo ->
            if (!parkInfo.isParkingAllowed) {
                parkInfo.parkingNotAllowedReason?.let { msg ->
                    continueButton.visibility = View.GONE
                    binding.includeDetailContent.vehiclelayout.visibility = View.GONE

                    // Going to this scene runs its enter action. That assigns noParkingTitle and
                    // noParkingMessage before the branches below write them.
                    TransitionManager.go(noParkingAllowedScene, sceneTransition)
                    when {
                        // Vehicle-related reasons set vehicleHasError and show the vehicle scene,
                        // so the user can pick another vehicle. The flag reaches
                        // markSelectedVehicle when that scene is entered.
                        msg.contains("Already parked in zone") -> {
                            noParkingTitle.text =
                                resources.getString(R.string.cannot_start_session_title)
                            noParkingMessage.text =
                                resources.getString(R.string.cannot_start_session_change_vehicle)
                            vehicleHasError = true
                            showCurrentInformationCar()
                        }
                        msg.contains("beyond maximum restricted") -> {
                            noParkingTitle.text =
                                resources.getString(R.string.cannot_start_session_title)
                            vehicleHasError = true
                            // Group zones get the maximum-duration wording; other zones get the
                            // general wording.
                            if (parkInfo.isGroupParkingZone) {
                                noParkingMessage.text =
                                    resources.getString(R.string.cannot_start_session_max_duration_text)
                            } else {
                                noParkingMessage.text =
                                    resources.getString(R.string.cannot_start_session_text)
                            }
                            showCurrentInformationCar()
                        }
                        msg.contains("payment method sent is not accepted at this location") -> {
                            // This reason swaps the cost area to the payment-not-accepted scene.
                            // That replaces the no-parking scene entered just above.
                            paymentNotAccpetedScene.enter()
                        }
                        msg.contains("You must stop the active session") -> {
                            vehicleHasError = true
                            noParkingTitle.text =
                                resources.getString(R.string.vehicle_already_parked_title)
                            noParkingMessage.text =
                                resources.getString(R.string.vehicle_already_parked_text)
                            showCurrentInformationCar()
                        }
                        msg.contains("This zone does not allow parking at this time.") -> {
                            noParkingTitle.text =
                                resources.getString(R.string.title_no_parking)
                            noParkingMessage.text =
                                resources.getString(R.string.description_no_parking)
                            // The calculate area is shown as a way back for reasons the user
                            // cannot resolve on this screen.
                            binding.includeDetailContent.calculateLayout.visibility =
                                View.VISIBLE
                        }
                        msg.contains("cannot be used to start a transaction. Please submit a support ticket") -> {
                            noParkingTitle.text =
                                resources.getString(R.string.vehicle_not_allowed_title)
                            binding.includeDetailContent.calculateLayout.visibility =
                                View.VISIBLE
                        }
                        msg.contains("Could not get zone information from the Lynxx web service.") -> {
                            // Only a toast is shown; the title and message keep their layout
                            // defaults.
                            Toast.makeText(
                                context,
                                getString(R.string.error_get_zone),
                                Toast.LENGTH_LONG,
                            ).show()
                            binding.includeDetailContent.calculateLayout.visibility =
                                View.VISIBLE
                        }
                        msg.isNotEmpty() -> {
                            noParkingTitle.text = resources.getString(R.string.title_no_parking)
                            noParkingMessage.text = currentZone.parkInfo?.parkingNotAllowedReason
                            binding.includeDetailContent.calculateLayout.visibility =
                                View.VISIBLE
                        }

                        else -> {
                            noParkingTitle.text = resources.getString(R.string.title_no_parking)
                            noParkingMessage.text =
                                resources.getString(R.string.description_no_parking)
                            binding.includeDetailContent.calculateLayout.visibility =
                                View.VISIBLE
                        }
                    }
                }
            } else if (parkViewModel.isLoggedOut()) {
                unAuthorizedUserFlow(currentZone)
            } else {
                authorizedUserFlow(currentZone)
            }

            // The payment options are published whether or not parking is allowed.
            parkInfo.paymentOptions?.let { paymentOptions ->
                paymentMethods.value =
                    BillingMethodFilters.buildOptions(
                        paymentOptions,
                        context,
                    )
            }
        }
    }

    /**
     * Called only for picks from the default selection list. Null zone fields become the text
     * null.
     */
    private fun logDurationSelection(duration: Long) {
        val zone = parkViewModel.zone
        analyticsLogger.trackProduct(
            SelectDurationEvent(
                duration = duration.toString(),
                signageCode = zone.signageCode.toString(),
                parkingType = ParkingType.ZONE.value,
                internalZoneCode = zone.internalZoneCode.toString(),
                zoneLocationName = zone.locationName.toString(),
                supplierId = zone.supplierId.toString(),
                supplierName = zone.supplierName.toString(),
            ),
        )
    }

    /**
     * Also assigns currentZone, which is why both zone callbacks call this first.
     * TextUtils.isEmpty treats a null space number as empty, so the label shows only for a
     * non-empty number.
     */
    private fun setHeaderInfo() {
        val zone = parkViewModel.zone
        currentZone = zone

        binding.includeTopBar.zoneInfo.signageCode.text = zone.signageCode
        binding.includeTopBar.zoneInfo.signageCode.visibility = View.VISIBLE
        binding.includeTopBar.zoneInfo.locationName.text = zone.locationName

        if (!TextUtils.isEmpty(parkViewModel.activeRequest.spaceNumber)) {
            binding.includeTopBar.zoneInfo.spaceNumberLabel.visibility = View.VISIBLE
            binding.includeTopBar.zoneInfo.spaceNumber.text =
                parkViewModel.activeRequest.spaceNumber
        } else {
            binding.includeTopBar.zoneInfo.spaceNumberLabel.visibility = View.GONE
        }
    }

    /**
     * Called by the picker and by the flows when re-pricing. For a duration of 90,
     * durationInMinutes becomes 90 and getZonePrice sends 90 with a MINUTES unit. The loader stays
     * up and continue stays disabled until a price callback runs.
     */
    override fun timeChosen(
        duration: Long,
        isDefaultSelectionList: Boolean,
    ) {
        analyticsLogger.trackProduct(ZoneDetailSelectConfirmDurationEvent(duration = duration.toString()))
        if (isDefaultSelectionList) {
            logDurationSelection(duration)
        }
        activeSessionTime.visibility = View.VISIBLE
        parkViewModel.syncRequestFromSelection()
        setTime(duration)
        // Long to Int conversion keeps only the low 32 bits, so this relies on durations being in
        // normal minute ranges.
        parkViewModel.activeRequest.durationInMinutes = duration.toInt()

        priceLoader.visibility = View.VISIBLE
        selectLabelGroup.visibility = View.GONE
        selectDuration.visibility = View.GONE

        parkingLabelPrice.visibility = View.GONE

        continueButton.isEnabled = false

        val priceErrorMessage = getString(R.string.error_get_price)
        // Promotions load first so that the price includes the selected discounts. The price is
        // fetched on success and on error, and on error the earlier promotion codes are kept.
        currentZone.internalZoneCode?.let {
            parkViewModel.loadZonePromotions(it, object : PromotionCodesCallback {
                override fun onSuccess(promotionCodes: ArrayList<PromotionCode>) {
                    if (!isAdded) return
                    parkViewModel.promotionCodes = promotionCodes
                    getZonePrice(priceErrorMessage)
                }

                override fun onError() {
                    if (!isAdded) return
                    getZonePrice(priceErrorMessage)
                }
            })
        }
    }

    /**
     * Follows the same steps as timeChosen, without the confirm-duration event.
     */
    override fun predefinedChosen(
        name: String,
        duration: Long,
        isDefaultSelectionList: Boolean,
    ) {
        if (isDefaultSelectionList) {
            logDurationSelection(duration)
        }
        parkViewModel.syncRequestFromSelection()
        activeSessionTime.visibility = View.VISIBLE
        setTime(duration)
        selectDuration.visibility = View.GONE
        parkingLabelPrice.visibility = View.GONE
        selectLabelGroup.visibility = View.GONE
        priceLoader.visibility = View.VISIBLE
        parkViewModel.activeRequest.durationInMinutes = duration.toInt()
        activeSessionTime.visibility = View.VISIBLE

        continueButton.isEnabled = false

        val priceErrorMessage = getString(R.string.error_get_price)
        currentZone.internalZoneCode?.let {
            parkViewModel.loadZonePromotions(it, object : PromotionCodesCallback {
                override fun onSuccess(promotionCodes: ArrayList<PromotionCode>) {
                    parkViewModel.promotionCodes = promotionCodes
                    getZonePrice(priceErrorMessage)
                }

                override fun onError() {
                    getZonePrice(priceErrorMessage)
                }
            })
        }
    }

    /**
     * Shows the duration and sets durationContainer's spoken description from the view's
     * read-aloud string. Both views must already have been assigned by the select-duration scene.
     */
    private fun setTime(timeSelected: Long) {
        activeSessionTime.setTime(NetworkUtils.minutesToMilliseconds(timeSelected))
        durationContainer.contentDescription =
            getString(
                R.string.parking_duration_selected,
                activeSessionTime.readAloudString,
            )
    }

    /**
     * Requests a price for the stored duration in minutes. The time block id is chosen by
     * OnDemandRepository.hasTimeBlockId from the zone and that duration. A missing billing method
     * or vehicle is sent as the text null. The result comes back through onSuccess,
     * onUnauthSuccess or onError.
     */
    fun getZonePrice(errorString: String) {
        currentZone.internalZoneCode?.let {
            parkViewModel.getZonePrice(
                it,
                TimeBlock.TimeBlockUnit.MINUTES,
                parkViewModel.activeRequest.durationInMinutes.toString(),
                parkViewModel.activeRequest.spaceNumber,
                parkViewModel.getSelectedDiscountsString(),
                OnDemandRepository.hasTimeBlockId(
                    currentZone,
                    parkViewModel.activeRequest.durationInMinutes,
                ),
                parkViewModel.billingMethod?.billingMethodId.toString(),
                parkViewModel.vehicle?.vehicleId.toString(),
                parkViewModel.activeRequest.accessCode,
                errorString,
                this,
            )
        }
    }

    /**
     * Runs after a payment method is saved from the sheet. The continue button is shown with
     * checkout text, and the special container goes to confirmation only when no restrictions are
     * stored.
     */
    fun initStartStop() {
        continueButton.visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(R.id.special_parking_container)
            ?.setOnClickListener {
                if (!hasRestrictions()) {
                    goToConfirmation()
                }
            }
        continueButton.text = getString(R.string.proceed_to_checkout)
        parkViewModel.syncRequestFromSelection()
    }

    /**
     * Only the first price entry is used. A null or empty list leaves the loader showing and the
     * continue button disabled.
     */
    override fun onUnauthSuccess(priceResponse: ParkingZonePriceUnauthenticatedResponse) {
        if (!isAdded) return
        val price = priceResponse.price
        if (!price.isNullOrEmpty()) {
            continueButton.isEnabled = true
            continueButton.visibility = View.VISIBLE
            parkViewModel.activeRequest.priceDetail = price[0]
            priceLoader.visibility = View.GONE
            parkingLabelPrice.visibility = View.VISIBLE
            totalPrice = price[0].totalPrice
            parkingLabelPrice.text = NetworkUtils.formatPrice(totalPrice)
            continueButton.text =
                resources.getString(R.string.proceed_to_checkout_with_price, NetworkUtils.formatPrice(totalPrice))
            // Non-empty applied discounts store the selected discounts string, and an empty list
            // stores {NONE}. A null list leaves the request unchanged.
            price[0].appliedDiscounts?.let {
                parkViewModel.activeRequest.selectedDiscounts =
                    if (it.isNotEmpty()) parkViewModel.getSelectedDiscountsString() else "{NONE}"
            }
            // A zero parking price asks the host activity for the free parking dialog. The cast
            // throws if the activity does not implement ShowFreeParkingDialog.
            if (price[0].parkingPrice?.toDouble() == 0.0) {
                (activity as ShowFreeParkingDialog).showFreeParkingDialog()
            }
        }
    }

    /**
     * Does the same work as onUnauthSuccess for a single price. It also copies the session's local
     * and UTC start and stop times into the active request for later steps.
     */
    override fun onSuccess(priceResponse: ParkingZonePriceResponse) {
        if (!isAdded) return

        continueButton.isEnabled = true
        continueButton.visibility = View.VISIBLE
        parkViewModel.activeRequest.priceDetail = priceResponse.price
        priceLoader.visibility = View.GONE
        parkingLabelPrice.visibility = View.VISIBLE
        totalPrice = priceResponse.price?.totalPrice
        parkingLabelPrice.text = NetworkUtils.formatPrice(totalPrice)
        continueButton.text =
            resources.getString(R.string.proceed_to_checkout_with_price, NetworkUtils.formatPrice(totalPrice))
        priceResponse.price?.appliedDiscounts?.let {
            parkViewModel.activeRequest.selectedDiscounts =
                if (it.isNotEmpty()) parkViewModel.getSelectedDiscountsString() else "{NONE}"
        }
        if (priceResponse.price?.parkingPrice?.toDouble() == 0.0) {
            (activity as ShowFreeParkingDialog).showFreeParkingDialog()
        }
        parkViewModel.activeRequest.parkingStartTimeLocal = priceResponse.parkingStartTimeLocal
        parkViewModel.activeRequest.parkingStopTimeLocal = priceResponse.parkingStopTimeLocal
        parkViewModel.activeRequest.parkingStartTimeUtc = priceResponse.parkingStartTimeUtc
        parkViewModel.activeRequest.parkingStopTimeUtc = priceResponse.parkingStopTimeUtc
        scrollView.scrollTo(0, scrollView.bottom)
    }

    /**
     * A failed price hides continue and the loader, so the user cannot proceed without a price.
     */
    override fun onError(errorMessage: String) {
        if (!isAdded) return
        continueButton.visibility = View.GONE
        priceLoader.visibility = View.GONE
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
    }

    /**
     * The no-parking scene is exited before the screen is rebuilt. The first returned zone becomes
     * parkViewModel.zone and the request's zone and code. A null or empty response only hides the
     * loader and keeps the previous screen.
     */
    override fun onZoneDetailInfoSuccess(response: ZoneResponse?) {
        if (!isAdded) return
        binding.includeDetailContent.loadingContainer.visibility = View.GONE

        noParkingAllowedScene.exit()

        response?.let { zoneResponse ->
            if (!(zoneResponse.zones.isNullOrEmpty())) {
                parkViewModel.zone = zoneResponse.zones[ZERO]
                parkViewModel.activeRequest.zone = zoneResponse.zones[ZERO]
                parkViewModel.activeRequest.internalZoneCode = zoneResponse.zones[ZERO].internalZoneCode
                initInformation()
            }
        }
    }

    /**
     * The header is filled from the zone already held. Only the message about a vehicle that
     * cannot start a transaction changes the screen: the no-parking scene is entered before its
     * texts are set, and the vehicle scene is shown so another vehicle can be chosen.
     */
    override fun onZoneDetailInfoError(errorMessage: String) {
        if (!isAdded) return
        binding.includeDetailContent.loadingContainer.visibility = View.GONE

        setHeaderInfo()
        if (errorMessage.contains("cannot be used to start a transaction")) {
            binding.includeDetailContent.mapView.visibility = View.GONE
            binding.includeDetailContent.parkingLimitation.limitationLayout.visibility = View.GONE
            continueButton.visibility = View.GONE
            noParkingAllowedScene.enter()
            noParkingTitle.text = getString(R.string.blacklisted_lpn)
            noParkingMessage.text = errorMessage
            vehicleScene.enter()
        }
    }

    /**
     * The label is hidden for exactly one zone and shown for zero or several. The change-zone
     * button is wired only when the list is non-empty.
     */
    override fun onMultipleZoneSuccess(zones: ArrayList<Zone>) {
        if (!isAdded) return

        if (zones.isNotEmpty()) {
            binding.includeTopBar.zoneInfo.label.visibility = View.GONE
            if (zones.size > 1) {
                binding.includeTopBar.zoneInfo.label.visibility = View.VISIBLE
            }
            binding.includeTopBar.zoneInfo.changeZoneButton.setOnClickListener {
                showAlertDialog(zones)
            }
        } else {
            binding.includeTopBar.zoneInfo.label.visibility = View.VISIBLE
        }
    }

    override fun onMultipleZoneError(errorMessage: String) {}

    /**
     * Restrictions are checked first. After that, a new garage implementation goes to ticket
     * takeover, AMANO goes to the separate parking code screen, and EVAL goes to the scanner. Any
     * other type does nothing.
     */
    internal fun openGatedParking(
        gatedType: Zone.GatedType,
        isNewGarageImplementation: Boolean,
    ) {
        when {
            // Without prior agreement the restrictions alert opens instead. Its agree button calls
            // back here with restrictionsAgreed set, so this branch is passed over once.
            hasRestrictions() && !restrictionsAgreed -> showRestrictionsAlert(true)
            isNewGarageImplementation -> {
                // After the camera permission is granted, the ticket takeover activity starts with
                // the zone code. Its result returns to onActivityResult under
                // REQUEST_CODE_TICKET_TAKEOVER.
                requestCameraPermissionAndDo(
                    object : BaseFragment.PermissionGrantedListener {
                        override fun onPermissionGranted() {
                            val intent = Intent(requireActivity(), TicketTakeoverActivity::class.java)
                            intent.putExtra("TTIZC", internalZoneCode)
                            startActivityForResult(intent, REQUEST_CODE_TICKET_TAKEOVER)
                        }
                    },
                )
            }
            gatedType == Zone.GatedType.AMANO -> {
                val action = OnDemandZoneDetailDirections.actionOnDemandZoneDetailToSeparateParkingCodeFragment()
                findNavController().navigateToDirections(action)
            }
            gatedType == Zone.GatedType.EVAL -> {
                requestCameraPermissionAndDo(
                    object : BaseFragment.PermissionGrantedListener {
                        override fun onPermissionGranted() {
                            // The camera permission is checked again inside the grant callback
                            // before navigating to the scanner.
                            if (activity?.let {
                                    ContextCompat.checkSelfPermission(
                                        it,
                                        Manifest.permission.CAMERA,
                                    )
                                } == PackageManager.PERMISSION_GRANTED
                            ) {
                                val action = GatedDirections.actionGlobalNewScanner(SCANNER_GATED)
                                findNavController().navigateToDirections(action)
                            }
                        }
                    },
                )
            }
        }
    }

    /**
     * The map is made static, with no toolbar or gestures, and is kept so that initInformation can
     * place the pin.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.uiSettings.isMapToolbarEnabled = false
        googleMap.uiSettings.setAllGesturesEnabled(false)
        this.googleMap = googleMap
    }

    /**
     * Stores the picked method and refetches the zone, so initInformation reruns the
     * payment-acceptance checks. It then dismisses the sheet.
     */
    override fun listPaymentClick(billingMethod: BillingMethod) {
        parkViewModel.billingMethod = billingMethod
        with(parkViewModel.activeRequest) {
            val vehicleId = vehicleId
            val icz = internalZoneCode
            val spaceNumber = spaceNumber
            val accessCode = accessCode
            if (icz != null && spaceNumber != null && accessCode != null) {
                parkViewModel.getZoneByVehicle(
                    vehicleId,
                    icz,
                    spaceNumber,
                    accessCode,
                    this@OnDemandZoneDetailInfoFragment,
                )
            }
        }
        paymentBottomSheet.dismiss()
    }

    /**
     * Only ticket takeover results are handled. Success logs the purchase and opens the parking
     * session, popping this screen inclusively so back does not return here. A failure maps the
     * returned error: a title/message error becomes a toast, a single-button error gets a dialog,
     * and a dual-button error's positive button continues to confirmation. With no error in the
     * extras, nothing happens.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_TICKET_TAKEOVER) {
            if (resultCode == TICKET_TAKEOVER_RESULT_SUCCESS) {
                // Runs on the IO dispatcher for the location lookup, and is skipped when the
                // context is gone.
                lifecycleScope.launch(Dispatchers.IO) {
                    val ctx = context ?: return@launch

                    val lastLocation = locationProvider.getCityState()
                    val zone = parkViewModel.zone
                    BrazeCustomEvents.logOnDemandPurchase(
                        context = ctx,
                        supplierID = parkViewModel.zone.supplierId.toString(),
                        supplierName = zone.supplierName ?: "",
                        signageCode = zone.signageCode ?: "",
                        cityState = lastLocation,
                        totalPrice = totalPrice?.toPlainString() ?: "",
                        serviceFee = parkViewModel.activeRequest.priceDetail?.serviceFee?.toPlainString() ?: "",
                    )
                }
                // take back to top
                findNavController().navigate(
                    ClientNavDirections.actionGlobalParkingSessionFragment(),
                    NavOptions.Builder().setPopUpTo(
                        R.id.onDemandZoneDetailInfoFragment,
                        true,
                    ).build(),
                )
            } else {
                activity?.let { act ->
                    data?.extras?.getParcelable<Error>(
                        "TTEC",
                    )?.let { parcelable ->

                        // Map the error to the kind of alert, if any, to display
                        val displayError = GatedBarcodeErrorMap.getDisplayError(act, parcelable)

                        when (displayError) {
                            is DisplayError.TitleMessageError -> {
                                Toast.makeText(act, parcelable.message, Toast.LENGTH_LONG).show()
                            }
                            is DisplayError.SingleButtonAlert -> {
                                showTicketTakeoverErrorSingleButtonDialog(displayError)
                            }
                            is DisplayError.DualButtonAlert -> {
                                showTicketTakeoverErrorDualButtonDialog(displayError, ::continueConfirmation)
                            }
                            else -> return
                        }
                    }
                }
            }
        }
    }

    /**
     * Also passed as the positive action of the dual-button takeover error dialog.
     */
    override fun continueConfirmation() {
        goToConfirmation()
    }

    /**
     * Restrictions reached through continue are the non-gated kind, so agreeing goes to
     * confirmation.
     */
    override fun showRestrictions() {
        showRestrictionsAlert(false)
    }

    /**
     * The non-null assertion throws if any zone lacks a location name. The tapped index selects
     * the zone, which opens only when its signage code, name and code are all non-null.
     */
    private fun showAlertDialog(parkingZones: ArrayList<Zone>) {
        if (!isAdded) return

        val dataTitles: ArrayList<String> = ArrayList()
        for (i in parkingZones.indices) {
            dataTitles.add(parkingZones[i].locationName!!)
        }
        val arr = arrayOfNulls<String>(dataTitles.size)
        dataTitles.toArray(arr)

        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(getString(R.string.select_zone)).setItems(arr) { _, which ->
                with(parkingZones[which]) {
                    val icz = internalZoneCode
                    if (signageCode != null && locationName != null && icz != null) {
                        openZone(
                            signageCode!!,
                            locationName!!,
                            icz,
                            this@OnDemandZoneDetailInfoFragment,
                            ZoneSelectMethod.MULTI_ZONE_DIALOG,
                        )
                    }
                }
            }

            builder.create().show()
        }
    }

    private fun showRestrictionsAlert(isGated: Boolean) {
        // Builds one bullet line per restriction. With restrictions A and B the message is the
        // pre-message, then a newline with a bullet and A, then a newline with a bullet and B.
        var restrictionNames = getString(R.string.restrctions_alert_premessage)
        val bulletPoint = "\u2022"
        for (restriction in restrictions) {
            restrictionNames = "$restrictionNames \n $bulletPoint ${restriction.name}"
        }
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(getString(R.string.restrictions_dialog_title))
            builder.setMessage(restrictionNames)
            builder.setPositiveButton(getString(R.string.agree)) { _, _ ->
                if (isGated) {
                    val gatedType = currentZone.garageImplementations!![0]
                    // The flag is true only during this call, so later gated attempts show the
                    // alert again.
                    restrictionsAgreed = true
                    openGatedParking(gatedType, currentZone.isNewGarageImplementation)
                    restrictionsAgreed = false
                } else {
                    goToConfirmation()
                }
            }
            builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            builder.create().show()
        }
    }

    /**
     * The dialog cannot be cancelled by tapping outside, so the user must pick a button. Only the
     * positive button runs onSuccess.
     */
    private fun showTicketTakeoverErrorDualButtonDialog(
        alert: DisplayError.DualButtonAlert,
        onSuccess: () -> Unit,
    ) {
        val dialogBuilder = AlertDialog.Builder(requireContext())
        dialogBuilder
            .setTitle(alert.title)
            .setMessage(alert.message)
            .setCancelable(false)
            .setPositiveButton(alert.positiveButton) { _, _ ->
                onSuccess()
            }
            .setNegativeButton(alert.negativeButton) { dialog, _ ->
                dialog.cancel()
            }

        val alertDialog = dialogBuilder.create()
        alertDialog.show()
    }

    /**
     * Also non-cancellable, with one button that only closes it.
     */
    private fun showTicketTakeoverErrorSingleButtonDialog(alert: DisplayError.SingleButtonAlert) {
        val dialogBuilder = AlertDialog.Builder(requireContext())
        dialogBuilder
            .setTitle(alert.title)
            .setMessage(alert.message)
            .setCancelable(false)
            .setPositiveButton(alert.positiveButton) { dialog, _ ->
                dialog.cancel()
            }
        val alertDialog = dialogBuilder.create()
        alertDialog.show()
    }

    /**
     * Removes items from the end down to index 4 and notifies each removal. With 7 shown, indices
     * 6, 5 and 4 are removed. After each removal the size equals the removed index, so that is the
     * position notified. Four items remain.
     */
    private fun showLessAmenities() {
        for (i in amenities.size - 1 downTo NUMBER_FOUR) {
            amenities.removeAt(i)
            amenitiesAdapter.notifyItemRemoved(amenities.size)
        }
        binding.includeDetailContent.amenityLayout.viewmore.text = getString(R.string.show_more)
    }

    /**
     * Refills the shown list from the long list and notifies only the added tail. With 4 shown and
     * 7 in total, the range from position 4 with count 3 is inserted.
     */
    private fun showMoreAmenities() {
        val shownCount = amenities.size
        amenities.clear()
        amenities.addAll(amenitiesLongList)
        amenitiesAdapter.notifyItemRangeInserted(shownCount, amenities.size - shownCount)
        binding.includeDetailContent.amenityLayout.viewmore.text = getString(R.string.show_less)
    }

    private fun getAmenities() {
        // Missing ids are logged and no request is made, so no amenities or restrictions are
        // loaded.
        val supplierId = parkViewModel.zone.supplierId
        val zoneId = parkViewModel.zone.internalZoneCode
        if (supplierId == null || zoneId == null) {
            Logger.logError(
                NonExistentSupplierIdOrInternalZoneException(
                    parkViewModel.zone.supplierId,
                    parkViewModel.zone.internalZoneCode,
                ),
            )
            return
        }
        parkViewModel.getAmenitiesAndRestrictions(
            supplierId,
            zoneId,
            object : AmenityRestrictionRepo.AmenitiesRestrictionsCallback {
                override fun onSuccess(amenityResponse: AmentityRestrictionResponse) {
                    if (!isAdded) return
                    // Amenities
                    if (!amenityResponse.amenities.isNullOrEmpty()) {
                        // Both lists are replaced only when amenities are present. The
                        // restrictions list is then refilled below only if the response also has
                        // restrictions.
                        amenities = ArrayList()
                        // Clear existing
                        restrictions = ArrayList()

                        amenityResponse.amenities?.let {
                            if (it.isNotEmpty()) {
                                val amenitiesList = ArrayList(it)
                                // Only amenities with a non-blank code are kept.
                                amenitiesList.forEach { amenity ->
                                    if (!amenity.code.isNullOrBlank()) {
                                        amenities.add(amenity)
                                    }
                                }
                                // The amenities section shows only when at least one amenity was
                                // kept.
                                if (amenities.isNotEmpty()) {
                                    binding.includeDetailContent.amenityLayout.amenitiesLayout.visibility =
                                        View.VISIBLE
                                }

                                // save for later
                                amenitiesLongList.clear()
                                amenitiesLongList.addAll(amenities)

                                // More than four amenities shows the view-more button and the
                                // first four items. With 6 kept, the long list holds 6 and 4 are
                                // shown.
                                if (amenities.size > NUMBER_FOUR) {
                                    binding.includeDetailContent.amenityLayout.viewmore.visibility =
                                        View.VISIBLE
                                    amenities.clear()
                                    amenities = ArrayList(amenitiesLongList.take(NUMBER_FOUR))
                                }

                                // The adapter is built on the shown list. Expand and collapse
                                // change that same list in place and never reassign amenities.
                                amenitiesAdapter = AmenitiesAdapter(amenities)

                                // Amenities are laid out in a two-column vertical grid.
                                binding.includeDetailContent.amenityLayout.amenitiesRecycler.layoutManager =
                                    GridLayoutManager(
                                        context,
                                        NUMBER_TWO,
                                        GridLayoutManager.VERTICAL,
                                        false,
                                    )
                                binding.includeDetailContent.amenityLayout.amenitiesRecycler.adapter =
                                    amenitiesAdapter
                            } else {
                                // hide amenities
                                binding.includeDetailContent.amenityLayout.amenitiesLayout.visibility =
                                    View.GONE
                            }
                            // More than four shown means the list is expanded, so a tap collapses
                            // it; otherwise a tap expands it.
                            binding.includeDetailContent.amenityLayout.viewmore.setOnClickListener {
                                if (amenities.size > NUMBER_FOUR) {
                                    showLessAmenities()
                                } else {
                                    showMoreAmenities()
                                }
                            }
                        }
                    }

                    // Restrictions
                    if (!amenityResponse.restrictions.isNullOrEmpty()) {
                        // Clear existing
                        restrictions.clear()

                        amenityResponse.restrictions?.let {
                            if (it.isNotEmpty()) {
                                val list = ArrayList(it)
                                // Only restrictions with a non-blank code are kept, so
                                // hasRestrictions ignores blank ones.
                                list.forEach { restriction ->
                                    if (!restriction.code.isNullOrBlank()) {
                                        restrictions.add(restriction)
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onError(error: String?) {}
            },
        )
    }

    /**
     * Used for vehicle-related not-allowed reasons. It brings the vehicle area back after the
     * not-allowed branch hid it.
     */
    private fun showCurrentInformationCar() {
        binding.includeDetailContent.vehiclelayout.visibility = View.VISIBLE
        vehicleScene.enter()
    }

    /**
     * The vehicle area is hidden for logged-out users. Start-duration zones with no garage
     * implementation get the duration scene. A new garage implementation gets the eval scene.
     * Otherwise the first garage type picks the AMANO or eval scene, and a zone with no garage
     * implementation gets start/stop.
     */
    private fun unAuthorizedUserFlow(currentZone: Zone) {
        if (!isAdded) return

        currentZone.let {
            binding.includeDetailContent.vehiclelayout.visibility = View.GONE

            // Start/duration parking when the zone is not gated, otherwise the gated scenes
            if ((currentZone.parkInfo == null || currentZone.parkInfo!!.isStartDuration) &&
                currentZone.garageImplementations.isNullOrEmpty()
            ) {
                // Reached when parkInfo is null or start-duration, and the zone has no garage
                // implementation.
                options = DurationUtil.getDurationOptions(currentZone.parkInfo)
                selectDurationScene.enter()
                // The sheet is created after the scene is entered, so the duration container's
                // click handler finds it assigned.
                zoneDetailBottomDialogFragment = DurationPickerSheet(this, options, parkViewModel.zone.parkInfo)

                // A duration already picked in this view is re-priced without reopening the sheet.
                if (parkViewModel.activeRequest.durationInMinutes != 0) {
                    timeChosen(
                        parkViewModel.activeRequest.durationInMinutes.toLong(),
                        false,
                    )
                    return
                }
                activity?.apply {
                    zoneDetailBottomDialogFragment.show(supportFragmentManager, "zone bottom")
                }
                return
            }
            if (currentZone.isNewGarageImplementation) {
                evalScene.enter()
            } else {
                // Amano has image and they have a list
                if (!currentZone.garageImplementations.isNullOrEmpty()) {
                    if (currentZone.garageImplementations!![0] == Zone.GatedType.AMANO) {
                        amanoScene.enter()
                        return
                    }
                    evalScene.enter()
                    return
                }
                startStopScene.enter()
            }
        }
    }

    /**
     * Checks run in order: billing methods exist, the current method is accepted by the zone,
     * vehicles exist, and then the parking type. For example, when methods exist but the current
     * one is not accepted, the payment-not-accepted scene is shown.
     */
    private fun authorizedUserFlow(currentZone: Zone) {
        if (!isAdded) return

        currentZone.let {
            binding.includeDetailContent.vehiclelayout.visibility = View.VISIBLE
            if (billingMethods.isEmpty()) {
                paymentNotAccpetedScene.enter()
            } else {
                if (BillingMethodFilters.isAccepted(
                        currentZone.parkInfo?.paymentOptions,
                        parkViewModel.billingMethod,
                    )
                ) {
                    paymentNotAccpetedScene.exit()
                    if (vehicles.isEmpty()) {
                        binding.includeDetailContent.costLayout.visibility = View.GONE
                        emptyVehicleScene.enter()
                    } else {
                        if (BillingMethodFilters.isAccepted(
                                currentZone.parkInfo?.paymentOptions,
                                parkViewModel.billingMethod,
                            )
                        ) {
                            paymentNotAccpetedScene.exit()
                            if (vehicles.isEmpty()) {
                                binding.includeDetailContent.costLayout.visibility = View.GONE
                                emptyVehicleScene.enter()
                            } else {
                                // First decide if they have to handle gated parking or not
                                // determine its start stop parking or does it require on demand session management framework
                                if ((currentZone.parkInfo == null || currentZone.parkInfo!!.isStartDuration) &&
                                    currentZone.garageImplementations.isNullOrEmpty()
                                ) {
                                    // The vehicle scene and the duration scene use different
                                    // roots, so both show together.
                                    options = DurationUtil.getDurationOptions(currentZone.parkInfo)
                                    vehicleScene.enter()
                                    selectDurationScene.enter()
                                    zoneDetailBottomDialogFragment = DurationPickerSheet(this, options, parkViewModel.zone.parkInfo)

                                    if (parkViewModel.activeRequest.durationInMinutes != 0) {
                                        timeChosen(
                                            parkViewModel.activeRequest.durationInMinutes.toLong(),
                                            false,
                                        )
                                        return
                                    }
                                    // The sheet is shown only if it is not already visible and the
                                    // fragment is still added.
                                    if (!zoneDetailBottomDialogFragment.isVisible && isAdded) {
                                        activity?.apply {
                                            zoneDetailBottomDialogFragment.show(supportFragmentManager, "zone bottom")
                                        }
                                    }
                                } else {
                                    // A new garage implementation shows the payment-not-accepted
                                    // scene when that flag is set, and the eval scene otherwise.
                                    if (currentZone.isNewGarageImplementation &&
                                        shouldShouldPaymentNotAccepted
                                    ) {
                                        paymentNotAccpetedScene.enter()
                                    } else if (currentZone.isNewGarageImplementation) {
                                        evalScene.enter()
                                    } else {
                                        // Amano has image and they have a list
                                        if (!currentZone.garageImplementations.isNullOrEmpty()) {
                                            if (currentZone.garageImplementations!![0] == Zone.GatedType.AMANO) {
                                                amanoScene.enter()
                                                return
                                            }
                                            evalScene.enter()
                                            return
                                        }

                                        // Start/stop fills the cost area and the vehicle scene
                                        // fills the vehicle area.
                                        startStopScene.enter()
                                        vehicleScene.enter()
                                    }
                                }
                            }
                        } else {
                            paymentNotAccpetedScene.enter()
                        }
                    }
                } else {
                    paymentNotAccpetedScene.enter()
                }
            }
        }
    }

    /**
     * Navigates only when both a vehicle id and a billing method id are set; otherwise nothing
     * happens. The number of promotion codes is passed to the confirmation screen.
     */
    private fun goToConfirmation() {
        val vehicleId = parkViewModel.vehicle?.vehicleId
        val billingMethodId = parkViewModel.billingMethod?.billingMethodId
        if (vehicleId != null && billingMethodId != null) {
            val navController = findNavController()
            val action =
                OnDemandZoneDetailDirections.actionOnDemandZoneDetailToConfirmation(
                    parkViewModel.promotionCodes.size,
                )
            navController.navigateToDirections(action)
        }
    }

    companion object {
        /**
         * Passed as vehicleMode when opening the vehicle graph to add a vehicle.
         */
        private const val VEHICLE_MODE_ADD = 0
        /**
         * Passed to the global scanner action for gated parking.
         */
        private const val SCANNER_GATED = 0
        /**
         * Zoom level for the zone pin camera.
         */
        private const val MAP_ZOOM_LEVEL = 17F
        /**
         * Matched in onActivityResult to pick out ticket takeover results.
         */
        private const val REQUEST_CODE_TICKET_TAKEOVER = 55
        /**
         * The takeover result code treated as success.
         */
        private const val TICKET_TAKEOVER_RESULT_SUCCESS = 200
        private const val NUMBER_TWO = 2
        /**
         * Number of amenities shown while the list is collapsed.
         */
        private const val NUMBER_FOUR = 4
        private const val ZERO = 0
        /**
         * A first GPS point of this type keeps the map hidden.
         */
        private const val GPS_TYPE_SUPPLIER = "Supplier"
    }

    /**
     * The host activity must implement this, because the price callbacks cast the activity to it
     * for zero-price sessions.
     */
    interface ShowFreeParkingDialog {
        fun showFreeParkingDialog()
    }

    /**
     * Used by the start/stop scene. Unlike the inline callbacks in timeChosen, a promotions error
     * here stops pricing, hides continue and shows the price error.
     */
    inner class PromoCodesCallback : PromotionCodesCallback {
        override fun onSuccess(promotionCodes: ArrayList<PromotionCode>) {
            if (!isAdded) return
            parkViewModel.promotionCodes = promotionCodes
            getZonePrice(getString(R.string.error_get_price))
        }

        override fun onError() {
            if (!isAdded) return
            continueButton.visibility = View.GONE
            priceLoader.visibility = View.GONE
            Toast.makeText(context, getString(R.string.error_get_price), Toast.LENGTH_LONG).show()
        }
    }

    inner class SaveAndContinueListener : PaymentsBottomSheet.PaymentSaveAndContinueListener {
        /**
         * Continue reuses the method already chosen in parkViewModel.
         */
        override fun onClick() = onSavePaymentSuccess(parkViewModel.billingMethod)

        override fun onSavePaymentError() {
        }

        /**
         * Stores the saved method and switches the screen to the start/stop checkout state.
         */
        override fun onSavePaymentSuccess(billingMethod: BillingMethod?) {
            if (!isAdded) return
            parkViewModel.billingMethod = billingMethod
            initStartStop()
        }
    }

    /**
     * GatedParkingListener entry point. It acts only when parkViewModel allows gated parking, and
     * uses the zone's first garage implementation; the non-null assertion throws if the list is
     * null.
     */
    override fun openGatedParking() {
        currentZone.let { zone ->
            if (parkViewModel.canOpenGatedParking()) {
                openGatedParking(zone.garageImplementations!![0], zone.isNewGarageImplementation)
            }
        }
    }
}
