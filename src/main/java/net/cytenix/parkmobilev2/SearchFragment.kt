/*
 * Runs the zone search screen: it lists favorite and recent zones, looks up zones by the typed
 * signage code and opens the chosen one. onViewCreated seeds currentLatLng from the navigation
 * arguments, builds the adapter and fills it from two view-model callbacks. A search action flows
 * through bindSearch to searchZone, whose result count picks one of three paths: the no-parking
 * view, opening the single match, or the multi-zone path. On the multi-zone path, distances may be
 * written into each Zone, the list is sorted, and then the nearest zone is opened or the user is
 * shown a picker dialog.
 */
package net.cytenix.parkmobilev2

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import app.binding.SearchBinding
import app.callbacks.LifecycleCallbacks
import app.parking.callbacks.MultipleZoneCallback

import com.google.android.gms.maps.model.LatLng
import com.mitavik.android.client.api.FavoriteZone
import com.mitavik.android.client.api.repo.MitaVikRepo
import com.mitavik.android.client.api.repo.ParkingSessionRepo
import com.mitavik.android.client.fragment.AppBaseFragment
import com.mitavik.ondemand.legacy.api.ParkingSessionResponse
import com.mitavik.parkcolumbus.R

import io.mitavik.analytics.constants.ZoneSearchMethod
import io.mitavik.analytics.constants.ZoneSelectMethod
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.map.networking.distanceMiles
import io.mitavik.ui.extensions.navigateBack
import io.mitavik.ui.extensions.setOnSearchAction
import io.mitavik.ui.extensions.setupSearchBar
import io.mitavik.utils.extensions.viewLifecycle

import app.analytics.events.ZoneSearchConfirmParkEvent
import app.analytics.events2.SearchZoneEvent
import search.holders.SearchItemViewHolder
import search.SearchItemsAdapter
import search.SearchZoneItem

class SearchFragment : AppBaseFragment(), SearchItemViewHolder.ItemClickListener {

    private var binding: SearchBinding by viewLifecycle()

    /**
     * Navigation arguments; latitude and longitude are the only fields read here, and they seed
     * currentLatLng.
     */
    private val searchFragmentArgs by navArgs<SearchState>()
    lateinit var searchItemsAdapter: SearchItemsAdapter
    /**
     * Device position for distance work. searchZone treats a latitude or longitude of exactly 0.0
     * as having no known location.
     */
    lateinit var currentLatLng: Location

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SearchBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.parkSearchBar.showSearchInput()
        // A Location is used only as a holder for the two argument coordinates; later code reads
        // nothing but its latitude and longitude.
        currentLatLng = Location("").apply {
            latitude = searchFragmentArgs.latitude
            longitude = searchFragmentArgs.longitude
        }

        // The adapter is created only when a context exists. The callbacks and the recycler setup
        // below all read searchItemsAdapter.
        context?.let {
            searchItemsAdapter = SearchItemsAdapter(this, it)
        }

        // For Favorite Items
        parkViewModel.getFavoriteZones(object : MitaVikRepo.Companion.FavoriteZonesCallback {
            override fun onSuccess(favorites: List<FavoriteZone>) {
                if (favorites.isNotEmpty()) {
                    // get favorites where signage code is not null and is not a reservation
                    val filteredFavorites = favorites.filter {
                        it.zone?.signageCode != null && it.zone?.isReservation == false
                    }.sortedWith(FavoriteZoneComparator()).map {
                        SearchZoneItem(
                            it.zone!!,
                            it.description
                        )
                    }
                    searchItemsAdapter.favorites = filteredFavorites
                }
            }

            override fun onError(errorMessage: String) {

            }
        })

        // For Recent Items
        parkViewModel.getPastSessions(1, 3, object : ParkingSessionRepo.ParkingSessionListener {
            override fun onSuccess(response: ParkingSessionResponse?) {
                response?.let { it ->
                    if (it.actions.isNotEmpty()) {

                        // keep actions whose zone is not a reservation
                        val filteredActions = it.actions.filter {
                            // Actions with a null zone are dropped too, because `null == false` is
                            // false.
                            it.zone?.isReservation == false
                        }.map {
                            SearchZoneItem(
                                it.zone!!
                            )
                        }

                        searchItemsAdapter.recents = filteredActions
                    }
                }

            }

            override fun onError(errorMessage: String) {

            }
        })


        binding.searchRecycler.apply {
            addItemDecoration(
                DividerItemDecoration(
                    this@SearchFragment.context,
                    DividerItemDecoration.VERTICAL
                )
            )
            layoutManager = LinearLayoutManager(this@SearchFragment.context)
            adapter = searchItemsAdapter
        }

