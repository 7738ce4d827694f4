/*
 * Shows a Google map of reservable parking zones and venues, with a sliding list of lots, and
 * turns every tap, camera move, permission answer and lifecycle step into a ReservationEvent for
 * ReserveViewModel. Results come back on four view-model flows collected from onAttach while the
 * fragment is started, each by a collector given this fragment. The public suspend methods effect,
 * render and renderPins apply effects, view states and pin data to the screen. The GoogleMap
 * arrives asynchronously in onMapReady, so map work is guarded by mMap being set. Three
 * id-to-marker bi-maps let a clicked marker be turned back into a zone or venue id, and the
 * MapView receives the fragment's lifecycle callbacks by hand through the on* overrides.
 */
package com.mitavik.android.features.planned.reservation

import android.Manifest
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.FacebookSdk
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.compat.AutocompleteFilter
import com.google.android.libraries.places.compat.ui.PlaceAutocomplete
import com.mitavik.android.client.fragment.AppBaseFragment
import com.mitavik.android.client.fragment.ActiveReservationBottomSheetFragment
import com.mitavik.android.client.utils.MapItem
import com.mitavik.android.client.views.ParkSearchBar
import com.mitavik.android.features.planned.reservation.repo.repo.ReservationRepo
import com.mitavik.android.features.planned.reservation.repo.usecase.PinsData
import com.mitavik.location.FusedLocationTracker
import com.mitavik.parkcolumbus.R
import app.ui.util.venueMarker
import app.ui.util.zoneMarker
import app.reminders.DividerDecoration
import preferences.PmPreferences
import app.timezone.TimeZoneService
import logging.Logger
import app.analytics.events2.ReservationsMapSelectFilteringEvent
import location.permissions.LocationPermissions
import database.TinyDB
import pickers.DateTimePickerDialog as DateAndTimePicker
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.database.reservation.ReservationZoneDB
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.ui.extensions.navigateUpFromFragment
import io.mitavik.utils.utils.BiMaps
import io.mitavik.utils.utils.MutableBiMap
import io.mitavik.utils.viewmodel.CreatorViewModelFactory
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * The fragment is itself the camera-idle, camera-move-started and marker-click listener registered
 * in onMapReady, and the click listener handed to each ActiveReservationBottomSheetFragment it
 * creates.
 */
