/*
 * Drives the parking map screen: a Google MapView with zone pins and clusters, map layer toggles,
 * a sheet listing a cluster's zones, a loading zone detail sheet, and deep link handling. A
 * navigation-graph-scoped MapViewModel is the source of truth. The flows collected in onCreate
 * feed drawAvailabilityViewState, drawAvailabilityViewEffect, updateMapLayerViewState and
 * updateMapStyle, and user actions go back to it as MapAction dispatches. The map exists only
 * after onViewCreated calls initMap, getMapAsync calls back into onMapReady, and that sets mMap
 * and renderManager. Until then map-dependent calls return early or do nothing through null
 * checks. Handlers that touch the binding first check isAdded, because collectors and posted
 * callbacks can run when the view is gone.
 */
package com.mitavik.android.features.ondemand.map

import app.ui.adapters.SearchNearbyZoneAdapter
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.WrappedDrawable
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.LifecycleCallbacks
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.maps.android.clustering.Cluster
import com.mitavik.android.client.fragment.AppBaseFragment
import com.mitavik.location.FusedLocationTracker
import com.mitavik.parkcolumbus.R
import app.binding.ParkFragmentBinding
import deeplink.MapLinks
import app.analytics.events.MapSearchSelectZoneClusterEvent
import app.analytics.events.MapSearchSelectZonePinEvent
import app.analytics.events.OnDemMapSearchSelectEnterZoneNumberEvent
import io.mitavik.analytics.constants.ZoneSelectMethod
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.configstore.models.StringField
import io.mitavik.map.MapAction
import io.mitavik.map.MapLayerViewState
import io.mitavik.map.MapRenderableUpdates
import io.mitavik.map.MapStyleState
import io.mitavik.map.MapViewEvent
import io.mitavik.map.MapViewModel
import io.mitavik.map.MapViewState
import io.mitavik.map.and
import io.mitavik.repo.user.UserRepo
import io.mitavik.map.containsAllStates
import io.mitavik.map.networking.models.display.MapRenderableData
import io.mitavik.map.networking.models.display.MapZoneInfo
import io.mitavik.ui.activity.MainActivityViewModel
import io.mitavik.ui.extensions.getColorCompat
import io.mitavik.ui.extensions.getDrawableCompat
import io.mitavik.ui.extensions.navigateToDeepLink
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.utils.extensions.await
import io.mitavik.utils.extensions.findContainingZone
import io.mitavik.utils.extensions.getLegacyPreferences
import io.mitavik.utils.extensions.viewLifecycle
import io.mitavik.utils.viewmodel.CreatorViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import mapdata.MapRepoProvider
import location.permissions.LocationPermissions
import preferences.AppPreferences
import app.map.renderer.MapRenderableManager
import app.reminders.CountBadgeDrawable
import app.reminders.DampedCosineInterpolator
import app.reminders.DividerDecoration
import zonemap.ZoneClusterItem
import java.util.EnumSet
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.floor

/**
 * Also serves as the OnMapReadyCallback given to getMapAsync and as the row listener of the
 * cluster zone list adapter, so map readiness and list taps both arrive as calls on this instance.
 */
class ParkFragment : AppBaseFragment(), OnMapReadyCallback, SearchNearbyZoneAdapter.ZoneClusterListener {
    /**
     * True when at least one of the availability, transit or places layers is enabled.
     * updateMapLayerViewState writes it, and the delayed step in showMapLayersShrink reads it so
     * the layers button badge is redrawn after the card closes.
     */
    private val badgeState: AtomicBoolean = AtomicBoolean(false)

    /* Bottom Sheet */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * Built in onCreate, before any view exists, and attached to the RecyclerView in
     * initBottomSheet. showClusterSheet pushes the sorted zones into it.
     */
    private lateinit var clusterZonesAdapter: SearchNearbyZoneAdapter

    /** Global View Models */
    val globalEvents: Lazy<MainActivityViewModel> = activityViewModels {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }

    /* Google Map */
    private var mMap: GoogleMap? = null

    /** Map renderer */
    private var renderManager: MapRenderableManager? = null

    /**
     * Assigned in onCreateView. Handlers reached from flows, posts or callbacks check isAdded
     * before touching it.
     */
    private var binding: ParkFragmentBinding by viewLifecycle()
    /**
     * Style set most recently applied by setMapStyle. It starts as NONE until the first style
     * emission arrives.
     */
    private var currentState: EnumSet<MapStyleState> = EnumSet.of(MapStyleState.NONE)

    /**
     * The one user-location marker. positionMarker moves it instead of adding a new marker on
     * every location update.
     */
    private var locationMarker: Marker? = null
    /**
     * Assigned by initSnackbar during onViewCreated. updateSnackbar depends on that having
     * happened before the first view state with renderables arrives.
     */
    private lateinit var noResultsSnackbar: Snackbar
    private var animButtonBounce: Animation? = null

    /**
     * The loading indicator shows while this flag or isLoadingPins is true, and hides only when
     * both are false.
     */
    private var isLoadingAvailability: Boolean = false
    private var isLoadingPins: Boolean = false

    /**
     * Builds the MapViewModel's dependencies: private shared preferences, a fused location tracker
     * bound to this fragment's lifecycle on the main dispatcher, the map repository and a user
     * repo. It calls requireContext, so it may only be invoked while the fragment is attached. The
     * navGraphViewModels delegate invokes it only when no instance exists yet for the graph.
     */
    private val mapViewModelFactory = {
        val sharedPreferences: SharedPreferences =
            requireContext().getSharedPreferences(AppPreferences.PREFS_NAME, Context.MODE_PRIVATE)
        val service = FusedLocationTracker(requireContext(), Dispatchers.Main, lifecycle)
        val repository = MapRepoProvider.provideMapRepo(requireContext())

        CreatorViewModelFactory(this, arguments) { handle, dispatcher ->
            MapViewModel(
                handle, dispatcher,
                sharedPreferences = sharedPreferences,
                configBehavior = ConfigBehavior,
                userRepo = UserRepo.create(requireContext()),
                locationService = service,
                mapRepo = repository
            )
        }
    }

    /**
     * Scoped to the R.id.map_graph back stack entry, so other destinations in that graph share
     * this instance and its state outlives this fragment's view.
     */
    val mapViewModel: MapViewModel by navGraphViewModels(R.id.map_graph) { mapViewModelFactory() }

