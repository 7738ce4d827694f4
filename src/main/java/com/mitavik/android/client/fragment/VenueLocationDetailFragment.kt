/*
 * Shows one venue's details from the shared view model: a static map pinned at the venue, links to
 * the venue's site and to Google Maps, an HTML description and an FAQ list. onViewCreated parses
 * the venue's coordinates, fills the views through setupView and then requests the map. onMapReady
 * stores the map and draws the pin. MapView needs its lifecycle forwarded by hand, so
 * onCreateView, onResume, onPause, onSaveInstanceState, onLowMemory and onDestroy each call the
 * matching MapView method.
 */
package com.mitavik.android.client.fragment

import app.ui.adapters.VenueFaqAdapter
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.mitavik.android.client.api.ReservationVenueDetailResponse
import com.mitavik.parkcolumbus.R
import app.binding.VenueLocationDetailsBinding
import io.mitavik.utils.extensions.viewLifecycle
import logging.Logger

@StabilityInferred(parameters = 0)
class VenueLocationDetailFragment : AppBaseFragment(), OnMapReadyCallback {
    private val TAG = "VenueLocationDetailFrag"

    lateinit var mapView: MapView
    /**
     * Null until onMapReady. Every call on it is a safe call, so map updates made earlier do
     * nothing.
     */
    private var map: GoogleMap? = null
    /**
     * Set only when both coordinate strings parse as doubles. It stays null otherwise, and no pin
     * is drawn.
     */
    private var venueLocation: LatLng? = null
    private var venueLocationDetail: ReservationVenueDetailResponse? = null
    var binding by viewLifecycle<VenueLocationDetailsBinding>()
    private var adapter: VenueFaqAdapter? = null

    private fun setMapLocation(venueLocationDetail: LatLng) {
        // set the latlng info from the venue detail, then update the map details
        venueLocation = venueLocationDetail
        updateLocationDetail()
    }

    /**
     * map.clear() removes the previous marker, so repeated calls from onMapReady and each onResume
     * leave exactly one pin. The camera zooms to level 18 on the venue.
     */
    private fun updateLocationDetail() {
        map?.clear()
        venueLocation?.also {
            val update = CameraUpdateFactory.newLatLngZoom(it, 18.0f)
            map?.moveCamera(update)
        }
        // The pin resource must decode as a BitmapDrawable, because the marker icon is built from
        // its bitmap.
        val drawable = ResourcesCompat.getDrawable(
            resources,
            R.mipmap.ic_venue_pin,
            null
        ) as BitmapDrawable
        // Pin the venue location on the map
        map?.addMarker(
                MarkerOptions()
                        .position(venueLocation!!)
                        .icon(BitmapDescriptorFactory.fromBitmap(drawable.getBitmap())))
        // normal map type
        map?.mapType = 1
        map?.uiSettings?.isMapToolbarEnabled = false
        // With gestures off and the view not clickable, the map works as a fixed preview. The map
        // link opens the full maps app instead.
        map?.uiSettings?.setAllGesturesEnabled(false)
        mapView.setClickable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When the view is rebuilt while this fragment instance lives on, the old MapView is
        // destroyed before a new one replaces it.
        if (this::mapView.isInitialized) {
            mapView.onDestroy()
        }
        binding = VenueLocationDetailsBinding.inflate(inflater)
        mapView = binding.map
        // MapView.onCreate must run with the saved state before getMapAsync, which is called in
        // onViewCreated.
        mapView.onCreate(savedInstanceState)
        return binding.root
    }

    override fun onDestroy() {
        try {
            mapView.onDestroy()
        } catch (e: NullPointerException) {
            Logger.error(null, "Error while attempting MapView.onDestroy(), ignoring exception", e)
        }
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // The map arrives asynchronously after mapView.getMapAsync(this). If the venue location is already
        // known, the pin is drawn now. Otherwise the map stays blank.
        map = googleMap
        mapView.onResume()
        venueLocation?.also {
            setMapLocation(it)
        }
    }

    override fun onPause() {
        mapView.onPause()
        super.onPause()
    }