        bindSearch()
        // When the search bar reports onStart, the keyboard is hidden and the screen pops back;
        // the other two callbacks do nothing.
        binding.parkSearchBar.setListener(object : LifecycleCallbacks {
            override fun onStart() {
                activity?.let { hideKeyboard(it) }
                findNavController().navigateBack()
            }

            override fun onStop() {
            }

            override fun onFinish() {
            }
        })
    }

    class FavoriteZoneComparator : Comparator<FavoriteZone> {
        /**
         * compareValues orders a null description before any non-null one.
         */
        override fun compare(o1: FavoriteZone, o2: FavoriteZone): Int =
            compareValues(o1.description, o2.description)
    }

    /**
     * This comparator reads the String distanceMiles that setAutoSelectZoneAndDistances writes,
     * parsed to Double. The injected comparator decides where nulls go.
     */
    class ZoneDistanceComparator(private val comparator: Comparator<Double?>) : Comparator<Zone> {
        override fun compare(o1: Zone, o2: Zone): Int =
            comparator.compare(
                o1.distanceMiles?.toDouble(),
                o2.distanceMiles?.toDouble()
            )
    }

    class ZoneNameComparator : Comparator<Zone> {
        override fun compare(o1: Zone, o2: Zone): Int =
            compareValues(o1.locationName, o2.locationName)
    }

    class LocationNameComparator : Comparator<Zone> {
        override fun compare(o1: Zone, o2: Zone): Int =
            compareValues(o1.locationName, o2.locationName)
    }

    /**
     * Both this check and the one inside the action stop view work once the fragment has detached,
     * since requireContext and the view binding need an attached fragment.
     */
    private fun bindSearch() {
        if (!isAdded) {
            return
        }
        binding.parkSearchBar.setupSearchBar()
        binding.parkSearchBar.getSearchView().setOnSearchAction(EditorInfo.IME_ACTION_SEARCH) {
            val searchTerm = binding.parkSearchBar.getSearchView().text.toString()
            if (!isAdded) {
                return@setOnSearchAction
            }
            // A blank query runs no search; it only restores the recycler in place of any earlier
            // no-results view.
            if (searchTerm.isBlank()) {
                hideNoParkingView()
                return@setOnSearchAction
            }
            showLoading()
            // The raw query is logged as the signage code before the lookup runs.
            analyticsLogger.logEvent(
                ZoneSearchConfirmParkEvent(
                    signageCode = searchTerm
                )
            )
            analyticsLogger.logEvent(SearchZoneEvent(zoneSearchMethod = ZoneSearchMethod.QUERY.value))
            searchZone(searchTerm)
        }
    }

    private fun searchZone(signage: String) {
        parkViewModel.getZoneBySignageCode(signage, object : MultipleZoneCallback {
            override fun onMultipleZoneSuccess(zones: ArrayList<Zone>) {
                if (!isAdded) {
                    return
                }
                // The loading indicator is cleared before any branch, so it is hidden on every
                // outcome of a result that arrives while the fragment is attached.
                dismissLoading()
                val numZones = zones.count()
                when {
                    numZones == 0 -> {
                        showNoParkingView()
                    }

                    numZones == 1 -> {
                        // A single match is opened directly with no dialog, and it is tagged as an
                        // auto-selected search.
                        safelyOpenZone(
                            zones.firstOrNull(), signage,
                            ZoneSelectMethod.AUTO_SELECT_SEARCH
                        )
                    }

                    else -> {
                        val hasLocationPermission = ContextCompat
                            .checkSelfPermission(
                                requireContext(),
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED

                        val isAutoSelectZone1OMilesFeatureEnabled = ConfigBehavior.isFeatureEnabled(FeatureFlag.AUTO_SELECT_ZONE_WITHIN_1O_MILES_ENABLED)
                        val isOrderZoneByDistanceFeatureEnabled = ConfigBehavior.isFeatureEnabled(FeatureFlag.ORDER_ZONES_BY_DISTANCE_ENABLED)
                        var zoneWithShortestDistance: Zone? = null

                        // Needs location permission, a known location and one of the distance features enabled.
                        if (hasLocationPermission && currentLatLng.latitude != 0.0 && currentLatLng.longitude != 0.0
                            && (isOrderZoneByDistanceFeatureEnabled || isAutoSelectZone1OMilesFeatureEnabled)
                        ) {
                            // Distances must be written before sortZones runs, because distance
                            // ordering reads zone.distanceMiles. For example, zones at 3.2 and
                            // 12.5 miles return the 3.2-mile zone.
                            zoneWithShortestDistance = setAutoSelectZoneAndDistances(zones)
                            sortZones(zones, isOrderZoneByDistanceFeatureEnabled)
                            if (isAutoSelectZone1OMilesFeatureEnabled) {
                                val distance = zoneWithShortestDistance?.distanceMiles?.toDouble()
                                // Example: with a nearest zone at 3.2 miles and auto-select on,
                                // 3.2 < 10.0, so that zone opens. If the nearest is 12.5 miles, or
                                // no zone had GPS points, the sorted dialog is shown instead.
                                if (distance != null && distance < 10.0) {
                                    // distance less than 10 mi
                                    safelyOpenZone(
                                        zoneWithShortestDistance,
                                        signage,
                                        ZoneSelectMethod.AUTO_SELECT_DISTANCE
                                    )
                                } else {
                                    showDialogForMultipleZones(zones)
                                }
                            } else {
                                showDialogForMultipleZones(zones)
                            }
                        } else {
                            if (zones.size > 1) {
                                zones.sortWith(ZoneNameComparator())
                            }
                            showDialogForMultipleZones(zones)
                        }
                    }
                }
            }

            // A lookup error is shown to the user the same way as zero results.
            override fun onMultipleZoneError(errorMessage: String) {
                if (!isAdded) {
                    return
                }
                dismissLoading()
                showNoParkingView()
            }
        })
    }

    /**
     * With distance ordering off, zones are ordered by locationName, even though distances were
     * already computed.
     */
    private fun sortZones(zones: ArrayList<Zone>, isOrderZoneByDistanceFeatureEnabled: Boolean) {
        if(isOrderZoneByDistanceFeatureEnabled){
            orderZonesByDistance(zones)
        }else{
            if (zones.size > 1) {
                zones.sortWith(LocationNameComparator())
            }
        }
    }
    /**
     * Scans every zone and measures the distance from currentLatLng to its first GPS point. The
     * result is stored on the zone as a String, and the nearest zone is returned. Zones without a
     * first point are skipped, so they keep whatever distanceMiles they already had. The method
     * returns null if no zone had a point.
     */
    fun setAutoSelectZoneAndDistances(zones: ArrayList<Zone>): Zone? {
        var zoneWithShortestDistance: Zone? = null
        var shortestDistance = Double.MAX_VALUE

        for (zone in zones) {
            val latitude = zone.gpsPoints.firstOrNull()?.latitude
            val longitude = zone.gpsPoints.firstOrNull()?.longitude
            if (latitude == null || longitude == null) {
                continue
            }
            val distance =
                LatLng(
                    currentLatLng.latitude,
                    currentLatLng.longitude
                ).distanceMiles(latitude.toDouble(), longitude.toDouble())
            // The comparison is strict, so on a tie the zone that appears earlier in the list
            // stays the nearest.
            if (shortestDistance > distance) {
                shortestDistance = distance
                zoneWithShortestDistance = zone
            }
            zone.distanceMiles = distance.toString()
        }

        return zoneWithShortestDistance
    }

    fun showDialogForMultipleZones(zones: ArrayList<Zone>) {
        // Dialog rows follow the current list order. The tapped index selects from this same list,
        // so the list must not be reordered while the dialog is open.
        val locationNames = zones.map { it.locationName!! }.toTypedArray()
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(R.string.search_select_zone).setItems(locationNames) { _, locationIndex ->
                safelyOpenZone(
                    zones[locationIndex], locationIndex.toString(),
                    ZoneSelectMethod.MULTI_ZONE_DIALOG
                )
            }
            builder.create().show()
        }
    }

    private fun orderZonesByDistance(
        zones: ArrayList<Zone>,
    ) {
        // nullsLast places zones with no distance after every measured one. The others run from
        // nearest to farthest.
        return zones.sortWith(ZoneDistanceComparator(nullsLast(naturalOrder<Double>())))
    }

    private fun hideNoParkingView() {
        // Clearing the delegate removes the no-results announcement that showNoParkingView
        // attached to the search field.
        ViewCompat.setAccessibilityDelegate(binding.parkSearchBar.getSearchView(), null)
        binding.searchNoParkingFound.visibility = View.GONE
        binding.searchNoParkingFound.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        binding.searchRecycler.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
        binding.searchRecycler.visibility = View.VISIBLE
    }

    private fun showNoParkingView() {
        ViewCompat.setAccessibilityDelegate(
            binding.parkSearchBar.getSearchView(),
            object : AccessibilityDelegateCompat() {
                // When accessibility services query the search field, its announced text is
                // replaced with the no-parking title and message joined by a newline. A screen
                // reader user then hears the result without leaving the field.
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    accessibilityNodeInfo: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, accessibilityNodeInfo)
                    if (host is EditText) {
                        val title = binding.searchNoParkingFoundTitle.text
                        val subtitle = binding.searchNoParkingFoundMessage.text
                        val combined = "$title\n$subtitle"
                        accessibilityNodeInfo.text = combined
                    }
                }
            })
        binding.searchNoParkingFound.visibility = View.VISIBLE
        // The accessibility flags are swapped along with visibility, so only the visible panel can
        // be reached by accessibility services.
        binding.searchNoParkingFound.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
        binding.searchRecycler.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        binding.searchRecycler.visibility = View.GONE
        activity?.let { hideKeyboard(it) }
    }

    private fun showLoading() {
        binding.searchProgressBar.visibility = View.VISIBLE
    }

    private fun dismissLoading() {
        binding.searchProgressBar.visibility = View.GONE
    }

    override fun onClick(zone: Zone) {
        // Taps on favorite or recent rows open the zone directly. A fixed label is passed where a
        // search opens the zone with the typed text.
        safelyOpenZone(zone, "Recycler Selection", ZoneSelectMethod.FAVORITE_RECENT_LIST)
    }

    companion object
}