    /**
     * Marker click listener handed to the renderer. It resolves the zone for the tapped marker and
     * opens it. It returns true when a zone was found, so the caller treats the tap as handled,
     * and false for markers that have no zone info.
     */
    fun activeZoneOnClick(marker: Marker?): Boolean {
        val markerInfo = marker?.let { renderManager?.getZoneInfo(it) }
        return if (markerInfo != null) {
            openPinZone(
                markerInfo.signageCode,
                markerInfo.locationName,
                markerInfo.locationID,
                this
            )
            true
        } else {
            false
        }
    }

    /**
     * Shows or clears the badge on the map layers button.
     */
    private fun createAvailabilityBadge(showBadge: Boolean) {
        // Runs through post on the button so the change happens on the UI thread after pending
        // layout. isAdded is checked again inside because the fragment can detach before the
        // runnable runs. The button changes only on API 24 (N) and above. Showing wraps the
        // current icon (the inner drawable when it is a WrappedDrawable) and a count badge of 1 in
        // a LayerDrawable. Hiding sets the plain ic_layers icon again.
        if (!isAdded) {
            return
        }

        val context = context ?: return

        binding.parkContent.mapLayersButton.post {
            if (!isAdded || binding.parkContent?.mapLayersButton == null) {
                return@post
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (showBadge) {
                    val drawable =
                        binding.parkContent?.mapLayersButton?.drawable
                            ?: return@post

                    val badgeDrawable = context.let { CountBadgeDrawable(it) }
                    badgeDrawable.setCount(1)

                    // In a LayerDrawable later entries are drawn on top, so listing the badge
                    // second puts it over the layers icon.
                    val levels = arrayOf(
                        if (drawable is WrappedDrawable) {
                            drawable.current
                        } else {
                            drawable
                        },
                        badgeDrawable
                    )

                    val layerDrawable = LayerDrawable(levels)

                    binding.parkContent?.mapLayersButton?.setImageDrawable(layerDrawable)
                } else {
                    val drawable =
                        ContextCompat.getDrawable(context, R.drawable.ic_layers)
                            ?: return@post

                    binding.parkContent?.mapLayersButton?.setImageDrawable(drawable)
                }
            }
        }
    }

    /**
     * Clears the selected loading zone in the view model and collapses the loading zone sheet. Map
     * taps, map view clicks and leaving for the filter screen all call it.
     */
    private fun deselectLoadingZone() {
        if (!isAdded) {
            return
        }
        mapViewModel.dispatch(MapAction.LoadingZoneSelectionChanged(null))
        BottomSheetBehavior.from(binding.loadingZoneBottom.loadingZoneSheet)
            .setState(BottomSheetBehavior.STATE_COLLAPSED)
    }

    /**
     * Restyles the availability row to match the new state first, then tells the view model
     * whether availability data should be fetched. The places and transit handlers below follow
     * the same two steps.
     */
    private fun didSelectAvailability(didSelect: Boolean) {
        if (!isAdded) {
            return
        }
        val availabilityLayout = binding.parkContent.mapLayers.availabilityLayout.optionAvailabilityBottom
        val availabilityTextView = binding.parkContent.mapLayers.availabilityLayout.optionAvailabilityLabel
        val availabilityCheckBox = binding.parkContent.mapLayers.availabilityLayout.checkboxAvailability
        updateViewBaseOnState(
            didSelect,
            availabilityLayout,
            availabilityTextView,
            availabilityCheckBox
        )
        mapViewModel.dispatch(MapAction.UpdateAvailabilityFetchState(didSelect))
    }

    private fun didSelectPlaces(didSelect: Boolean) {
        if (!isAdded) {
            return
        }
        val placesLayout = binding.parkContent.mapLayers.includePlaces.optionPlacesBottom
        val placesTextView = binding.parkContent.mapLayers.includePlaces.optionPlacesLabel
        val placesCheckBox = binding.parkContent.mapLayers.includePlaces.checkboxPlaces
        updateViewBaseOnState(didSelect, placesLayout, placesTextView, placesCheckBox)
        mapViewModel.dispatch(MapAction.UpdateMapPlacesEnabled(didSelect))
    }

    private fun didSelectTransitOption(didSelect: Boolean) {
        if (!isAdded) {
            return
        }
        val transitLayout = binding.parkContent.mapLayers.includeTransit.optionTransitBottom
        val transitTextView = binding.parkContent.mapLayers.includeTransit.optionTransitLabel
        val transitCheckBox = binding.parkContent.mapLayers.includeTransit.checkboxTransit
        updateViewBaseOnState(didSelect, transitLayout, transitTextView, transitCheckBox)
        mapViewModel.dispatch(MapAction.UpdateMapTransitEnabled(didSelect))
    }