class ReserveFragment : AppBaseFragment(), OnMapReadyCallback,
    ActiveReservationBottomSheetFragment.OnReservationClickListener, GoogleMap.OnCameraIdleListener,
    GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnMarkerClickListener {

    companion object {
        /**
         * Used as the Log tag in the Play Services error path; it is nullable because Java's
         * getCanonicalName may return null.
         */
        val TAG: String? = ReserveFragment::class.java.canonicalName
    }

    /**
     * Stays -1 until onCameraMoveStarted first reports a reason, and nothing sets it back to -1.
     * Until then onCameraIdle neither records the zoom nor reports map bounds, so idle events from
     * the first camera placement do not start a bounds search.
     */
    private var cameraMovementReason = -1

    /**
     * Default zoom used by centerView. It is updated on camera idle once a move has started, and
     * reset to 17 when the current-location button is tapped.
     */
    private var previousZoomLevel = 17f
    /**
     * Zoom seen by the previous updateVenuePins call, compared with its threshold of 13 to detect
     * a crossing. Starting at 17 puts the first render on the zoomed-in side.
     */
    private var previousVenueZoomLevel = 17f

    var tinyDB: TinyDB? = null

    /**
     * Created in bind; its listener turns a tapped list row into a booking request.
     */
    lateinit var reservationAdapter: ReservationZoneAdapter
    lateinit var messageNoLots: LinearLayout

    /**
     * Bi-maps from zone or venue id to the marker drawn for it; onMarkerClick uses the reverse
     * lookup from marker to id.
     */
    private var _mapOfZoneMarkers: MutableBiMap<Int, Marker> = BiMaps.create()
    private var _mapOfVenueMarkers = BiMaps.create<Int, Marker>()
    private var _mapOfActiveZoneMarkers = BiMaps.create<Int, Marker>()

    /**
     * The lock is held only while the map reference is read; callers then put, remove and look up
     * entries outside it.
     */
    private val mapOfZoneMarkers: MutableBiMap<Int, Marker>
        get() = synchronized(_mapOfZoneMarkers) { _mapOfZoneMarkers }

    internal val mapOfVenueMarkers: MutableBiMap<Int, Marker>
        get() = synchronized(_mapOfVenueMarkers) { _mapOfVenueMarkers }

    private val mapOfActiveZoneMarkers: MutableBiMap<Int, Marker>
        get() = synchronized(_mapOfActiveZoneMarkers) { _mapOfActiveZoneMarkers }

    /**
     * Null until onMapReady delivers the map, so every map call is made through a null check or
     * after one.
     */
    private var mMap: GoogleMap? = null
    /**
     * The user's position marker: created on the first location update that has fine permission,
     * moved on later updates, and removed when that permission is missing.
     */
    private var locationMarker: Marker? = null
    /**
     * Kept so the booking and details effects can dismiss the active-reservation sheet after they
     * navigate away.
     */
    private var activeReservationBottomDialogFragment: ActiveReservationBottomSheetFragment? = null
    /**
     * Both pickers are rebuilt on every render and stay null before the first one, so the
     * edit-time taps in bind use ?.show() and do nothing until then.
     */
    private var editStartTimeDateAndTimePicker: DateAndTimePicker? = null
    private var editEndTimeDateAndTimePicker: DateAndTimePicker? = null

    // region Bindings
    private lateinit var progressBar: ProgressBar
    private lateinit var listButtonToggle: ImageView
    private lateinit var currentLocationImage: ImageView
    private lateinit var enablePermissionButton: Button
    private lateinit var noResultsFoundMessage: TextView
    private lateinit var searchPanel: View
    private lateinit var searchDatePanel: View
    /**
     * Nullable because onDestroyView sets it to null; the lifecycle forwards that follow then do
     * nothing.
     */
    private var mapView: MapView? = null
    private lateinit var locationServicesError: View
    private lateinit var labelStartTime: TextView
    private lateinit var labelStartDate: TextView
    private lateinit var labelEndTime: TextView
    private lateinit var labelEndDate: TextView
    private lateinit var labelTotalTime: TextView
    private lateinit var editStartTime: TextView
    private lateinit var editEndTime: TextView
    private lateinit var listButtonLabel: TextView
    private lateinit var locationErrorTitle: TextView
    private lateinit var locationErrorDetail: TextView
    private lateinit var bottomSheet: RelativeLayout
    private lateinit var recyclerReservations: RecyclerView
    private lateinit var parkSearchBar: ParkSearchBar
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tinyDB = TinyDB(requireContext())

        // Maps must be initialised before BitmapDescriptorFactory or CameraUpdateFactory are used
        // for markers and camera moves; the application context comes from FacebookSdk.
        MapsInitializer.initialize(FacebookSdk.getApplicationContext())

        // Centering happens only when both "latitude" and "longitude" arguments are present and
        // parse as doubles. For example, "40.0" and "-83.0" centre the map there with resetZoom,
        // while a missing or unparsable value ("abc") skips it.
        arguments?.getString("latitude")?.toDoubleOrNull()?.let { latitude ->
            arguments?.getString("longitude")?.toDoubleOrNull()?.let { longitude ->
                viewModel.handleAction(
                    ReservationEvent.CenterMapOnNewQueryLocation(
                        LatLng(latitude, longitude),
                        resetZoom = true
                    )
                )
            }
        }

        // With the "useNewSearch" argument set to true, MapLoaded is sent once at creation.
        if (arguments?.getBoolean("useNewSearch") == true) {
            viewModel.handleAction(ReservationEvent.MapLoaded)
        }
    }

    override fun onLowMemory() {
        // MapView requires its host to forward onLowMemory.
        mapView?.onLowMemory()
        super.onLowMemory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Marks the map as not ready before the layout is even inflated; onMapReady later sends
        // MapReady(true).
        viewModel.handleAction(ReservationEvent.MapReady(false))
        return inflater.inflate(R.layout.fragment_reserve, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bind(view)
        // MapView.onCreate must receive the saved state before initMap calls getMapAsync.
        mapView?.onCreate(savedInstanceState)
        initMap()
    }

    /**
     * Looks up every lateinit view and wires the click handlers. It must run before effect or
     * render touch any of these views, or they throw UninitializedPropertyAccessException.
     */
    private fun bind(view: View) {
        progressBar = view.findViewById(R.id.progress_bar_searching)
        mapView = view.findViewById(R.id.reserve_map_view)
        locationServicesError = view.findViewById(R.id.location_services_error)
        searchPanel = view.findViewById(R.id.reservation_search_panel)
        searchDatePanel = view.findViewById(R.id.reservation_search_date_panel)
        locationErrorTitle = view.findViewById(R.id.location_services_error_title)
        locationErrorDetail = view.findViewById(R.id.location_services_error_detail)
        editStartTime = view.findViewById(R.id.edit_start_time)
        editEndTime = view.findViewById(R.id.edit_end_time)
        labelStartTime = view.findViewById(R.id.text_start_time)
        labelStartDate = view.findViewById(R.id.text_start_date)
        labelEndTime = view.findViewById(R.id.text_end_time)
        labelEndDate = view.findViewById(R.id.text_end_date)
        labelTotalTime = view.findViewById(R.id.text_total_time)
        noResultsFoundMessage = view.findViewById(R.id.message_text)
        listButtonLabel = view.findViewById(R.id.list_button_label)
        enablePermissionButton = view.findViewById(R.id.request_permission)
        messageNoLots = view.findViewById(R.id.message_no_lots)
        bottomSheet = view.findViewById(R.id.bottom_sheet_layout)
        recyclerReservations = view.findViewById(R.id.recycler_view_reservations)
        listButtonToggle = view.findViewById(R.id.list_button_toggle)
        currentLocationImage = view.findViewById(R.id.current_location)
        parkSearchBar = view.findViewById(R.id.park_search_bar)

        enablePermissionButton.setOnClickListener { bindEnablePermissionButton() }
        currentLocationImage.setOnClickListener { bindCurrentLocation() }
        parkSearchBar.setOnClickListener { bindSearchBar() }
        view.findViewById<View>(R.id.filter_button).setOnClickListener { bindFilter() }
        view.findViewById<View>(R.id.list_button_layout).setOnClickListener { bindListToggle() }
        // The pickers can still be null here, which is why the show calls are safe-called.
        editStartTime.setOnClickListener { editStartTimeDateAndTimePicker?.show() }
        editEndTime.setOnClickListener { editEndTimeDateAndTimePicker?.show() }
        searchPanel.setOnClickListener { bindStartSearching() }
        parkSearchBar.setSearchTitle()
        parkSearchBar.setSecondaryFieldVisible(true)
        view.findViewById<View>(R.id.button_find_parking).setOnClickListener { bindFindParking() }

        // The no-lots message is visible from the start, until something hides it.
        messageNoLots.visibility = View.VISIBLE

        val lManager = LinearLayoutManager(context)
        recyclerReservations.isNestedScrollingEnabled = false
        recyclerReservations.layoutManager = lManager
        val dividerItemDecoration =
            DividerDecoration(R.drawable.recyclerview_line_divider, context)

        recyclerReservations.addItemDecoration(dividerItemDecoration)

        // A tapped row asks for the booking sheet only when the zone and its zoneInfo.lotQuote are
        // present; buttonActionType is not used.
        reservationAdapter =
            ReservationZoneAdapter(object : ReservationZoneAdapter.ReservationDetailListener {
                override fun onZoneClicked(reservationZone: ReservationZone?, buttonActionType: Int) {
                    if (reservationZone != null && reservationZone.zoneInfo?.lotQuote != null) {
                        viewModel.handleAction(
                            ReservationEvent.RequestBookReservationSheet(reservationZone.zoneId)
                        )
                    }
                }
            })
        recyclerReservations.adapter = reservationAdapter
    }

    private fun bindEnablePermissionButton() {
        viewModel.handleAction(ReservationEvent.ScreenRefreshed)
    }

    /**
     * Resets the remembered zoom to 17 so the next default centerView lands at street level.
     * Without location permission it asks for it; with permission it sends DatePickerDismissed.
     */
    private fun bindCurrentLocation() {
        val context = context ?: return
        previousZoomLevel = 17f
        if (!LocationPermissions.hasLocationPermission(context)) {
            promptForLocationPermission()
        } else {
            viewModel.handleAction(ReservationEvent.DatePickerDismissed)
        }
    }

    /**
     * Uses request code 1, which onRequestPermissionsResult matches. It does nothing when the
     * context is not an Activity.
     */
    fun promptForLocationPermission() {
        val activity = context as? Activity ?: return
        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
    }

    private fun bindSearchBar() {
        viewModel.handleAction(ReservationEvent.SheetDismissed)
    }

    private fun bindFilter() {
        analyticsLogger.logEvent(ReservationsMapSelectFilteringEvent())
        val action = ReserveFragmentDirections.actionReserveFragmentToReservationFilterFragment()
        findNavController().navigateToDirections(action)
    }

    private fun bindListToggle() {
        // Sends whether the list is visible right now, so the view model can choose the other
        // state.
        viewModel.handleAction(ReservationEvent.UpdateListState(bottomSheet.visibility == View.VISIBLE))
    }

    private fun bindStartSearching() {
        viewModel.handleAction(ReservationEvent.ListRefreshRequested)
    }

    /**
     * Restores the search panel, then reports the visible bounds with a fixed zoom of 17 rather
     * than the camera's actual zoom. Nothing is sent while the map is not ready.
     */
    private fun bindFindParking() {
        searchPanel.visibility = View.VISIBLE
        searchDatePanel.visibility = View.GONE
        mMap?.run {
            val bounds = projection.visibleRegion.latLngBounds
            viewModel.handleAction(
                ReservationEvent.MapBoundsChanged(bounds, 17)
            )
        }
    }

    /**
     * Hides the map and the location button and shows the enable-permission error with its title,
     * detail and button; enabledMap undoes all of this except the button.
     */
    private fun disableMap() {
        currentLocationImage.visibility = View.GONE
        mapView?.visibility = View.INVISIBLE
        enablePermissionButton.visibility = View.VISIBLE
        locationErrorDetail.text = getString(R.string.enable_location_services_detail)
        locationErrorTitle.text = getString(R.string.location_permission_button_enable)
        locationServicesError.visibility = View.VISIBLE
    }

    private fun enabledMap() {
        mapView?.visibility = View.VISIBLE
        currentLocationImage.visibility = View.VISIBLE
        locationServicesError.visibility = View.GONE
    }

    /**
     * Returns early unless the context is an Activity. Both branches request the map; they differ
     * only in the event sent, VenueSelectionCleared when location permission is held and
     * SearchCleared when it is not.
     */
    private fun initMap() {
        val activity = context as? Activity ?: return
        viewModel.handleAction(ReservationEvent.MapReady(false))
        if (LocationPermissions.hasLocationPermission(activity)) {
            viewModel.handleAction(ReservationEvent.VenueSelectionCleared)
            mapView?.getMapAsync(this)
        } else {
            viewModel.handleAction(ReservationEvent.SearchCleared)
            mapView?.getMapAsync(this)
        }
    }

    /**
     * Stores the map, routes camera and marker callbacks to this fragment, and makes a plain map
     * tap switch the date panel back to the search panel before MapReady(true) is sent.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        googleMap.setOnCameraIdleListener(this)
        googleMap.setOnCameraMoveStartedListener(this)
        googleMap.setOnMarkerClickListener(this)
        googleMap.setOnMapClickListener {
            searchPanel.visibility = View.VISIBLE
            searchDatePanel.visibility = View.GONE
        }

        viewModel.handleAction(ReservationEvent.MapReady(true))
    }

    /**
     * The venue, zone and active-zone maps are checked in that order, and the first map that holds
     * the marker decides the request. Returning true consumes the click, so the map skips its
     * default centering and info window. Unknown markers, such as the location marker, return
     * false and get the default behaviour.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        return when {
            mapOfVenueMarkers.containsValue(marker) -> {
                // If the reverse lookup fails despite containsValue, the click is left to the
                // map's default handling.
                val venueMarkerId = mapOfVenueMarkers.getKeyForValue(marker) ?: return false
                viewModel.handleAction(ReservationEvent.RequestVenueDetailSheet(venueMarkerId))
                true
            }
            mapOfZoneMarkers.containsValue(marker) -> {
                val zoneMarkerId = mapOfZoneMarkers.getKeyForValue(marker) ?: return false
                viewModel.handleAction(ReservationEvent.RequestBookReservationSheet(zoneMarkerId))
                true
            }
            mapOfActiveZoneMarkers.containsValue(marker) -> {
                val activeZoneMarkerId = mapOfActiveZoneMarkers.getKeyForValue(marker) ?: return false
                viewModel.handleAction(ReservationEvent.RequestReservationSheet(activeZoneMarkerId))
                true
            }
            else -> false
        }
    }

    /**
     * Sets the sheet to GONE, then plays the slide-down animation on it. The label and icon then
     * offer the list again; showList does the reverse with the map label and icon.
     */
    private fun hideList() {
        val animFrom = AnimationUtils.loadAnimation(context, R.anim.slide_down_fast)
        bottomSheet.visibility = View.GONE
        bottomSheet.startAnimation(animFrom)
        listButtonLabel.setText(R.string.label_list_button)

        val mapIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_list)
        listButtonToggle.setImageDrawable(mapIcon)
    }

    private fun showList() {
        bottomSheet.visibility = View.VISIBLE
        val animFrom = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_up_fast)
        bottomSheet.startAnimation(animFrom)
        listButtonLabel.setText(R.string.label_map_button)

        val mapIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_map)
        listButtonToggle.setImageDrawable(mapIcon)
    }

    /**
     * Applies one one-shot effect from the view model to the screen. The early returns in the
     * location cases only end this call.
     */
    suspend fun effect(effect: ReservationAction) {
        when (effect) {
            ReservationAction.ShowMap -> showList()
            is ReservationAction.Loading -> Unit.also {
                if (progressBar.visibility == View.VISIBLE && !effect.isLoading) {
                    progressBar.visibility = View.INVISIBLE
                } else if (progressBar.visibility == View.INVISIBLE && effect.isLoading) {
                    progressBar.visibility = View.VISIBLE
                }
            }
            is ReservationAction.ClearSelection -> Unit.also {
                searchPanel.visibility = View.VISIBLE
                searchDatePanel.visibility = View.GONE

                val typeFilter = AutocompleteFilter.Builder().setTypeFilter(34).build()
                try {
                    startActivityForResult(PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).setFilter(typeFilter).build(requireActivity()), 1)
                } catch (e: GooglePlayServicesRepairableException) {
                    val dialog = GoogleApiAvailability.getInstance()
                        .getErrorDialog(requireActivity(), e.connectionStatusCode, 0)
                    dialog?.show()
                } catch (e: GooglePlayServicesNotAvailableException) {
                    val message = getString(R.string.error_no_google_play_services) +
                        GoogleApiAvailability.getInstance()
                            .getErrorString(e.errorCode)
                    Toast.makeText(context, message, Toast.LENGTH_SHORT)
                        .show()
                    Log.e(TAG, message)
                }
            }
            // Asks for location permission through LocationPermissions with the host activity, not
            // through this fragment's requestPermissions.
            ReservationAction.DismissSheet -> {
                LocationPermissions.requestLocationPermission(
                    requireActivity()
                )
            }
            is ReservationAction.NavigateBack -> navigateUpFromFragment()
            // ShowMyReservations hides the list, while ShowMap and ShowReservationList both show
            // it.
            ReservationAction.ShowMyReservations -> hideList()
            ReservationAction.ShowReservationList -> showList()
            is ReservationAction.CenterOnLocation -> {
                if (mMap != null) {
                    enabledMap()
                    centerView(effect.location)
                }
            }
            is ReservationAction.LocationPermissionsNotGiven ->
                centerView(effect.location, zoomlevel = 3.4f, animate = false)
            is ReservationAction.OpenMap -> Unit.also {
                disableMap()
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", requireContext().packageName, null)
                startActivity(intent)
            }
            // Refreshing and an empty result both rebuild the same styled no-results message.
            ReservationAction.RefreshReservations -> setNoResultsFoundMessage()
            ReservationAction.NoResultsFound -> setNoResultsFoundMessage()
            // Shows the date panel in place of the search panel, the opposite of what a map tap
            // and bindFindParking do.
            ReservationAction.Initialize -> {
                searchDatePanel.visibility = View.VISIBLE
                searchPanel.visibility = View.GONE
            }
            is ReservationAction.ShowReservationSheet -> {
                // A new sheet is created on each effect and remembered, so the booking and details
                // effects can dismiss it.
                activeReservationBottomDialogFragment =
                    ActiveReservationBottomSheetFragment.newInstance(effect.mapItem.zoneId, this)
                requireActivity().supportFragmentManager?.let { fragmentManager ->
                    activeReservationBottomDialogFragment?.show(
                        fragmentManager,
                        "ActiveReservationBottomDialogFragment"
                    )
                }
            }
            is ReservationAction.ShowVenueDetailSheet -> {
                // Navigates only for a positive venue id; 0 or a negative id is ignored.
                effect.venue.let {
                    if (it.id > 0) {
                        NavHostFragment.findNavController(this).navigate(
                            ReserveFragmentDirections.actionReserveFragmentToVenueDetailScreenFragment(it.id)
                        )
                    }
                }
            }
            is ReservationAction.ShowBookReservationSheet -> {
                // Clears the shared mapItem, navigates to booking with the zone code and the
                // start, end and time-zone values, then dismisses any active-reservation sheet.
                parkViewModel.mapItem = null
                val action = ReserveFragmentDirections.actionReserveFragmentToBookReservationFragment(
                    effect.internalZoneCode,
                    effect.startTime,
                    effect.dateStartTime,
                    effect.dateEndTime,
                    effect.endTime,
                    effect.timeZoneAbbr,
                    effect.timeZoneId
                )
                findNavController().navigateToDirections(action)
                activeReservationBottomDialogFragment?.dismiss()
            }
            is ReservationAction.ShowReservationDetailsScreen -> {
                parkViewModel.mapItem = null
                val reservationZone = effect.reservationZoneInfo
                // zoneInfo and both coordinates must be non-null; otherwise !! throws
                // NullPointerException before navigation.
                val latitude = reservationZone.zoneInfo!!.latitude!!
                val longitude = reservationZone.zoneInfo!!.longitude!!
                val mapItem = MapItem(
                    latitude,
                    longitude,
                    reservationZone,
                    ActionInfo(effect.actionInfo),
                    effect.actionInfo.isActiveSession()
                )
                // The item is handed over through parkViewModel.mapItem before navigating to the
                // details screen, and the sheet is dismissed only if it is showing.
                parkViewModel.mapItem = mapItem
                findNavController().navigateToDirections(
                    ReserveFragmentDirections.actionReserveFragmentToReservationDetailScreenFragment()
                )
                activeReservationBottomDialogFragment?.let {
                    if (it.isVisible) {
                        it.dismiss()
                    }
                }
            }
            is ReservationAction.UserLocationUpdate -> {
                // Location updates that arrive while the fragment is detached are dropped.
                if (!isAdded) {
                    return
                }
                positionMarker(effect.location)
            }
            is ReservationAction.MapLocationUpdate -> {
                // Updates that do not ask for centering leave the camera where it is.
                if (!effect.centerViewWhenUpdated) {
                    return
                }
                centerView(effect.location, effect.zoom, effect.animated)
            }
        }
    }

    /**
     * Rebuilds both date pickers and the time labels from the view state, then updates venue pins.
     * withZoneSameLocal keeps the wall-clock time and swaps the zone. For example, a 10:00 start
     * in America/New_York on a device set to Chicago becomes 10:00 Chicago time, so the picker
     * shows 10:00. renderStartDate and renderEndDate apply the reverse swap.
     */
    suspend fun render(viewState: ReserveViewState) {
        val startZonedDateTime =
            viewState.timeInfo.startDate.withZoneSameLocal(ZoneId.systemDefault())
        val timeZoneId = viewState.timeInfo.startDate.zone

        // The start picker steps in 15 minutes, allows only future times, and opens at the current
        // start, which is also its minimum.
        editStartTimeDateAndTimePicker = DateAndTimePicker.Builder(requireContext())
            .mainColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            .titleTextColor(Color.WHITE)
            .minutesStep(15)
            .futureOnly()
            .defaultDate(Date(startZonedDateTime.toInstant().toEpochMilli()))
            .minDate(Date(startZonedDateTime.toInstant().toEpochMilli()))
            .title(getString(R.string.dialog_select_start_time))
            .listener { renderStartDate(timeZoneId, this, it) }
            .build()

        // The end picker never defaults to a time before the start. An end of 9:30 with a start of
        // 10:00 opens it at 10:00.
        val endTime =
            if (viewState.timeInfo.endDate.isBefore(viewState.timeInfo.startDate)
            ) {
                viewState.timeInfo.startDate
            } else {
                viewState.timeInfo.endDate
            }

        val maxEndTime = endTime.withZoneSameLocal(ZoneId.systemDefault())

        // The end picker's minimum is the start time, and unlike the start picker it is not
        // limited to future times.
        editEndTimeDateAndTimePicker = DateAndTimePicker.Builder(context)
            .mainColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            .titleTextColor(Color.WHITE)
            .minutesStep(15)
            .defaultDate(Date(maxEndTime.toInstant().toEpochMilli()))
            .minDate(Date(startZonedDateTime.toInstant().toEpochMilli()))
            .title(getString(R.string.dialog_select_end_time))
            .listener { renderEndDate(timeZoneId, this, it) }
            .build()

        // A date label reads "today" from resources when the time info says so; otherwise it shows
        // the day string.
        if (viewState.timeInfo.startIsToday) {
            labelStartDate.setText(R.string.label_today)
        } else {
            labelStartDate.text = viewState.timeInfo.startDay
        }

        labelStartTime.text = viewState.timeInfo.startTime
        labelTotalTime.text = viewState.timeInfo.totalTime

        if (viewState.timeInfo.endIsToday) {
            labelEndDate.setText(R.string.label_today)
        } else {
            labelEndDate.text = viewState.timeInfo.endDay
        }

        labelEndTime.text = viewState.timeInfo.endTime

        // Today's times show alone; other days are prefixed with the day. For example, startDay
        // "Fri" and startTime "3:00 PM" give "Fri, 3:00 PM".
        if (viewState.timeInfo.startIsToday) {
            editStartTime.text = viewState.timeInfo.startTime
        } else {
            editStartTime.text =
                viewState.timeInfo.startDay + ", " + viewState.timeInfo.startTime
        }

        if (viewState.timeInfo.endIsToday) {
            editEndTime.text = viewState.timeInfo.endTime
        } else {
            editEndTime.text =
                viewState.timeInfo.endDay + ", " + viewState.timeInfo.endTime
        }

        // The search bar shows its filter state whenever at least one filter is set.
        parkSearchBar.setFilterState(viewState.filterCount > 0)

        updateVenuePins(viewState.venueInfo)
    }

    /**
     * The picker returns a Date read in the device zone. Rebuilding it in the system default zone
     * and then applying withZoneSameLocal(timeZoneId) reads the same wall clock in the
     * reservation's zone, undoing the shift made in render. fragment is always this fragment,
     * passed from the picker listener.
     */
    private fun renderStartDate(timeZoneId: ZoneId, fragment: ReserveFragment, date: Date) {
        val selectedStart = ZonedDateTime.ofInstant(
            date.toInstant(),
            ZoneId.systemDefault()
        ).withZoneSameLocal(timeZoneId)

        fragment.viewModel.handleAction(
            ReservationEvent.UpdateStartTime(selectedStart)
        )
    }

    private fun renderEndDate(
        timeZoneId: ZoneId,
        fragment: ReserveFragment,
        date: Date
    ) {
        // The same conversion as renderStartDate, for the end picker.
        val selectedEnd =
            ZonedDateTime
                .ofInstant(date.toInstant(), ZoneId.systemDefault())
                .withZoneSameLocal(timeZoneId)

        fragment.viewModel.handleAction(ReservationEvent.UpdateEndTime(selectedEnd))
    }

    /**
     * The pins and the lot list are updated together (renderPinsBody); every GoogleMap call and
     * marker-map write is posted through runOnUiThread.
     */
    suspend fun renderPins(pins: PinsData) = renderPinsBody(pins)

    /**
     * Zones that already have an active marker are skipped. The icon is built on the calling
     * thread, while the marker is added and recorded on the UI thread, so the bi-map entry appears
     * only when that posted block runs. Both coordinates must be non-null or !! throws.
     */
    internal suspend fun addActiveReservationPins(zones: List<ReservationZone>) {
        for (zone in zones) {
            zone.activeSession
            if (mapOfActiveZoneMarkers[zone.zoneId] == null) {
                val markerOptions = MarkerOptions().position(
                    LatLng(zone.getLatitude()!!, zone.getLongitude()!!)
                )
                markerOptions.icon(zone.zoneMarker(requireActivity()))
                activity?.runOnUiThread {
                    mMap!!.addMarker(markerOptions)?.let {
                        mapOfActiveZoneMarkers.put(zone.zoneId, it)
                    }
                }
            }
        }
    }

    /**
     * The same steps as addActiveReservationPins, for ordinary reservable zones and their own
     * bi-map.
     */
    internal fun addReservationPins(zones: List<ReservationZone>) {
        for (zone in zones) {
            if (mapOfZoneMarkers[zone.zoneId] == null) {
                val markerOptions = MarkerOptions().position(
                    LatLng(zone.getLatitude()!!, zone.getLongitude()!!)
                )
                markerOptions.icon(zone.zoneMarker(requireActivity()))
                activity?.runOnUiThread {
                    mMap!!.addMarker(markerOptions)?.let {
                        mapOfZoneMarkers.put(zone.zoneId, it)
                    }
                }
            }
        }
    }

    /**
     * The bi-map entries go at once, on the calling thread, and the removal of each marker from
     * the map is posted to the UI thread. A zone with no marker yields null and nothing is
     * removed.
     */
    internal fun removedReservationPins(zones: List<ReservationZone>) {
        for (zone in zones) {
            val marker = mapOfActiveZoneMarkers.remove(zone.zoneId)
            activity?.runOnUiThread { marker?.remove() }
        }
        for (zone in zones) {
            val marker = mapOfZoneMarkers.remove(zone.zoneId)
            activity?.runOnUiThread { marker?.remove() }
        }
    }

    /**
     * Does nothing until the map and a context exist. Without fine location permission the marker
     * is removed and forgotten. With it, an existing marker is moved, or else a new one is created
     * with the location indicator icon and title.
     */
    private fun positionMarker(lng: LatLng) {
        if (mMap == null) {
            return
        }

        context ?: return

        if (!LocationPermissions.hasFineLocationPermission(
                requireContext()
            )
        ) {
            locationMarker?.remove()
            locationMarker = null
        } else {
            val marker = locationMarker
            if (marker != null) {
                locationMarker?.position = LatLng(lng.latitude, lng.longitude)
            } else {
                val opts = MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.indicator_location))
                    .title(getString(R.string.current_location))

                opts.position(LatLng(lng.latitude, lng.longitude))
                locationMarker?.remove()
                locationMarker = mMap?.addMarker(opts)
            }
        }
    }

    /**
     * Created lazily on first access, which happens in onCreate or onCreateView, after attach, so
     * requireContext succeeds. The factory builds the zone database, location tracker, repository,
     * preferences and time-zone service the view model is given.
     */
    private val viewModel by viewModels<ReserveViewModel> {
        val reservationZoneDb = ReservationZoneDB.getInstance(requireContext())
        // FusedLocationTracker is given this fragment's lifecycle.
        val locationService = FusedLocationTracker(requireContext(), Dispatchers.Main, lifecycle)
        val reservationsRepo = ReservationRepo(requireContext())
        val pmPreferences = PmPreferences(requireContext())
        val timezoneService = TimeZoneService(requireContext())
        CreatorViewModelFactory(
            this,
            arguments,
            creator = ReserveFragmentViewModelFactory(
                this,
                locationService,
                pmPreferences,
                reservationsRepo,
                timezoneService,
                reservationZoneDb
            )
        )
    }

    /**
     * Joins three strings: the first and last coloured grey, the middle one bold. The whole
     * builder is set as spannable text on the no-results view.
     */
    private fun setNoResultsFoundMessage() {
        val sb = SpannableStringBuilder()
        var tmpString = getString(R.string.no_event_lots_begin)
        var ss = SpannableString(tmpString)
        ss.setSpan(
            ForegroundColorSpan(
                resources
                    .getColor(R.color.grey)
            ), 0, tmpString.length, 0
        )
        sb.append(ss)

        tmpString = getString(R.string.no_results_park)
        ss = SpannableString(tmpString)
        ss.setSpan(StyleSpan(Typeface.BOLD), 0, tmpString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.append(ss)

        tmpString = getString(R.string.event_reservation_no_results_end)
        ss = SpannableString(tmpString)
        ss.setSpan(
            ForegroundColorSpan(
                resources
                    .getColor(R.color.grey)
            ), 0, tmpString.length, 0
        )
        sb.append(ss)

        noResultsFoundMessage.setText(sb, TextView.BufferType.SPANNABLE)
    }

    /**
     * Booking from the active-reservation sheet goes through the same event as tapping a zone
     * marker.
     */
    override fun OnBookReservationClickListener(zoneId: Int) {
        viewModel.handleAction(ReservationEvent.RequestBookReservationSheet(zoneId))
    }

    override fun OnViewReservationClickListener(zoneId: Int) {
        viewModel.handleAction(ReservationEvent.RequestReservationDetails(zoneId))
    }

    /**
     * The default zoom is read when the call is made, so it follows the latest idle zoom or the
     * reset to 17. Animation is optional, and nothing happens without a map.
     */
    @VisibleForTesting
    fun centerView(currentLocation: LatLng, zoomlevel: Float = previousZoomLevel, animate: Boolean = true) {
        println("centerView")
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLocation, zoomlevel)
        if (animate) {
            mMap?.animateCamera(cameraUpdate)
        } else {
            mMap?.moveCamera(cameraUpdate)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // launchWhenStarted suspends collection below STARTED, which comes after onViewCreated, so
        // render and effect never run before bind. The jobs belong to the fragment's lifecycle
        // rather than the view's, so they survive view recreation.
        lifecycleScope.launchWhenStarted {
            viewModel.viewStates().collect(ReserveViewStateCollector(this@ReserveFragment))
        }

        lifecycleScope.launchWhenStarted {
            viewModel.getUiEvents().collect(MainEffectCollector(this@ReserveFragment))
        }

        lifecycleScope.launchWhenStarted {
            viewModel.effects().collect(EffectCollector(this@ReserveFragment))
        }

        lifecycleScope.launchWhenStarted {
            viewModel.getSyncResults().collect(PinsCollector(this@ReserveFragment))
        }
    }

    /**
     * The map and its markers go with the view, so the marker bookkeeping is forgotten here and
     * the next pin sync after MapReady adds markers for every listed zone and venue.
     */
    override fun onDestroyView() {
        mapView?.onDestroy()
        // Clearing the reference makes the later mapView?.onDestroy() in onDestroy a no-op, so the
        // MapView is not destroyed twice.
        mapView = null
        locationMarker = null
        mapOfVenueMarkers.clear()
        mapOfActiveZoneMarkers.clear()
        mapOfZoneMarkers.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        mapView?.onDestroy()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()

        // Each resume re-sends the permission-dependent event initMap sends, so a permission
        // granted from the settings page opened by OpenMap takes effect on return.
        if (LocationPermissions.hasLocationPermission(requireActivity())) {
            viewModel.handleAction(ReservationEvent.VenueSelectionCleared)
        } else {
            viewModel.handleAction(ReservationEvent.SearchCleared)
        }
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        // View-model jobs are cancelled on every pause; camera move starts cancel them too.
        viewModel.cancelJobs()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        mapView?.onStop()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Code 1 comes from promptForLocationPermission. When permission is granted, two events
        // follow. An empty permissions array means the request was interrupted and is ignored. A
        // rationale result of true means the user denied but can be asked again, giving
        // ScreenRefreshed; false after a denial means the system will not ask again, giving
        // FilterCleared.
        if (requestCode == 1) {
            if (LocationPermissions.hasLocationPermission(requireContext())) {
                viewModel.handleAction(ReservationEvent.VenueSelectionCleared)
                viewModel.handleAction(ReservationEvent.DatePickerDismissed)
            } else {
                if (permissions.isEmpty()) {
                    return
                }
                if (shouldShowRequestPermissionRationale(permissions[0])) {
                    viewModel.handleAction(ReservationEvent.ScreenRefreshed)
                } else {
                    viewModel.handleAction(ReservationEvent.FilterCleared)
                }
            }
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                when (resultCode) {
                    RESULT_OK -> {
                        val place = PlaceAutocomplete.getPlace(context, data)
                        viewModel.handleAction(
                            ReservationEvent.CenterMapOnNewQueryLocation(place.latLng)
                        )
                        Logger.log("Place: " + place.name)
                    }
                    PlaceAutocomplete.RESULT_ERROR -> {
                        val status = PlaceAutocomplete.getStatus(context, data)
                        Logger.log("PlaceAutocomplete.getStatus: " + status.statusMessage)
                    }
                }
            }

            2 -> if (resultCode == RESULT_OK) {
                data?.let {
                    val latString = data.getStringExtra("VENUE_LOCATION_LATITUDE") ?: ""
                    val lonString = data.getStringExtra("VENUE_LOCATION_LONGITUDE") ?: ""

                    if (latString.isNotEmpty() && lonString.isNotEmpty()) {
                        val latitude = latString.toDouble()
                        val longitude = lonString.toDouble()

                        viewModel.handleAction(
                            ReservationEvent.CenterMapOnNewQueryLocation(
                                LatLng(latitude, longitude)
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Once any move has started, the idle zoom is remembered. Bounds are reported only at zoom 8
     * or more, with the zoom truncated to an Int. For example, zoom 12.6 is stored and sends
     * MapBoundsChanged with 12, while zoom 6 is stored but sends nothing.
     */
    override fun onCameraIdle() {
        val googleMap = mMap ?: return

        if (cameraMovementReason != -1) {
            previousZoomLevel = googleMap.cameraPosition.zoom
        }

        if (googleMap.cameraPosition.zoom < 8f) {
            return
        }

        if (cameraMovementReason != -1) {
            viewModel.handleAction(
                ReservationEvent.MapBoundsChanged(
                    googleMap.projection.visibleRegion.latLngBounds,
                    previousZoomLevel.toInt()
                )
            )
        }
    }

    override fun onCameraMoveStarted(reason: Int) {
        // Any reported reason replaces -1 and turns on bounds reporting in onCameraIdle.
        cameraMovementReason = reason
        viewModel.cancelJobs()
    }

    /**
     * Redraws venue markers for the current zoom against a threshold of 13. A missing map reads as
     * zoom 0, below the threshold. For example, a previous zoom of 17 and a current zoom of 12
     * crosses it, so every venue marker is removed and redrawn with the zoomed-out icon. Without a
     * crossing, only added venues are drawn. The stored zoom is updated before drawing.
     */
    private suspend fun updateVenuePins(venues: VenueInfo) {
        var venuesToAdd = venues.added
        val currentVenueZoomLevel = 13f
        val previousVenueZoomLevelBigger = previousVenueZoomLevel > currentVenueZoomLevel
        val zoomLevel = mMap?.cameraPosition?.zoom ?: 0f
        val zoomLevelBiggerThanCurrentLevel = zoomLevel > currentVenueZoomLevel

        previousVenueZoomLevel = zoomLevel

        // Venue icons depend on the zoom threshold, so crossing it redraws every venue
        if (zoomLevelBiggerThanCurrentLevel != previousVenueZoomLevelBigger) {
            for (venue in venues.allVenues) {
                // Marker removal is switched to the main dispatcher; the addMarker calls below run
                // in the caller's context.
                withContext(Dispatchers.Main) {
                    mapOfVenueMarkers[venue.id]?.remove()
                }
            }
            // distinctBy keeps the first entry for each id, so every venue is drawn once. The new
            // marker replaces the old entry in the bi-map.
            venuesToAdd = (venuesToAdd + venues.allVenues).distinctBy { it.id }
        }

        for (venue in venuesToAdd) {
            val marker = mMap?.addMarker(
                MarkerOptions()
                    .position(
                        LatLng(
                            venue.latitude.toDouble(),
                            venue.longitude.toDouble()
                        )
                    )
                    .icon(
                        venue.venueMarker(
                            requireActivity(),
                            zoomLevelBiggerThanCurrentLevel
                        )
                    )
            )
            marker?.let {
                mapOfVenueMarkers[venue.id] = it
            }
        }

        // Markers for removed venues are taken off the map.
        for (venue in venues.removed) {
            val removedMarker = mapOfVenueMarkers[venue.id]
            removedMarker?.remove()
        }
    }
}