    /**
     * The pin is redrawn only when both the location and the map exist. On the first resume the
     * map is usually not ready yet, so onMapReady draws the pin instead.
     */
    override fun onResume() {
        super.onResume()
        mapView.onResume()
        mapView.setVisibility(View.VISIBLE)
        venueLocation?.also { venue ->
            map?.also {
                setMapLocation(venue)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For example, latitude "39.96" and longitude "-83.0" give LatLng(39.96, -83.0). A value
        // such as "abc" becomes null, so the map stays blank.
        parkViewModel.venueDetailResponse?.also { venueList ->
            val lat = venueList.latitude?.toDoubleOrNull()
            val lng = venueList.longitude?.toDoubleOrNull()
            if (lat != null && lng != null) {
                venueLocation = LatLng(lat, lng)
            }
            venueLocationDetail = parkViewModel.venueDetailResponse
        }
        setupView()
        mapView.getMapAsync(this)
    }

    /**
     * Does nothing if the view model had no venue detail. When the detail is present, it wires the
     * links and fills the description and FAQ list.
     */
    fun setupView() {
        venueLocationDetail?.also { detail ->
            binding.apply {
                // The site link gets a click listener only if URLUtil accepts the URL. With any
                // other URL, tapping the link does nothing.
                if (venueLocationDetail?.getUrl() != null && URLUtil.isValidUrl(venueLocationDetail?.getUrl())) {
                    venueSiteLink.setOnClickListener {
                        val url = venueLocationDetail!!.getUrl()
                        val siteUri = Uri.parse(url)
                        val goToSiteIntent = Intent(Intent.ACTION_VIEW, siteUri)
                        startActivity(goToSiteIntent)
                    }
                }

                // Open location details in Google Maps app
                viewVenueOnMapLink.setOnClickListener {
                    venueLocationDetail!!.apply {
                        // This check uses the raw strings, not the parsed doubles. A non-empty but
                        // non-numeric coordinate still builds a link, while an empty one makes the
                        // tap do nothing.
                        if (latitude != null && latitude.isNotEmpty() && longitude != null && longitude.isNotEmpty()) {
                            val latitude = latitude
                            val longitude = longitude
                            // The same point is passed as both start and destination.
                            val mapUri = Uri.parse(
                                "http://maps.google.com/maps?" +
                                        "saddr=$latitude, $longitude" +
                                        "&daddr=$latitude, $longitude"
                            )
                            val mapIntent = Intent(Intent.ACTION_VIEW, mapUri)
                            startActivity(mapIntent)
                        }
                    }
                }

                // add data to the TextViews
                locationDetails.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On API 24 and later, paragraphs are separated by single line breaks. Older
                    // versions use legacy mode, which puts blank lines between blocks.
                    HtmlCompat.fromHtml(detail.detailedDescription, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
                } else {
                    HtmlCompat.fromHtml(detail.detailedDescription, HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
                // LayoutManager for the FAQ list
                val faqLayoutManager = LinearLayoutManager(context)
                faqLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                faqList.layoutManager = faqLayoutManager
                //setup the FAQ list
                detail.faqs?.also { list ->
                    // create the FAQ adapter, converting the HTML questions and answers to plain text
                    if (adapter == null) {
                        // The FAQ items are rewritten in place as plain text, and null entries are
                        // skipped. This runs only while no adapter exists, so text that is already
                        // plain is not parsed again when the view is rebuilt.
                        list.indices.forEach {
                            list[it]?.let { item ->
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    item.question = HtmlCompat.fromHtml(item.question, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                                    item.answer = HtmlCompat.fromHtml(item.answer, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                                } else {
                                    item.question = HtmlCompat.fromHtml(item.question, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                                    item.answer = HtmlCompat.fromHtml(item.answer, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                                }
                            }
                        }
                        // The adapter is kept in a field and reused on later setupView calls.
                        adapter = VenueFaqAdapter(list)
                    }
                    faqList.setHasFixedSize(true)
                    faqList.isFocusable = false
                    faqList.setEmptyView(emptyFaqText)
                    faqList.setAdapter(adapter)
                }
            }
        }
    }

    companion object
}