    private fun dismissClusterSheet() {
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_HIDDEN)
    }
    /**
     * Handles one-shot events. Both eventFlow and viewEffects are collected into this method.
     * Loading toggles the indicator. Search logs analytics and opens the search screen with the
     * event location as float coordinates. UserLocationUpdate moves the location marker and
     * enables the location button. MapLocationUpdate moves the camera only when the event asks for
     * it. LocationPermissionsNotGiven frames the map at DEFAULT_MAP_ZOOM (3.4) without animation
     * and disables the location button.
     */
    fun drawAvailabilityViewEffect(mapViewEvent: MapViewEvent) {
        System.out.println("drawAvailabilityViewEffect $mapViewEvent")
        if (!isAdded) {
            return
        }

        when (mapViewEvent) {
            is MapViewEvent.Loading -> setLoadingAvailability(mapViewEvent.isLoading)
            is MapViewEvent.Search -> {
                analyticsLogger.logEvent(OnDemMapSearchSelectEnterZoneNumberEvent())

                val navController = findNavController()
                val directions =
                    ParkFragmentDirections.actionParkFragmentToSearchFragment()
                        .setLatitude(mapViewEvent.location.latitude.toFloat())
                        .setLongitude(mapViewEvent.location.longitude.toFloat())
                navController.navigateToDirections(directions)
            }
            is MapViewEvent.UserLocationUpdate -> {
                if (!isAdded) return

                positionMarker(mapViewEvent.location)
                binding.parkContent.currentLocationButton.isEnabled = true
            }
            is MapViewEvent.MapLocationUpdate -> {
                if (mapViewEvent.centerViewWhenUpdated) {
                    centerView(
                        mapViewEvent.location,
                        mapViewEvent.zoom,
                        mapViewEvent.animated
                    )
                }
            }
            is MapViewEvent.LocationPermissionsNotGiven -> {
                // centerView runs before the isAdded check because it touches only mMap, not the
                // binding.
                centerView(mapViewEvent.location, DEFAULT_MAP_ZOOM, false)
                if (!isAdded) {
                    return
                }
                binding.parkContent.currentLocationButton.isEnabled = false
            }
        }
    }

    /**
     * Applies a full view state. The session count is published even when the map is not ready.
     * Renderable updates are drawn only once both mMap and a context exist, so an update that
     * arrives before onMapReady is not drawn from this emission. A renderable count of 0 asks
     * updateSnackbar to show the no-results message.
     */
    fun drawAvailabilityViewState(viewState: MapViewState) {
        if (!isAdded) {
            return
        }

        // Publishes the active session count to the activity-scoped view model
        if (viewState.didUpdateActiveSessionCount) {
            globalEvents.value.activeSessionsCount.value = viewState.activeSessionCount
        }

        val mMap = mMap ?: return
        val context = context ?: return
        viewState.apply {
            if (didUpdateMapRenderables) {
                drawMap(mMap, context, mapRenderableUpdates)
                updateSnackbar(
                    mapRenderableUpdates.countOfRenderableData == 0
                )
            }
        }
    }

    /**
     * Forwards the update batch to the renderer, which draws on the given map. Nothing happens
     * while renderManager is null.
     */
    private fun drawMap(map: GoogleMap, context: Context, updates: MapRenderableUpdates) {
        this@ParkFragment.renderManager?.applyUpdates(updates, map, requireContext())
    }

    private fun expandClusterSheet() {
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
    }

    /**
     * Sizes the cluster sheet to half the screen height, for both its peek height and its layout
     * height. On a 2400 px tall display both become 1200 px, so the collapsed state used by
     * expandClusterSheet shows the whole sheet. The sheet starts hidden, and the list gets a
     * vertical layout, a divider and the adapter built in onCreate.
     */
    private fun initBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(binding.clusterBottom.clusterBottomSheet)
        val height = resources.displayMetrics.heightPixels / 2

        bottomSheetBehavior?.peekHeight = height
        val layoutParams = binding.clusterBottom.clusterBottomSheet.layoutParams
        layoutParams.height = height
        binding.clusterBottom.clusterBottomSheet.layoutParams = layoutParams
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_HIDDEN)
        binding.clusterBottom.clusterZonesList.layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL, false
        )

        binding.clusterBottom.clusterZonesList.addItemDecoration(
            DividerDecoration(
                R.drawable.recyclerview_line_divider,
                this.context
            )
        )

        binding.clusterBottom.clusterZonesList.adapter = clusterZonesAdapter
    }

    /**
     * The option rows and their checkboxes feed the same handlers in two ways. A row tap passes
     * the inverse of the checkbox's current state, because the checkbox has not changed. A
     * checkbox tap passes isChecked as it is, because the checkbox has already toggled itself
     * before the listener runs.
     */
    private fun initClicks() {
        binding.parkContent.currentLocationButton.setOnClickListener {
            onCurrentLocationClick()
        }

        binding.parkContent.mapLayersButton.setOnClickListener {
            showMapLayersBounce()
        }

        binding.parkContent.mapLayers.includeTransit.optionTransit.setOnClickListener {
            didSelectTransitOption(!binding.parkContent.mapLayers.includeTransit.checkboxTransit.isChecked)
        }

        binding.parkContent.mapLayers.includeTransit.checkboxTransit.setOnClickListener {
            didSelectTransitOption(binding.parkContent.mapLayers.includeTransit.checkboxTransit.isChecked)
        }

        binding.parkContent.mapLayers.includePlaces.checkboxPlaces.setOnClickListener {
            didSelectPlaces(binding.parkContent.mapLayers.includePlaces.checkboxPlaces.isChecked)
        }

        binding.parkContent.mapLayers.includePlaces.optionPlaces.setOnClickListener {
            didSelectPlaces(!binding.parkContent.mapLayers.includePlaces.checkboxPlaces.isChecked)
        }

        binding.parkContent.mapLayers.availabilityLayout.optionAvailability.setOnClickListener {
            didSelectAvailability(!binding.parkContent.mapLayers.availabilityLayout.checkboxAvailability.isChecked)
        }

        binding.parkContent.mapLayers.availabilityLayout.checkboxAvailability.setOnClickListener {
            didSelectAvailability(binding.parkContent.mapLayers.availabilityLayout.checkboxAvailability.isChecked)
        }

        binding.parkContent.mapLegendButton.setOnClickListener {
            findNavController().navigateToDeepLink(MapLinks.mapLegend())
        }

        // Tapping the dimmed overlay behind the open layers card closes the card.
        binding.parkContent.mapLayersOverlay.setOnClickListener {
            showMapLayersShrink()
        }
    }

    /**
     * Dispatches MapReady(false) first, so the view model treats the map as not ready until
     * onMapReady dispatches MapReady(true). With location permission it dispatches Reset,
     * otherwise Dismiss, and both paths then request the map asynchronously. The method returns
     * without doing anything when the context is not an Activity.
     */
    private fun initMap() {
        val activity = context as? Activity ?: return
        mapViewModel.dispatch(MapAction.MapReady(false))
        if (LocationPermissions.hasLocationPermission(requireActivity())) {
            mapViewModel.dispatch(MapAction.Reset)
            binding.parkContent.mapView.getMapAsync(this)
        } else {
            mapViewModel.dispatch(MapAction.Dismiss)
            binding.parkContent.mapView.getMapAsync(this)
        }
    }

    /**
     * Builds the no-results snackbar with an 8000 ms duration, info colors and a slide animation.
     * Whenever it is shown or dismissed while the layers overlay is visible, the layers card is
     * closed so the two do not stack. Tapping the snackbar dismisses it.
     */
    private fun initSnackbar() {
        noResultsSnackbar = Snackbar
            .make(
                binding.parkContent.snackbarContainer,
                resources.getText(R.string.filtering_no_results_snackbar),
                8000
            ).setBackgroundTint(
                resources.getColor(
                    R.color.infoVariant,
                    requireContext().theme
                )
            )
            .setTextColor(
                resources.getColor(
                    R.color.infoDark,
                    requireContext().theme
                )
            )
            .setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE)

        noResultsSnackbar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                if (!isAdded) {
                    return
                }
                if (binding.parkContent.mapLayersOverlay.visibility == View.VISIBLE) {
                    showMapLayersShrink()
                }
                super.onDismissed(transientBottomBar, event)
            }

            override fun onShown(transientBottomBar: Snackbar?) {
                if (!isAdded) {
                    return
                }
                if (binding.parkContent.mapLayersOverlay.visibility == View.VISIBLE) {
                    showMapLayersShrink()
                }
                super.onShown(transientBottomBar)
            }
        })

        noResultsSnackbar.view.setOnClickListener {
            noResultsSnackbar.dismiss()
        }
    }

    /**
     * Listener for taps on a group marker. The cluster-select analytics event is logged on every
     * tap, even when the marker has no cluster info. The zones are listed in the sheet only when
     * info exists. It returns false in every path, so the tap is never reported as consumed.
     */
    fun listGroupOnClick(marker: Marker?): Boolean {
        val clusterInfo = marker?.let { renderManager?.getClusterInfo(it) }
        analyticsLogger.logEvent(MapSearchSelectZoneClusterEvent())
        if (clusterInfo != null) {
            showClusterSheet(clusterInfo.zones)
        }
        return false
    }

    /**
     * Resolves the tapped marker to zone info and records it as the selected loading zone. The
     * detail sheet is filled and expanded only when that info is the LoadingZone subtype. It
     * returns true whenever info was found.
     */
    fun onLoadingZonePinClick(clusterMarker: Marker): Boolean {
        val loadingZoneData: MapZoneInfo? =
            renderManager?.getMarkerZoneInfo(clusterMarker)
        if (loadingZoneData != null) {
            mapViewModel.dispatch(MapAction.LoadingZoneSelectionChanged(loadingZoneData))
            if (loadingZoneData is MapRenderableData.LoadingZone) {
                updateLoadingZoneBottomSheet(loadingZoneData)
            }
            return true
        }
        return false
    }

    /**
     * Opens the zone behind a single clustered item and logs its locationID as the internal zone
     * code. It returns false when the item is null or the renderer has no info for it.
     */
    fun onZonePinClick(item: ZoneClusterItem?): Boolean {
        val markerInfo = item?.let { renderManager?.getZoneInfoForItem(it) }
        return if (markerInfo != null) {
            analyticsLogger.logEvent(MapSearchSelectZonePinEvent(internalZoneCode = markerInfo.locationID))
            openPinZone(
                markerInfo.signageCode,
                markerInfo.locationName,
                markerInfo.locationID, this
            )
            true
        } else {
            false
        }
    }

    /**
     * At zoom 18 or below, it animates over 300 ms toward the cluster and up to the next whole
     * zoom level. For example, 15.3 becomes floor(16.3) = 16. Above 18, the sheet lists the
     * cluster's zones instead, skipping items without zone info. It returns true whenever the map
     * exists.
     */
    fun onZoomGroupClick(item: Cluster<ZoneClusterItem>): Boolean {
        val map = this.mMap ?: return false

        if (map.cameraPosition.zoom <= MAPPED_CLUSTER_MAX_ZOOM) {
            map.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    item.getPosition(),
                    floor(map.cameraPosition.zoom + 1.0).toFloat()
                ), 300, null
            )
        } else {
            // Show the zones of the cluster group in the sheet
            val mapZoneInfos = mutableListOf<MapZoneInfo>()
            item.getItems().forEach { mapItem ->
                val markerInfo = renderManager?.getZoneInfoForItem(mapItem)
                if (markerInfo != null) {
                    mapZoneInfos.add(markerInfo)
                }
            }
            showClusterSheet(mapZoneInfos)
        }
        return true
    }

    /**
     * Needs a ready map, an attached context and fine location permission. Without the permission,
     * any existing marker is removed. Otherwise the existing marker is moved to the new position,
     * or a new one is created with the location indicator icon and a "current location" title.
     */
    private fun positionMarker(currentLocation: LatLng) {
        mMap ?: return
        context ?: return

        if (!LocationPermissions.hasFineLocationPermission(requireContext())) {
            locationMarker?.remove()
            return
        }
        val marker = locationMarker
        if (marker != null) {
            marker.position = LatLng(currentLocation.latitude, currentLocation.longitude)
        } else {
            // mark user location
            val locationMarkerOptions = MarkerOptions()
                .icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.indicator_location)
                )
                .title(getString(R.string.current_location))

            locationMarkerOptions.position(
                LatLng(currentLocation.latitude, currentLocation.longitude)
            )

            locationMarker?.remove()
            locationMarker = this@ParkFragment.mMap?.addMarker(locationMarkerOptions)
        }
    }

    /**
     * Passes the new availability state together with the current pins state to updateLoadingState
     * before storing it, so the indicator reflects both sources.
     */
    private fun setLoadingAvailability(loadingState: Boolean) {
        updateLoadingState(isLoadingPins, loadingState)
        isLoadingAvailability = loadingState
    }

    /**
     * Applies the map style that matches the enabled transit and places layers.
     */
    private fun setMapStyle(latestState: EnumSet<MapStyleState>) {
        // Picks one of four map style strings by precedence: transit and places together, then
        // transit alone, then places alone, then neither. For example, a set holding only TRANSIT
        // gets the places-off, transit-on style. The chosen style is then stored in currentState.
        if (!isAdded) {
            return
        }
        val context = context ?: return

        when {
            latestState.containsAllStates(MapStyleState.TRANSIT and MapStyleState.PLACES) -> {
                mMap?.setMapStyle(
                    MapStyleOptions(
                        context.resources
                            .getString(R.string.style_map_places_on_transit_on)
                    )
                )
            }

            latestState.contains(MapStyleState.TRANSIT) -> {
                mMap?.setMapStyle(
                    MapStyleOptions(
                        context.resources
                            .getString(R.string.style_map_places_off_transit_on)
                    )
                )
            }

            latestState.contains(MapStyleState.PLACES) -> {
                mMap?.setMapStyle(
                    MapStyleOptions(
                        context.resources
                            .getString(R.string.style_map_places_on_transit_off)
                    )
                )
            }

            else -> {
                mMap?.setMapStyle(
                    MapStyleOptions(
                        context.resources
                            .getString(R.string.style_map_places_off_transit_off)
                    )
                )
            }
        }

        currentState = latestState
    }

    /**
     * Opens the layers card with its dimmed overlay. Accessibility focus moves to the card, and
     * the layers button is hidden from accessibility while the card is open. When the bounce
     * animation ends, the card is announced again, because focus events sent during the animation
     * may not settle on it.
     */
    private fun showMapLayersBounce() {
        if (!isAdded) {
            return
        }
        val context = context ?: return

        binding.parkContent.mapLayersCard.visibility = View.VISIBLE
        binding.parkContent.mapLayersOverlay.visibility = View.VISIBLE

        // Move screen reader focus to the layers card.
        binding.parkContent.mapLayersCard.bringToFront()
        binding.parkContent.mapLayersCard.requestFocus()
        binding.parkContent.mapLayersCard.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        binding.parkContent.mapLayersButton.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO

        val animationBounce = AnimationUtils.loadAnimation(context, R.anim.map_layers_bounce)

        // Announce the layers card again once the bounce animation ends
        val interpolator = DampedCosineInterpolator(0.15, 11.toDouble())
        animationBounce.interpolator = interpolator
        animationBounce.setAnimationListener(
            object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    binding.parkContent.mapLayersCard
                        .sendAccessibilityEvent(
                            AccessibilityEvent.TYPE_VIEW_FOCUSED
                        )
                }

                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationStart(animation: Animation?) {}
            }
        )
        binding.parkContent.mapLayersCard.startAnimation(animationBounce)
    }

    /**
     * Puts back the plain ic_layers icon, which removes any badge, and plays the expand animation
     * on the button. The badge is added back later by the delayed step in showMapLayersShrink.
     */
    private fun showMapLayersButton() {
        if (!isAdded) {
            return
        }
        val context = context ?: return
        binding.parkContent.mapLayersButton.setImageDrawable(
            context.resources
                .getDrawable(
                    R.drawable.ic_layers
                )
        )
        animButtonBounce = AnimationUtils.loadAnimation(context, R.anim.button_expand)
        val interpolator = DampedCosineInterpolator(0.2, 15.toDouble())
        animButtonBounce?.interpolator = interpolator
        binding.parkContent.mapLayersButton.startAnimation(animButtonBounce)
    }

    /**
     * Reverses showMapLayersBounce. The button regains accessibility focus and the overlay hides
     * at once. The card itself is hidden only after the shrink animation's duration, through a
     * delayed post that checks isAdded again. That delayed step also redraws the badge from
     * badgeState. Because showMapLayersButton resets the icon first, the badge lands on a plain
     * icon.
     */
    private fun showMapLayersShrink() {
        if (!isAdded) {
            return
        }
        binding.parkContent.mapLayersButton.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        binding.parkContent.mapLayersButton.requestFocus()
        binding.parkContent.mapLayersButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)

        binding.parkContent.mapLayersOverlay.visibility = View.GONE

        val mapLayerCardCollapse =
            AnimationUtils.loadAnimation(context, R.anim.map_layers_shrink)

        Handler().postDelayed(
            {
                if (!isAdded) {
                    return@postDelayed
                }

                binding.parkContent.mapLayersCard.clearAnimation()
                binding.parkContent.mapLayersCard.visibility = View.GONE

                createAvailabilityBadge(badgeState.get())
                binding.parkContent.mapLayersButton.sendAccessibilityEvent(
                    AccessibilityEvent.TYPE_VIEW_FOCUSED
                )
            },
            mapLayerCardCollapse.duration
        )

        binding.parkContent.mapLayersButton.bringToFront()
        showMapLayersButton()

        binding.parkContent.mapLayersCard.startAnimation(mapLayerCardCollapse)
    }

    /**
     * Runs on the IO dispatcher. It reads the legacy preferences, the shared active session count
     * and the last known location, then checks whether that location lies inside a zone of the
     * configured markets. A null location counts as not in a zone. The viewed flag is written, on
     * the main dispatcher, only when every condition holds. For example, with 3 launches, 0 active
     * sessions, a location inside a zone and the flag unset, it becomes true. With 2 launches it
     * stays unset.
     */
    private suspend fun showParkWhenPrompt() {
        withContext(Dispatchers.IO) {
            val prefs = requireContext().getLegacyPreferences()
            val userHasViewedParkWhenPrompt = prefs.getBoolean(VIEWED_PARK_WHEN_PROMPT, false)
            val appLaunchCount = prefs.getInt(APP_LAUNCH_COUNT, 0)
            val activeSessionCount = globalEvents.value.activeSessionsCount.value ?: 0
            val activeSessionExists = activeSessionCount > 0
            val client = LocationServices.getFusedLocationProviderClient(requireContext())
            val task = client.lastLocation
            val location = task.await()
            val isInValidZone = location?.let {
                val zoneInfo = LatLng(it.latitude, it.longitude).findContainingZone(
                    ConfigBehavior.getString(StringField.RESERVATIONS_SEARCH_MULTI_MARKET)
                )

                zoneInfo != null
            } ?: false
            if (!userHasViewedParkWhenPrompt && appLaunchCount > 2 && !activeSessionExists && isInValidZone) {
                withContext(Dispatchers.Main) {
                    prefs.edit().putBoolean(VIEWED_PARK_WHEN_PROMPT, true).apply()
                }
            }
        }
    }

    /**
     * Requests review info from the Play review API and launches the review flow only when that
     * request succeeds. A failed request is logged and nothing is shown.
     */
    private fun showReviewPrompt() {
        val manager = ReviewManagerFactory.create(requireContext())
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                val reviewInfo: ReviewInfo = request.result
                val flow = manager.launchReviewFlow(requireActivity(), reviewInfo)
                flow.addOnCompleteListener {
                    // Review flow completed. Do not need to handle any outcomes.
                }
            } else {
                val exception = request.exception
                Logger.info("Error showing review prompt via deeplink: ${exception?.message}")
            }
        }
    }

    /**
     * The parameters shadow the fields of the same names, so callers decide which pair of values
     * is checked. The indicator shows when either value is true and hides only when both are
     * false.
     */
    private fun updateLoadingState(isLoadingPins: Boolean, isLoadingAvailability: Boolean) {
        if (!isAdded) {
            return
        }

        if (isLoadingPins || isLoadingAvailability) {
            binding.parkContent.loadingIndicator.visibility = View.VISIBLE
        }

        if (!isLoadingPins && !isLoadingAvailability) {
            binding.parkContent.loadingIndicator.visibility = View.GONE
        }
    }

    /**
     * Fills the loading zone sheet with the zone's length, name and description. The restriction
     * row is hidden when the restriction text is null or empty. The sheet is then expanded.
     */
    private fun updateLoadingZoneBottomSheet(mapData: MapRenderableData.LoadingZone) {
        binding.loadingZoneBottom.loadingZoneLength.text = resources.getString(
            R.string.loading_zone_length,
            mapData.loadingZoneLength.toString()
        )
        binding.loadingZoneBottom.loadingZoneLocationName.text = mapData.locationName

        binding.loadingZoneBottom.loadingZoneDescription.text = mapData.zoneDescription

        val dayOfWeekMap = mapData.restrictionDescription
        if (dayOfWeekMap.isNullOrEmpty()) {
            binding.loadingZoneBottom.loadingZoneRestriction.visibility = View.GONE
        } else {
            binding.loadingZoneBottom.loadingZoneRestriction.visibility = View.VISIBLE
            binding.loadingZoneBottom.loadingZoneRestriction.text = mapData.restrictionDescription
        }
        BottomSheetBehavior.from(binding.loadingZoneBottom.loadingZoneSheet)
            .setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * Applies layer state from the view model. The availability visible flag controls both the
     * availability row and the map legend button. Each enabled flag sets its row's checkbox and
     * colors. The layers button shows a badge when at least one of the three layers is enabled,
     * and shows none when all are off.
     */
    fun updateMapLayerViewState(mapViewLayerState: MapLayerViewState) {
        if (!isAdded) {
            return
        }

        binding.parkContent.mapLayers.availabilityLayout.optionAvailability
            .visibility = if (mapViewLayerState.availability.visible) View.VISIBLE else View.GONE
        binding.parkContent.mapLegendButton
            .visibility = if (mapViewLayerState.availability.visible) View.VISIBLE else View.GONE

        val availabilityColor = mapViewLayerState.availability.enabled
        val availabilityLayout = binding.parkContent.mapLayers.availabilityLayout.optionAvailabilityBottom
        val availabilityTextView = binding.parkContent.mapLayers.availabilityLayout.optionAvailabilityLabel
        val availabilityCheckBox = binding.parkContent.mapLayers.availabilityLayout.checkboxAvailability
        updateViewBaseOnState(
            availabilityColor,
            availabilityLayout,
            availabilityTextView,
            availabilityCheckBox
        )

        val transitColor = mapViewLayerState.transit.enabled
        val transitLayout = binding.parkContent.mapLayers.includeTransit.optionTransitBottom
        val transitTextView = binding.parkContent.mapLayers.includeTransit.optionTransitLabel
        val transitCheckBox = binding.parkContent.mapLayers.includeTransit.checkboxTransit
        updateViewBaseOnState(
            transitColor,
            transitLayout,
            transitTextView,
            transitCheckBox
        )

        val placesColor = mapViewLayerState.places.enabled
        val placesLayout = binding.parkContent.mapLayers.includePlaces.optionPlacesBottom
        val placesTextView = binding.parkContent.mapLayers.includePlaces.optionPlacesLabel
        val placesCheckBox = binding.parkContent.mapLayers.includePlaces.checkboxPlaces
        updateViewBaseOnState(
            placesColor,
            placesLayout,
            placesTextView,
            placesCheckBox
        )

        if (mapViewLayerState.availability.enabled ||
            mapViewLayerState.transit.enabled ||
            mapViewLayerState.places.enabled
        ) {
            badgeState.set(true)
            createAvailabilityBadge(badgeState.get())
        } else {
            badgeState.set(false)
            createAvailabilityBadge(badgeState.get())
        }
    }

    /**
     * Entry point for the map style flow collector. It forwards to setMapStyle, which does nothing
     * while the fragment is detached.
     */
    fun updateMapStyle(styles: EnumSet<MapStyleState>) {
        setMapStyle(styles)
    }

    /**
     * The no-results message appears only when the filtering feature flag is on and nothing is
     * rendered. In every other case it is dismissed. When it is not already on screen, a fresh
     * snackbar is built before showing it, so its full 8000 ms duration starts again.
     */
    private fun updateSnackbar(isEmpty: Boolean) {
        val isFeatureOn = ConfigBehavior
            .isFeatureEnabled(FeatureFlag.ON_DEMAND_FILTERING_ENABLED)

        if (isFeatureOn && isEmpty) {
            if (!noResultsSnackbar.isShown) {
                initSnackbar()
            }
            noResultsSnackbar.show()
        } else {
            noResultsSnackbar.dismiss()
        }
    }

    /**
     * Selected rows get the secondary bottom border and white text, and unselected rows get the
     * black border and black text. The checkbox is set to match. Without a context the method
     * returns before changing anything, including the checkbox.
     */
    private fun updateViewBaseOnState(
        isSelected: Boolean,
        view: View,
        textView: TextView,
        checkBox: CheckBox
    ) {
        val context = context ?: return

        checkBox.isChecked = isSelected
        if (!isSelected) {
            view.background = getDrawableCompat(context, R.drawable.shape_border_box_black_bottom)
            textView.setTextColor(getColorCompat(context, R.color.black))
        } else {
            view.background = getDrawableCompat(context, R.drawable.shape_border_box_secondary_bottom)
            textView.setTextColor(getColorCompat(context, R.color.white))
        }
    }

    /**
     * Moves the camera to the location at the given zoom, animated or at once. It does nothing
     * before the map is ready.
     */
    @VisibleForTesting
    fun centerView(currentLocation: LatLng, zoom: Float, animated: Boolean) {
        println("centerView")
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLocation, zoom)
        mMap?.let {
            if (animated) {
                it.animateCamera(cameraUpdate)
            } else {
                it.moveCamera(cameraUpdate)
            }
        }
    }

    // --------------------------------------------------------------------------------
    // Lifecycle
    // --------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        // The collectors run in the fragment's lifecycleScope. They run while the fragment is
        // started and can outlive this fragment's view, so every handler they call
        // checks isAdded before touching the binding.
        super.onCreate(savedInstanceState)
        // Created here, before the view exists, so initBottomSheet in onViewCreated can attach it.
        // This fragment receives the row taps.
        clusterZonesAdapter = SearchNearbyZoneAdapter(this)
        // Launch flow collectors
        lifecycleScope.launchWhenStarted {
            mapViewModel.layerViewModel.layerState
                .flowOn(Dispatchers.Main)
                .collect { updateMapLayerViewState(it) }
        }
        lifecycleScope.launchWhenStarted {
            mapViewModel.layerViewModel.mapStyle
                .flowOn(Dispatchers.Main)
                .collect { updateMapStyle(it) }
        }
        lifecycleScope.launchWhenStarted {
            mapViewModel.eventFlow
                .flowOn(Dispatchers.Main)
                .collect { drawAvailabilityViewEffect(it) }
        }
        lifecycleScope.launchWhenStarted {
            mapViewModel.viewEffects
                .flowOn(Dispatchers.Main)
                .collect { drawAvailabilityViewEffect(it) }
        }
        lifecycleScope.launchWhenStarted {
            mapViewModel.viewState
                .flowOn(Dispatchers.Main)
                .collect { drawAvailabilityViewState(it) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // MapView requires its host to forward lifecycle calls, starting with onCreate and the
        // saved state here. onStart, onResume, onPause and onStop forward the rest.
        binding = ParkFragmentBinding.inflate(inflater)
        binding.searchBar.requestFocus()
        binding.parkContent.mapView.onCreate(savedInstanceState)
        return binding.root
    }

    /**
     * Asks for location permission when it is missing. Otherwise it dispatches Close to the view
     * model.
     */
    internal fun onCurrentLocationClick() {
        val context = context ?: return
        if (!LocationPermissions.hasLocationPermission(context)) {
            promptForLocationPermission()
        } else {
            mapViewModel.dispatch(MapAction.Close)
        }
    }

    /**
     * Returns early if the fragment detached while the map was loading. Map taps close both
     * sheets. Zoom is capped at MAX_MAP_ZOOM_CLUSTER (19.5). The renderer is built with five click
     * listeners, and the map's marker clicks are routed through the renderer's marker manager so
     * those listeners receive them. Each time the camera settles, the visible bounds and zoom go
     * to the view model.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        if (!isAdded) {
            return
        }
        this.mMap = googleMap

        mMap!!.setOnMapClickListener {
            dismissClusterSheet()
            deselectLoadingZone()
        }

        val zoomPreference = MAX_MAP_ZOOM_CLUSTER
        mMap!!.setMaxZoomPreference(zoomPreference)

        // If the context is gone, the method stops here. mMap is already set, but no renderer
        // exists and the view model is not told the map is ready.
        val context = context ?: return
        mapViewModel.dispatch(MapAction.MapReady(true))
        // Kick Map Renderer
        val mapRenderableManager = MapRenderableManager(context, googleMap)
        mapRenderableManager.setMarkerClickListener(::activeZoneOnClick)
        mapRenderableManager.setMarkerTapListener(::listGroupOnClick)
        mapRenderableManager.setClusterClickListener(::onZoomGroupClick)
        mapRenderableManager.setItemClickListener(::onZonePinClick)
        mapRenderableManager
            .setMarkerInfoClickListener(::onLoadingZonePinClick)

        mMap?.setOnMarkerClickListener(mapRenderableManager.markerManager)
        renderManager = mapRenderableManager

        mMap!!.setOnCameraIdleListener {
            val bounds = googleMap.projection.visibleRegion.latLngBounds
            val zoom = googleMap.cameraPosition.zoom
            mapViewModel.dispatch(MapAction.MapBoundsChanged(bounds, zoom))
        }
    }

    /**
     * Forwards the pause to MapView before calling super. onStop does the same, while onStart and
     * onResume also forward to the MapView.
     */
    override fun onPause() {
        binding.parkContent.mapView.onPause()
        super.onPause()
    }

    @SuppressLint("MissingPermission")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Request code 1 is the code promptForLocationPermission uses. A grant rebuilds the map
        // setup and dispatches Reset.
        when (requestCode) {
            1 -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initMap()
                    mapViewModel.dispatch(MapAction.Reset)
                } else {
                    if (permissions.isEmpty()) {
                        Logger.warn(
                            TAG,
                            "No permissions requested... not sure how we got here."
                        )
                    } else {
                        // After a denial, a true rationale result means the user can still be
                        // asked later, so only a warning is logged. A false result means the
                        // system will no longer ask, so the app's settings page opens for a manual
                        // grant.
                        if (shouldShowRequestPermissionRationale(
                                permissions[0]
                            )
                        ) {
                            Logger.warn(
                                TAG,
                                "Not Granted."
                            )
                        } else {
                            Logger.debug(
                                TAG,
                                "Not Granted. Never Ask Again."
                            )
                            // Open the app's settings so the permission can be granted manually
                            val intent = Intent()
                            intent.action =
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            context?.let {
                                intent.data =
                                    Uri.fromParts("package", it.packageName, null)
                                startActivity(intent)
                            }
                        }
                    }
                }
                return
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        binding.parkContent.mapView.onResume()
        val context = context ?: return
        // Whether the availability row appears follows the feature flag, read again on every
        // resume.
        if (ConfigBehavior
            .isFeatureEnabled(FeatureFlag.AVAILABILITY_ENABLED)
        ) {
            binding.parkContent.mapLayers.availabilityLayout.optionAvailability
                .visibility = View.VISIBLE
        } else {
            binding.parkContent.mapLayers.availabilityLayout.optionAvailability
                .visibility = View.GONE
        }

        // Runs on every resume, so coming back from the settings page with permission now granted
        // switches the view model to Reset.
        if (LocationPermissions.hasLocationPermission(context)) {
            mapViewModel.dispatch(MapAction.Reset)
        } else {
            mapViewModel.dispatch(MapAction.Dismiss)
        }
    }

    override fun onStart() {
        binding.parkContent.mapView.onStart()
        super.onStart()
    }

    override fun onStop() {
        binding.parkContent.mapView.onStop()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initMap comes first so the map starts loading early. initSnackbar must run before any
        // view state reaches updateSnackbar.
        initMap()
        initBottomSheet()
        initSnackbar()
        initClicks()

        // A finished search refreshes the map. onStop opens the filter screen and clears any
        // selected loading zone.
        binding.searchBar.setListener(object : LifecycleCallbacks {
            override fun onFinish() {
                mapViewModel.dispatch(MapAction.Refresh)
            }

            override fun onStart() {}

            override fun onStop() {
                val navController = findNavController()
                val directions = ParkFragmentDirections.actionParkFragmentToMapFilteringFragment()
                navController.navigateToDirections(directions)
                deselectLoadingZone()
            }
        })

        binding.searchBar.showSearchResults()
        binding.searchBar.setFilterVisible(
            ConfigBehavior.isFeatureEnabled(FeatureFlag.ON_DEMAND_FILTERING_ENABLED)
        )

        // An empty string means no pending link. Once a link is handled, it is set back to "" so
        // the same link is not processed again when the LiveData is observed anew.
        parkViewModel.messageLiveData.observe(
            viewLifecycleOwner,
            Observer { deepLink: String ->
                if (deepLink.isEmpty()) {
                    return@Observer
                }
                val liveData = parkViewModel.messageLiveData
                // Holds the LiveData's lock while handling and clearing the link, so clearing
                // cannot interleave with another handler using that same lock.
                synchronized(liveData) {
                    context?.let { context ->
                        when {
                            // The whole link is lower-cased before matching and parsing. Query
                            // values therefore arrive lower-cased too: "signagecode=AB12" yields
                            // "ab12". The parameter names in deep_link_signagecode,
                            // deep_link_locationname and deep_link_internalzonecode must be lower
                            // case, or getValue will not find them. Zone links are handled here
                            // only when NEW_ONDEMAND_ENABLED is off or the park view model reports
                            // new on-demand as disabled. Otherwise they fall through to
                            // DeepLinkHandler.
                            deepLink.lowercase(Locale.getDefault())
                                .contains(
                                    context.resources
                                        .getString(R.string.deep_link_ondemandzone)
                                ) &&
                                (
                                    !ConfigBehavior.isFeatureEnabled(FeatureFlag.NEW_ONDEMAND_ENABLED) ||
                                        !parkViewModel.isNewOnDemandEnabled()
                                    ) -> {

                                val deepLinkUrl = deepLink.lowercase(Locale.getDefault())
                                val urlQuerySanitizer = UrlQuerySanitizer(deepLinkUrl)
                                // UrlQuerySanitizer.getValue returns null for a parameter the link
                                // does not contain, so openZone can receive nulls here.
                                val internalZoneCode = urlQuerySanitizer.getValue(
                                    context.resources
                                        .getString(R.string.deep_link_internalzonecode)
                                )
                                openZone(
                                    signageCode = urlQuerySanitizer.getValue(
                                        context.resources
                                            .getString(R.string.deep_link_signagecode)
                                    ),
                                    locationName = urlQuerySanitizer.getValue(
                                        context.resources
                                            .getString(R.string.deep_link_locationname)
                                    ),
                                    internalZoneCode = internalZoneCode,
                                    zoneSelectMethod = ZoneSelectMethod.DEEPLINK
                                )
                            }
                            // Review links open the in-app review prompt. Every other link goes to
                            // DeepLinkHandler, which may return a location for the map to center
                            // on.
                            deepLink.lowercase(Locale.getDefault())
                                .contains(context.resources.getString(R.string.deep_link_review)) -> {
                                showReviewPrompt()
                            }
                            else -> {
                                val navController = findNavController()
                                val latLng: LatLng? = DeepLinkHandler.resolveDeepLink(
                                    deepLink,
                                    navController,
                                    context,
                                    analyticsLogger
                                )
                                // Center the map on the returned location, if any.
                                latLng?.let {
                                    mapViewModel.dispatch(
                                        MapAction.CenterMapOnNewQueryLocation(
                                            it
                                        )
                                    )
                                }
                            }
                        }
                    }
                    // Reset our LiveData.
                    parkViewModel.messageLiveData.value = ""
                }
            }
        )

        // Keeps the search bar's filter indicator in sync with whether filters are active in the
        // view model.
        mapViewModel.filtersActive.observe(viewLifecycleOwner,
            Observer {
                binding.searchBar.setFilterState(it)
            })

        binding.parkContent.mapView.setOnClickListener { deselectLoadingZone() }

        // Runs in lifecycleScope, so the check is cancelled if the fragment is destroyed before it
        // finishes.
        if (ConfigBehavior.isFeatureEnabled(FeatureFlag.SHOW_PARK_WHEN_PROMPT)) {
            lifecycleScope.launch {
                showParkWhenPrompt()
            }
        }

        // Asks for notification permission only when its feature flag is on and the permission is
        // not already granted.
        if (ConfigBehavior.isFeatureEnabled(FeatureFlag.SHOW_NOTIFICATIONS_PERMISSIONS_PROMPT_ENABLED) &&
            !LocationPermissions.hasNotificationPermission(requireContext())
        ) {
            LocationPermissions.requestNotificationPermission(requireActivity())
        }
    }

    /**
     * Requests fine location with request code 1, which onRequestPermissionsResult matches. It
     * returns without asking when the context is not an Activity.
     */
    fun promptForLocationPermission() {
        val activity: Activity = context as? Activity ?: return
        requestPermissions(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            1
        )
    }

    /**
     * Called by the cluster list adapter when a zone row is tapped. It opens that zone the same
     * way a pin tap does.
     */
    override fun searchNearbyZoneCluster(zoneInfo: MapZoneInfo) {
        openPinZone(
            zoneInfo.signageCode,
            zoneInfo.locationName,
            zoneInfo.locationID,
            this
        )
    }

    /**
     * Orders the zones by signage code, so "B2" and "A1" are listed as "A1" then "B2". It then
     * moves the sheet to collapsed, which initBottomSheet sized to show the whole half-screen
     * sheet.
     */
    internal fun showClusterSheet(mapItems: List<MapZoneInfo>) {
        val zones: List<MapZoneInfo> = mapItems.sortedBy { it.signageCode }
        clusterZonesAdapter.setZones(zones)
        expandClusterSheet()
    }

    companion object {
        private val TAG = ParkFragment::class.java.canonicalName
        /**
         * DEFAULT_MAP_ZOOM frames the map when location permission is missing.
         * MAPPED_CLUSTER_MAX_ZOOM is the highest zoom at which a cluster tap still zooms in
         * instead of listing its zones. MAX_MAP_ZOOM_CLUSTER is the map's maximum zoom.
         */
        private const val DEFAULT_MAP_ZOOM = 3.4f
        private const val MAPPED_CLUSTER_MAX_ZOOM = 18f
        private const val MAX_MAP_ZOOM_CLUSTER = 19.5f
        /**
         * Keys in the legacy preferences that showParkWhenPrompt reads, and for the viewed flag
         * also writes.
         */
        private const val VIEWED_PARK_WHEN_PROMPT = "VIEWED_PARK_WHEN_PROMPT"
        private const val APP_LAUNCH_COUNT = "APP_LAUNCH_COUNT"
    }
}
