/*
 * Shows a venue's event on a map with the bookable parking lots around it, plus a slide-up list of
 * the same lots. onViewCreated may refetch the venue detail named by the navigation arguments and
 * reformat the matching event's times; init then requests the map. onMapReady places the camera at
 * the venue, wires the cluster manager and starts searchZones, which camera-idle and cluster taps
 * rerun. Each result drops filtered or unpriced lots, fills the list, plots lot and venue pins and
 * frames them once. Selections go into the shared parkViewModel before navigating to lot detail.
 */
package com.mitavik.android.client.fragment

import app.ui.adapters.VenueLotAdapter
import app.analytics.events2.EventMapSelectBackButtonEvent as BackButtonEvent
import app.analytics.events2.EventMapSelectFilteringEvent
import app.analytics.events2.EventMapSelectListViewEvent
import app.analytics.events2.EventMapSelectLotPinEvent
import app.analytics.events2.EventMapSelectVenuePinEvent
import android.app.Activity
import android.graphics.Typeface
import android.location.Location
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.parking.callbacks.ReservationVenueDetailCallback
import com.google.maps.android.clustering.ClusterManager
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.mitavik.android.client.api.ReservationVenueDetailResponse
import com.mitavik.android.client.api.VenueEventParkingResponse
import com.mitavik.android.client.utils.MapItem
import com.mitavik.parkcolumbus.R
import com.squareup.picasso.Picasso
import database.TinyDB
import app.binding.VenueMapBinding
import deeplink.OnDemandMapLinks
import io.mitavik.api.reservation.wire.venue.ReservationVenue
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.shared.models.VenueEvent
import io.mitavik.api.shared.models.VenueEventLot
import io.mitavik.api.shared.models.ZoneServices
import io.mitavik.api.utils.APIResult
import io.mitavik.utils.extensions.viewLifecycle
import io.mitavik.utils.utils.DateFormats
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import app.reminders.MapMarkerRenderer
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.roundToInt

class VenueMapFragment : AppBaseFragment(), OnMapReadyCallback {
    /**
     * Tied to the view lifecycle: set in onCreateView and read by the map callbacks and by
     * ImageLoadCallback, which is why it is internal with a private setter.
     */
    internal var binding: VenueMapBinding by viewLifecycle()
        private set

    /**
     * Created in onViewCreated; keeps "marker_list" (lot pins already added) and "venue_list"
     * between search passes.
     */
    private var tinyDB: TinyDB? = null
    /**
     * Rebuilt on every successful lot result over the current filteredLots.
     */
    private var eventParkingAdapter: VenueLotAdapter? = null

    /**
     * Taken from parkViewModel, then replaced by the fetched event whose id matches the navigation
     * argument.
     */
    private var venueEvent: VenueEvent? = null
    /**
     * Parsed from the event's parking window in initStartEndDates; stays at creation time when
     * parsing fails.
     */
    private var dateStartTime: LocalDateTime = LocalDateTime.now()
    private var dateEndTime: LocalDateTime = LocalDateTime.now()

    private var venues: ArrayList<ReservationVenue>? = null
    private var mClusterManager: ClusterManager<MapItem>? = null
    private var mMap: GoogleMap? = null

    /**
     * Limits fixZoom to the first result that has lots, so later searches leave the camera where
     * the user put it.
     */
    private var firstTrackLocation = true

    /**
     * Venue coordinates used as the distance origin and as an extra framing point; null until a
     * lot result sets it from the venue detail.
     */
    private var searchedLocation: LatLng? = null
    /**
     * Captured in onViewCreated and used as the context for toasts raised from callbacks.
     */
    private var hostActivity: Activity? = null
    /**
     * Lots that passed filtering in the latest result; replaced by a fresh list each time and
     * handed to the adapter.
     */
    private var filteredLots: ArrayList<VenueEventLot> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starting null means the first lot result keeps no lots; see the filter loop in
        // searchZones.
        searchedLocation = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent; the MapView inside still needs its lifecycle calls forwarded,
        // as the overrides below do.
        binding = VenueMapBinding.inflate(inflater)

        return binding.root
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // MapView does not follow the fragment on its own, so each lifecycle callback here is
        // forwarded to it by hand.
        binding.venueMap.onLowMemory()
    }

    /**
     * Requires parkViewModel.venueDetailResponse: on the argument path init, and so getMapAsync,
     * runs only after onSuccess stores it; on the other paths it must already be set.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        // Fills the event name and time header before any search starts.
        setupFields()

        val venueLatLng = LatLng(
            parkViewModel.venueDetailResponse!!.latitude.toDouble(),
            parkViewModel.venueDetailResponse!!.longitude.toDouble()
        )

        // Keeping the current tilt and bearing changes only the target and sets zoom 15.
        val currentTilt: Float = mMap!!.cameraPosition.tilt
        val currentBearing: Float = mMap!!.cameraPosition.bearing

        val position = CameraUpdateFactory.newCameraPosition(
            CameraPosition(venueLatLng, 15f, currentTilt, currentBearing)
        )

        mMap!!.moveCamera(position)

        // Normal map type
        mMap?.setMapType(1)

        mClusterManager = ClusterManager<MapItem>(requireContext(), mMap)
        // Point the map's listeners at the listeners implemented by the cluster manager.

        mMap?.run {
            // Clustering is turned off on the renderer, so each lot and the venue appear as
            // separate pins.
            var mapMarkerRenderer = MapMarkerRenderer(requireActivity(), mMap, mClusterManager!!, 2)
            mClusterManager?.setRenderer(mapMarkerRenderer)
            mapMarkerRenderer.setClusteringEnabled(false)
            // Every pan or zoom forwards the idle event to the cluster manager and then reruns the
            // lot search.
            mMap?.setOnCameraIdleListener {
                mClusterManager!!.onCameraIdle()
                searchZonesAndVenues()
            }
        }?.also {
            // run returns the Unit of its last call, so this also runs whenever mMap is set,
            // routing marker taps to the cluster manager, which dispatches them to the click
            // listeners below.
            mMap!!.setOnMarkerClickListener(mClusterManager)
        }

        // Zooms to a box around every item of the tapped cluster with 100 px padding and searches
        // again; returning true marks the tap handled.
        mClusterManager?.setOnClusterClickListener { cluster ->
            if (cluster != null) {
                val builder = LatLngBounds.builder()
                for (item in cluster.items) {
                    if (item != null)
                        builder.include(item.getPosition())

                }
                val bounds = builder.build()
                // newLatLngBounds with padding can throw when the map has no size yet; the catch
                // keeps a tap from crashing the fragment.
                try {
                    mMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
                    searchZonesAndVenues()

                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }
            true
        }

        mClusterManager?.setOnClusterItemClickListener { item ->

            binding.searchProgress.setVisibility(View.INVISIBLE)

            // Center markers do nothing; other items go to the lot or venue handling in
            // openBookReservationDetailMarker.
            if (item != null && !item.isCenterMarker) {
                openBookReservationDetailMarker(item)
            }

            true
        }

        // Do the event search for the given venue last: its result can come back before this returns, and is drawn
        // through the cluster manager.
        searchZonesAndVenues()
    }

    override fun onPause() {
        super.onPause()
        binding.venueMap.onPause()

        // Emptying "marker_list" makes the next plotReservationPins pass treat every priced lot as
        // new and add it to the cluster manager again.
        tinyDB?.putListObject("marker_list", ArrayList<MapItem>())

    }

    override fun onResume() {
        super.onResume()
        binding.venueMap.onResume()
        // Refreshes the filter dot on return, since the filter screen opened from this fragment
        // changes the session store.
        setFilterBadgeCount()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Forwarded only while a view exists, because binding is tied to the view lifecycle.
        if (view != null) binding.venueMap.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        binding.venueMap.onStart()
    }

    override fun onStop() {
        super.onStop()
        binding.venueMap.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // MapView must get onCreate with the saved state before getMapAsync is called from init.
        binding.venueMap.onCreate(savedInstanceState)
        val mapView = binding.venueMap
        // The MapView is held in a local so its onDestroy runs on view destruction without reading
        // binding.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) mapView.onDestroy()
        })

        tinyDB = TinyDB(requireContext())
        hostActivity = requireActivity()

        binding.venueBack.setOnClickListener {
            analyticsLogger.logEvent(BackButtonEvent())
            findNavController().navigateUp()
        }

        venueEvent = parkViewModel.venueEvent

        // With arguments and two positive ids, the venue detail is refetched and init waits for
        // the response; in every other case init runs at once on the view model's current event.
        if (arguments != null) {
            val safeArgs = VenueMapFragmentArgs.fromBundle(arguments!!)
            val eventId = safeArgs.eventId
            val venueId = VenueMapFragmentArgs.fromBundle(arguments!!).venueId

            if (eventId > 0 && venueId > 0) {
                parkViewModel.fetchReservationVenueDetail(
                    venueId,
                    object : ReservationVenueDetailCallback {
                        override fun onSuccess(response: ReservationVenueDetailResponse?) {
                            parkViewModel.venueDetailResponse = response

                            // Scans the fetched events for the argument's event id; the first
                            // match replaces venueEvent.
                            if (response != null && response.events != null && !response.events.isEmpty()) {
                                for (event in response.events) {
                                    if (event.id?.toInt() == eventId) {
                                        venueEvent = event
                                        // The service's times, in the forms the event list hands on to this map and the
                                        // checkout; what does not parse stays as sent.
                                        val sent = DateFormats.getFormatter("yyyy/MM/dd HH:mm:ss Z", Locale.US)
                                        val shown = DateFormats.getZonedFormatter("E MMM dd HH:mm:ss zzz yyyy", Locale.US, ZoneId.systemDefault())
                                        // A parse failure on a later field leaves the earlier
                                        // fields already rewritten and the rest as sent.
                                        try {
                                            event.startAt = DateFormats.getZonedFormatter("h:mm a", Locale.getDefault(), ZoneId.systemDefault())
                                                .format(ZonedDateTime.parse(event.startAt, sent))
                                            event.parkingStartAt = shown.format(ZonedDateTime.parse(event.parkingStartAt, sent))
                                            event.parkingStopAt = shown.format(ZonedDateTime.parse(event.parkingStopAt, sent))
                                        } catch (ignored: DateTimeParseException) {
                                        }
                                        break
                                    }
                                }
                            }

                            // init runs even when no event matched, keeping the view model's
                            // venueEvent.
                            init()
                        }

                        override fun onError(error: String) {
                            Toast.makeText(
                                getContext(),
                                getString(R.string.error_occurred),
                                Toast.LENGTH_SHORT
                            ).show()
                            // On failure a toast is shown and navigation goes to the on-demand
                            // map, popping the stack up to and including parkFragment.
                            NavHostFragment.findNavController(this@VenueMapFragment).navigate(
                                OnDemandMapLinks.onDemandMap(),
                                NavOptions.Builder()
                                    .setPopUpTo(R.id.parkFragment, true)
                                    .build()
                            )
                        }
                    })
            } else {
                init()
            }
        } else {
            init()
        }
    }

    /**
     * Wires the list, back and filter buttons, then asks for the map; each path through
     * onViewCreated reaches this once.
     */
    private fun init() {
        if (venueEvent != null) {
            // Dates are parsed only when an event is known; otherwise both fields keep their
            // creation time.
            initStartEndDates()
        }
        binding.listButtonLayout.setOnClickListener(View.OnClickListener {
            analyticsLogger.logEvent(EventMapSelectListViewEvent())
            // The sheet toggles: when hidden it slides up and the button then offers the map; when
            // shown it slides down and the button offers the list again.
            if (binding.bottomSheet.visibility == View.GONE) {
                binding.bottomSheet.visibility = View.VISIBLE
                val anim = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_up_fast)
                binding.bottomSheet.startAnimation(anim)
                binding.listButtonLabel.setText(R.string.label_map_button)
                binding.listButtonToggle.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        requireContext().resources,
                        R.drawable.ic_map,
                        null
                    )
                )
            } else {
                val anim = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_down_fast)
                binding.bottomSheet.visibility = View.GONE
                binding.bottomSheet.startAnimation(anim)
                binding.listButtonLabel.setText(R.string.label_list_button)
                binding.listButtonToggle.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        requireContext().resources,
                        R.drawable.ic_list,
                        null
                    )
                )
            }
        })

        // A context click on the back button pops the back stack instead of navigating up.
        binding.venueBack.setOnContextClickListener(View.OnContextClickListener {
            analyticsLogger.logEvent(BackButtonEvent())
            NavHostFragment.findNavController(this@VenueMapFragment).popBackStack()
        })

        binding.filterButton.setOnClickListener(View.OnClickListener {
            analyticsLogger.logEvent(EventMapSelectFilteringEvent())
            showReservationEventFilters()
        })

        // Requests the map last, so onMapReady and the first search only run after the buttons are
        // wired.
        swapFragment()
        setNoResultsFoundMessage()
        setFilterBadgeCount()
    }

    /**
     * Parses the parking window written by onViewCreated's reformatting; if only the end time
     * fails, the start time is still updated.
     */
    private fun initStartEndDates() {
        val startDate = venueEvent!!.parkingStartAt
        val endDate = venueEvent!!.parkingStopAt
        val locale = Locale.getDefault()
        val pattern = "EEE MMM dd HH:mm:ss zzz yyyy"
        val formatter = DateFormats.getFormatter(pattern, locale)
        try {
            dateStartTime = LocalDateTime.parse(startDate, formatter)
            dateEndTime = LocalDateTime.parse(endDate, formatter)
        } catch (ignored: DateTimeParseException) {
        }
    }

    /**
     * Shows the filter dot whenever the session store reports at least one active filter.
     */
    private fun setFilterBadgeCount() {
        binding.filtersActiveIcon.visibility =
            if (parkViewModel.getSessionStore().getActiveFilterCount() > 0) View.VISIBLE else View.GONE
    }

    /**
     * Builds the empty-result message from three strings: a grey lead-in, a bold middle part and a
     * grey ending.
     */
    private fun setNoResultsFoundMessage() {
        var builder = SpannableStringBuilder()

        var start = getString(R.string.no_event_lots_begin)
        var spanString = SpannableString(start)
        val greyColor = ContextCompat.getColor(requireContext(), R.color.grey)
        spanString.setSpan(ForegroundColorSpan(greyColor), 0, start.length, 0)
        builder.append(spanString)

        start = getString(R.string.no_results_park)
        spanString = SpannableString(start)
        spanString.setSpan(StyleSpan(Typeface.BOLD), 0, start.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(spanString)

        start = getString(R.string.event_reservation_no_results_end)
        spanString = SpannableString(start)
        spanString.setSpan(ForegroundColorSpan(greyColor), 0, start.length, 0)
        builder.append(spanString)

        binding.messageText.setText(builder, TextView.BufferType.SPANNABLE)
    }

    private fun searchZonesAndVenues() {
        // Returns early when the fragment is no longer added, because this is reached from map
        // callbacks.
        if (!isAdded) return

        // The spinner is hidden again by plotVenuePins, a cluster item tap or an error result.
        binding.searchProgress.visibility = View.VISIBLE

        searchZones()
    }

    private fun swapFragment() {
        // getMapAsync calls onMapReady on this fragment once the map is ready.
        binding.venueMap.getMapAsync(this)
    }

    private fun setupFields() {
        // Does nothing unless the event has a positive venue id.
        if (venueEvent != null && venueEvent!!.venueId != null && venueEvent!!.venueId!!.toInt() > 0) {
            val venueId = venueEvent!!.venueId!!
            StringBuilder().append("Look up events for a given venue id ").append(venueId)

            binding.eventName.text = venueEvent!!.name

            val locale = Locale.US
            val venuePattern = "E MMM dd HH:mm:ss zzz yyyy"
            val formatterVenue = DateFormats.getFormatter(venuePattern, locale)

            // The header shows parkingStartAt, not startAt; parsing with the US pattern falls back
            // to the current time on failure.
            val startDateString = venueEvent!!.parkingStartAt
            val endDateString = venueEvent!!.startAt
            var startAt = ZonedDateTime.now()
            try {
                startAt = ZonedDateTime.parse(startDateString, formatterVenue)
            } catch (ignored: DateTimeParseException) {
            }

            val enLocale = Locale.getDefault()
            val pattern = "MMM dd, yyyy hh:mm a zzz"
            // The formatter takes the zone parsed from the string, so the time is shown in the
            // event's zone; the fallback uses the device zone.
            val formatter =
                DateFormats.getFormatterForTimeZone(
                    pattern,
                    enLocale,
                    TimeZone.getTimeZone(startAt.zone.id)
                )
            binding.eventTime.text = formatter.format(startAt)
        }
    }

    private fun searchZones() {
        // Also requires venueEvent with an id, since the request is keyed by venueEvent.id.
        if (mMap == null) return

        var eventLots: List<VenueEventLot>? = null

        // The list is cleared and the empty message shown until a result says otherwise.
        binding.reservationsList.adapter = null
        binding.noLotsMessage.visibility = View.VISIBLE

        val eventLotsResult: LiveData<APIResult<VenueEventParkingResponse>> =
            parkViewModel.getVenueEventParking(venueEvent!!.id!!)
        // Each call adds a new observer tied to the view lifecycle; success and error are checked
        // independently, so a result carrying both runs both branches.
        eventLotsResult.observe(viewLifecycleOwner, Observer { result ->
            if (result.success != null) {
                val searchItem = result.success
                // A fresh list per result, so lots from an earlier pass are not carried over.
                filteredLots = ArrayList()
                eventLots = searchItem!!.lots
                if (eventLots != null) {
                    for (eventLot in eventLots!!) {
                        // Drops lots rejected by the service filters or lacking coordinates. Until
                        // searchedLocation is set further below, no lot is kept at all, so the
                        // first result after onCreate shows none and later searches, such as the
                        // camera-idle one, fill the list.
                        if (!isLotFiltered(eventLot) && eventLot.latitude != null && eventLot.longitude != null) {
                            val latlng = LatLng(
                                eventLot.latitude.toDouble(),
                                eventLot.longitude.toDouble()
                            )
                            if (searchedLocation != null) {
                                // For example, a lot 5000 m from the venue gets distanceMiles 3.0.
                                eventLot.distanceMiles =
                                    calculateDistance(latlng, searchedLocation!!).toDouble()
                                filteredLots.add(eventLot)
                            }
                        }
                    }
                }

                // Remove any from the filter list that are not available
                val latLngs: MutableList<LatLng> = ArrayList()
                // Walks from the end so removing the element at i does not shift entries not yet
                // visited. A lot stays only if its first product has a quote with a non-empty
                // totalCost, and each survivor's position goes into latLngs.
                var i = filteredLots.size - 1
                while (i > -1) {
                    if (filteredLots.get(i).products != null &&
                        filteredLots.get(i).products.size > 0 &&
                        filteredLots.get(i).products.get(0).quote != null &&
                        filteredLots.get(i).products.get(0).quote.totalCost != null
                    ) {
                        val price =
                            filteredLots.get(i).products.get(0).quote.totalCost
                        if (price.length > 0) {
                            if (filteredLots.get(i).latitude != null && filteredLots.get(i).longitude != null) {
                                latLngs.add(
                                    LatLng(
                                        filteredLots.get(i).latitude.toDouble(),
                                        filteredLots.get(i).longitude.toDouble()
                                    )
                                )
                            }
                        } else {
                            filteredLots.remove(filteredLots.get(i))
                        }
                    } else {
                        filteredLots.remove(filteredLots.get(i))
                    }
                    i--
                }

                // Every kept lot had coordinates and searchedLocation was non-null when it was
                // kept, so here latLngs holds each lot plus the venue and the centroid branch is
                // the one taken.
                if (filteredLots.size > 0) {
                    if (searchedLocation != null) {
                        latLngs.add(searchedLocation!!)
                    }

                    var latlng: LatLng? = null
                    if (latLngs.size > 1) {
                        latlng = computeCentroid(latLngs)
                    } else {
                        latlng = searchedLocation
                    }

                    // The camera is framed only on the first result with lots; later passes do not
                    // move it.
                    if (firstTrackLocation) {
                        fixZoom(latLngs, latlng!!)
                        firstTrackLocation = false
                    }
                    eventParkingAdapter = VenueLotAdapter(
                        venueEvent!!,
                        filteredLots,
                        EventLotClickListener(this@VenueMapFragment)
                    )

                    val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)
                    binding.reservationsList.isNestedScrollingEnabled = false
                    binding.reservationsList.layoutManager = mLayoutManager
                    // Adds the divider once; the RecyclerView is reused across passes and would
                    // otherwise gain another divider per search.
                    if (binding.reservationsList.itemDecorationCount == 0) {
                        binding.reservationsList.addItemDecoration(
                            DividerItemDecoration(
                                requireContext(), DividerItemDecoration.VERTICAL
                            )
                        )
                    }
                    binding.reservationsList.adapter = eventParkingAdapter
                    eventParkingAdapter!!.notifyDataSetChanged()
                    binding.noLotsMessage.visibility = View.GONE

                    // Pins are added before cluster() so the cluster manager redraws with them.
                    plotReservationPins(venueEvent, filteredLots)
                    mClusterManager!!.cluster()
                } else {
                    binding.noLotsMessage.visibility = View.VISIBLE
                }

                // Runs on every successful result, even with no lots, and is what sets
                // searchedLocation for the next pass.
                val venue: ReservationVenueDetailResponse? =
                    parkViewModel.venueDetailResponse
                if (venue != null) {
                    if (venue.customImages != null && venue.customImages.size > 0) {
                        val size: Int = venue.customImages.size
                        var headerImageIndex = -1
                        val headers = venue.customImages
                        // The last image whose name contains "main" wins, e.g. names main_a,
                        // thumb, main_b pick index 2; with no match the default header is loaded.
                        for (i in 0 until size) {
                            val header = headers.get(i)
                            val imgHeaderName = header.name
                            if (imgHeaderName.contains("main")) {
                                headerImageIndex = i
                            }
                        }

                        val imageUrl = if (headerImageIndex > -1 && headers[headerImageIndex] != null) {
                            val selectedHeader = headers[headerImageIndex]
                            selectedHeader.s3Url
                        } else {
                            ""
                        }

                        // Only a custom image gets ImageLoadCallback, which reveals the veil
                        // overlay once loaded; the default image is fitted and center-cropped
                        // instead. With no custom images at all the header is left as it is.
                        if (imageUrl != null && imageUrl.length > 0) {
                            Picasso.get().load(imageUrl)
                                .into(binding.header, ImageLoadCallback(this@VenueMapFragment))
                        } else {
                            Picasso.get().load(
                                R.mipmap.defaut_header_image_bg
                            ).fit().centerCrop()
                                .into(binding.header)
                        }
                    }

                    if (venue.name != null) {
                        binding.venueLocation.text = venue.name
                    }

                    if (venue.longitude != null && venue.latitude != null) {

                        val latitude: Double = venue.latitude.toDouble()
                        val longitude: Double = venue.longitude.toDouble()

                        // From here on the filter loop above can keep lots, starting with the next
                        // result.
                        searchedLocation = LatLng(latitude, longitude)

                        // A one-entry list holding the venue as a ReservationVenue so
                        // plotVenuePins can pin it; its location field carries the event name.
                        venues = ArrayList()
                        val avrReservationVenue = ReservationVenue()
                        avrReservationVenue.latitude = latitude.toString()
                        avrReservationVenue.longitude = longitude.toString()
                        avrReservationVenue.id = venue.id
                        avrReservationVenue.address = venue.address?.street1
                        avrReservationVenue.name = venue.name
                        avrReservationVenue.location = venueEvent!!.name
                        venues!!.add(avrReservationVenue)

                        val vl = tinyDB!!.getListObject("venue_list", ReservationZone::class.java)
                        // Both branches plot and recluster; the only difference is that the list
                        // is written to "venue_list" when the stored list does not already contain
                        // it.
                        if (vl.contains(venues)) {
                            plotVenuePins(venues)
                            mClusterManager!!.cluster()
                        } else {

                            tinyDB!!.putListObject("venue_list", venues!!)

                            plotVenuePins(venues)
                            mClusterManager!!.cluster()
                        }
                    }
                } else {
                    // Shown when the venue detail is missing; lots from this result are still
                    // listed and plotted.
                    Toast.makeText(
                        hostActivity,
                        getString(R.string.error_loading_venue_info),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            // An error result hides the spinner and shows a generic toast; the list stays cleared.
            if (result.error != null) {
                binding.searchProgress.visibility = View.INVISIBLE
                Toast.makeText(
                    hostActivity,
                    getString(R.string.error_occurred),
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * A lot is pinned only if its first product's first pricing line has a value. Pins already in
     * "marker_list" are skipped, and the pins added in this pass are then appended to the list.
     */
    private fun plotReservationPins(
        venueEvent: VenueEvent?,
        filteredLots: List<VenueEventLot>?
    ) {

        if (filteredLots != null) {
            val pins = ArrayList<MapItem>()
            // The cast requires getListObject to return an ArrayList; the stored pins are appended
            // to and written back.
            val cl = tinyDB!!.getListObject("marker_list", MapItem::class.java)
            var ml: ArrayList<MapItem> = cl as ArrayList<MapItem>

            for (eventLot in filteredLots) {
                if (eventLot.latitude != null &&
                    eventLot.longitude != null &&
                    (eventLot.products != null && eventLot.products.size > 0 && eventLot.products.get(
                        0
                    ) != null &&
                            (eventLot.products.get(0).quote != null &&
                                    eventLot.products.get(0).quote.pricingLines != null &&
                                    eventLot.products.get(0).quote.pricingLines.size > 0 &&
                                    (eventLot.products.get(0).quote.pricingLines.get(0) != null) &&
                                    (eventLot.products.get(0).quote.pricingLines.get(0).value != null)
                                    ))
                ) {
                    val item = MapItem(
                        eventLot.latitude.toDouble(),
                        eventLot.longitude.toDouble(),
                        venueEvent,
                        eventLot,
                        false
                    )
                    // contains compares with MapItem's equals, so a pin equal to a stored one is
                    // neither added to the cluster manager nor stored again.
                    if (!ml.contains(item)) {
                        pins.add(item)
                        mClusterManager!!.addItem(item)
                    }
                }
            }
            // The combined list is written back so later passes skip these pins until onPause
            // empties it.
            ml.addAll(pins)
            tinyDB!!.putListObject("marker_list", ml)
        }
    }

    private fun plotVenuePins(venues: List<ReservationVenue>?) {
        // Adds a pin for each venue with coordinates and hides the search spinner.
        if ((venues != null)) {

            binding.searchProgress.setVisibility(View.INVISIBLE)
            for (venue in venues) {
                val lat = venue.latitude
                val lng = venue.longitude
                if (lat != null && lng != null) {
                    var item: MapItem
                    // Below zoom 13 the pin gets an empty title; at 13 or closer it carries the
                    // venue name.
                    if (mMap!!.cameraPosition.zoom < 13) {
                        item = MapItem(
                            lat.toDouble(),
                            lng.toDouble(),
                            venue,
                            "",
                            false
                        )
                    } else {
                        item = MapItem(
                            lat.toDouble(),
                            lng.toDouble(),
                            venue,
                            venue.name,
                            false
                        )
                    }
                    // Removing first drops any equal item already held, so repeated searches
                    // replace the venue pin rather than stacking copies.
                    mClusterManager!!.removeItem(item)
                    mClusterManager!!.addItem(item)
                }
            }
        }
    }

    private fun isLotFiltered(eventLot: VenueEventLot): Boolean {
        var isFiltered = false
        // A lot with no services list is never filtered; otherwise it is filtered when
        // shouldIncludeZone rejects it.
        if (eventLot.services != null) {
            val include = shouldIncludeZone(eventLot.services)
            if (!include) isFiltered = true
        }
        return isFiltered
    }

    private fun calculateDistance(latlng: LatLng, searchedLocation: LatLng): BigDecimal {
        var distanceMiles: BigDecimal? = null

        // Uses Location.distanceTo for the meters between the two points, then converts to miles.
        val point = Location("")
        point.setLatitude(latlng.latitude)
        point.setLongitude(latlng.longitude)

        val referencePoint = Location("")
        referencePoint.setLatitude(searchedLocation.latitude)
        referencePoint.setLongitude(searchedLocation.longitude)
        val res = point.distanceTo(referencePoint)
        // Meters to miles
        val dist = res * 0.0006213712f

        // roundToInt keeps whole miles and setScale only pads zeros, e.g. 5000 m gives 3.1069 mi,
        // stored as 3 with 20 decimal places.
        distanceMiles = BigDecimal(dist.roundToInt())
            .setScale(20, RoundingMode.HALF_UP)

        return distanceMiles
    }

    /**
     * Will compute the centroid of N coordinates.
     */
    private fun computeCentroid(points: List<LatLng>): LatLng {
        var latitude = 0.0
        var longitude = 0.0
        val n = points.size

        for (point in points) {
            latitude += point.latitude
            longitude += point.longitude
        }

        // Plain average of latitudes and longitudes, e.g. (40.0, -83.0) and (40.2, -82.8) give
        // (40.1, -82.9); n is always at least 2 here because the caller only calls it with more
        // than one point.
        return LatLng(latitude / n, longitude / n)
    }


    private fun fixZoom(latLngList: List<LatLng>, center: LatLng) {
        // Expects a non-empty list, since the first point seeds all four extremes; searchZones
        // passes each lot plus the venue.
        var minLatitude = latLngList[0] // southwest
        var maxLatitude = latLngList[0] // northeast

        var minLongitude = latLngList[0] // southwest
        var maxLongitude = latLngList[0] // northeast

        val builder = LatLngBounds.Builder()

        // Tracks the points with the smallest and largest latitude and longitude while adding
        // every point to the bounds.
        for (latLng in latLngList) {
            if (latLng.latitude < minLatitude.latitude)
                minLatitude = latLng
            else if (latLng.latitude > maxLatitude.latitude)
                maxLatitude = latLng

            if (latLng.longitude < minLongitude.longitude)
                minLongitude = latLng
            else if (latLng.longitude > maxLongitude.longitude)
                maxLongitude = latLng

            builder.include(latLng)
        }


        // For positive latitudes and negative longitudes both values equal the span, e.g.
        // latitudes 40.0 to 40.2 and longitudes -83.0 to -82.8 each give 0.2.
        val latitudeDifference = abs(maxLatitude.latitude) - abs(minLatitude.latitude)
        val longitudeDifference = abs(minLongitude.longitude) - abs(maxLongitude.longitude)

        // Four extra points widen the box by half the span on each side; with the example above
        // the bounds reach latitudes 39.9 to 40.3 and longitudes -83.1 to -82.7.
        builder.include(
            LatLng(
                minLatitude.latitude - latitudeDifference / 2,
                minLatitude.longitude
            )
        )

        val swLatLng = LatLng(
            minLongitude.latitude,
            minLongitude.longitude - longitudeDifference / 2
        )
        builder.include(
            swLatLng
        )

        builder.include(
            LatLng(
                maxLatitude.latitude + latitudeDifference / 2,
                maxLatitude.longitude
            )
        )
        builder.include(
            LatLng(
                maxLongitude.latitude,
                maxLongitude.longitude + longitudeDifference / 2
            )
        )

        val bounds = builder.build()
        // The same update with 100 px padding is applied at once and then animated.
        val cu = CameraUpdateFactory.newLatLngBounds(bounds, 100)
        mMap!!.moveCamera(cu)
        mMap!!.animateCamera(cu)

        val centerLatLng = LatLng(
            center.latitude + longitudeDifference / 2,
            center.longitude
        )
        val cameraUpdate = CameraUpdateFactory.newLatLng(centerLatLng)
        mMap!!.animateCamera(cameraUpdate)
    }

    private fun shouldIncludeZone(zoneServices: List<ZoneServices>): Boolean {
        // Eleven slots, one per service filter; a slot becomes true when its filter is off or the
        // lot lists a matching service code, and the lot is included only if every slot is true.
        val serviceRequirementsMap: MutableList<Boolean?> =
            ArrayList(Arrays.asList(null, null, null, null, null, null, null, null, null, null, null))
        // fill replaces the nulls, so the later !! on each slot cannot fail.
        Collections.fill(serviceRequirementsMap, false)

        if (parkViewModel.getSessionStore().isSecureFilterEnabled()) {
            for (zoneService in zoneServices) {
                if (zoneService!!.code != null && zoneService.code == ZoneServices.ZoneServicesCode.SECURE) {
                    serviceRequirementsMap[0] = true
                    break
                }
            }
        } else {
            serviceRequirementsMap[0] = true // skip filter
        }

        if (parkViewModel.getSessionStore().isCoveredFilterEnabled()) {
            for (zoneService in zoneServices) {
                // Covered accepts either covered code; the accessible check below likewise accepts
                // the handicap or the disabled code.
                if (zoneService!!.code != null && (zoneService.code == ZoneServices.ZoneServicesCode.COVERED || zoneService.code == ZoneServices.ZoneServicesCode.COVERED_ALTERNATIVE)) {
                    serviceRequirementsMap[1] = true
                    break
                }
            }
        } else {
            serviceRequirementsMap[1] = true // skip filter
        }

        if (parkViewModel.getSessionStore().isChargingFilterEnabled()) {
            for (zoneService in zoneServices) {
                if (zoneService!!.code != null && zoneService.code == ZoneServices.ZoneServicesCode.CHARGE) {
                    serviceRequirementsMap[2] = true
                    break
                }
            }
        } else {
            serviceRequirementsMap[2] = true // skip filter
        }

        if (parkViewModel.getSessionStore().isAccessibleFilterEnabled()) {
            for (zoneService in zoneServices) {
                if (zoneService!!.code != null && (zoneService.code == ZoneServices.ZoneServicesCode.HANDICAP_ACCESSIBLE || zoneService.code == ZoneServices.ZoneServicesCode.DISABLED)) {
                    serviceRequirementsMap[3] = true
                    break
                }
            }
        } else {
            serviceRequirementsMap[3] = true // skip filter
        }

        if (parkViewModel.getSessionStore().isInOutFilterEnabled()) {
            for (zoneService in zoneServices) {
                if (zoneService!!.code != null && zoneService.code == ZoneServices.ZoneServicesCode.INOUT) {
                    serviceRequirementsMap[4] = true
                    break
                }
            }
        } else {
            serviceRequirementsMap[4] = true // skip filter
        }

        if (parkViewModel.getSessionStore().isMobileAcceptedFilterEnabled()) {
            for (zoneService in zoneServices) {
                if (zoneService!!.code != null && zoneService.code == ZoneServices.ZoneServicesCode.MOBILE_ACCEPTED) {
                    serviceRequirementsMap[5] = true
                    break
                }
            }
        } else {
            serviceRequirementsMap[5] = true // skip filter
        }

        if (parkViewModel.getSessionStore().isMustPrintPermitFilterEnabled()) {
            for (zoneService in zoneServices) {
                if (zoneService!!.code != null && zoneService.code == ZoneServices.ZoneServicesCode.MUST_PRINT_PERMIT) {
                    serviceRequirementsMap[6] = true
                    break
                }
            }
        } else {
            serviceRequirementsMap[6] = true // skip filter
        }

        if (parkViewModel.getSessionStore().isPavedFilterEnabled()) {
            for (zoneService in zoneServices) {
                if (zoneService!!.code != null && zoneService.code == ZoneServices.ZoneServicesCode.PAVED) {
                    serviceRequirementsMap[7] = true
                    break
                }
            }
        } else {
            serviceRequirementsMap[7] = true // skip filter
        }

        if (parkViewModel.getSessionStore().isSelfParkFilterEnabled()) {
            for (zoneService in zoneServices) {
                if (zoneService!!.code != null && zoneService.code == ZoneServices.ZoneServicesCode.SELF_PARK) {
                    serviceRequirementsMap[8] = true
                    break
                }
            }
        } else {
            serviceRequirementsMap[8] = true // skip filter
        }

        if (parkViewModel.getSessionStore().isTailgateFilterEnabled()) {
            for (zoneService in zoneServices) {
                if (zoneService!!.code != null && zoneService.code == ZoneServices.ZoneServicesCode.TAILGATE_ALLOWED) {
                    serviceRequirementsMap[9] = true
                    break
                }
            }
        } else {
            serviceRequirementsMap[9] = true // skip filter
        }

        if (parkViewModel.getSessionStore().isValetFilterEnabled()) {
            for (zoneService in zoneServices) {
                if (zoneService!!.code != null && zoneService.code == ZoneServices.ZoneServicesCode.VALET) {
                    serviceRequirementsMap[10] = true
                    break
                }
            }
        } else {
            serviceRequirementsMap[10] = true // skip filter
        }

        // E.g. with only the covered filter on, a lot listing COVERED_ALTERNATIVE fills slot 1 and
        // passes, while a lot with an empty services list leaves slot 1 false and is dropped.
        var zoneMatchesFilters = true
        for (requirementFilterIsMatched in serviceRequirementsMap) {
            if (!requirementFilterIsMatched!!) {
                zoneMatchesFilters = false
                break
            } else continue
        }
        return zoneMatchesFilters
    }

    private fun showReservationEventFilters() {
        // Navigates to the reservation filter screen; changes made there show on return through
        // onResume and the next search.
        val action =
            VenueMapFragmentDirections.actionVenueMapFragmentToReservationFilterFragment(true)
        findNavController().navigate(action)
    }

    private fun openBookReservationDetailMarker(item: MapItem) {
        // Lot pins log a lot-pin event and open the lot when it has an id; pins without a lot only
        // log a venue-pin event.
        if (item.venueEventLot != null) {

            if (item.venueEventLot != null && item.venueEventLot.id != null) {
                analyticsLogger.logEvent(EventMapSelectLotPinEvent())
                openBookReservationDetailMarker(item.venueEvent, item.venueEventLot)
            }
        } else {
            analyticsLogger.logEvent(EventMapSelectVenuePinEvent())
        }
    }

    internal fun openBookReservationDetailMarker(
        venueEvent: VenueEvent?,
        eventLot: VenueEventLot
    ) {
        // Also called by EventLotClickListener for list taps. Stores the event and lot in the
        // shared view model and clears any earlier billingMethod, then navigates with the lot id
        // as a string.
        parkViewModel.venueEvent = venueEvent
        parkViewModel.venueEventLot = eventLot
        parkViewModel.billingMethod = null

        if (parkViewModel.venueEventLot != null) {
            val action =
                VenueMapFragmentDirections.actionVenueMapFragmentToLotDetailFragment(
                    parkViewModel.venueEventLot!!.id.toString()
                )
            findNavController().navigate(action)
        } else {
            if (hostActivity != null) {
                Toast.makeText(
                    hostActivity,
                    getString(R.string.error_lot_not_available),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    companion object
}
