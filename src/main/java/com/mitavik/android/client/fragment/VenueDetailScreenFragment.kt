/*
 * Shows the detail screen for one venue, whose id comes from the fragment arguments. On view
 * creation it wires the back button and the collapsing app bar, then asks parkViewModel for the
 * venue detail. A successful response is stored on the view model, drives a time-zone lookup whose
 * abbreviation goes into the shared ParkingSession, and fills the header image, title and subtitle
 * before the two-tab pager is built. A failed response posts a toast message and navigates back.
 * Both callbacks return early once the fragment is no longer added.
 */
package com.mitavik.android.client.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2

import app.analytics.events2.VenueDetailSelectBackButtonEvent
import app.analytics.events2.VenueDetailSelectDetailsTabEvent
import app.analytics.events2.VenueDetailSelectEventsTabEvent
import app.parking.callbacks.ReservationVenueDetailCallback
import app.reminders.NetworkUtils
import app.timezone.TimeZoneService

import analytics.CompositeTracker

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.mitavik.android.client.api.ReservationVenueDetailResponse
import com.mitavik.android.client.api.TimeZoneResponse
import app.binding.VenueDetailBinding
import com.mitavik.parkcolumbus.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import io.mitavik.ui.extensions.navigateBack
import io.mitavik.utils.extensions.viewLifecycle

import logging.Logger
import parking.ParkingSession

import java.util.Calendar

import kotlin.math.abs

class VenueDetailScreenFragment : AppBaseFragment(), AppBarLayout.OnOffsetChangedListener {
    var binding: VenueDetailBinding by viewLifecycle()
    private var context: Activity? = null
    private var googleMapsService: TimeZoneService? = null
    private var internalVenueId: Int = 0
    /**
     * Starts false and flips on every visibility change in onOffsetChanged: it is true after the
     * header was last shown and false after it was last hidden, so each state change runs only
     * once per crossing.
     */
    private var isHideToolbarView = false
    private var venueImageUrl: String? = null
    /**
     * The shared ParkingSession object: the time-zone label and setScreenSize values written here
     * are stored there rather than in the fragment.
     */
    val data: ParkingSession = ParkingSession
    private var timeZoneAbbrGlobal: String = ""

    /**
     * Calls the time-zone service only when both coordinates are non-null and non-empty;
     * otherwise, or when the service reports an error, the label is set to the empty string.
     */
    private fun getTimeZone(latitude: String?, longitude: String?) {
        if (latitude != null && longitude != null &&
            latitude.isNotEmpty() && longitude.isNotEmpty()
        ) {
            // googleMapsService is assigned in onCreate, which runs before onViewCreated starts
            // this lookup.
            googleMapsService!!.fetchTimeZone(
                latitude, longitude,
                object : TimeZoneService.TimeZoneCallback {
                    override fun onSuccess(timeZoneResponse: TimeZoneResponse?) {
                        updateTimeZone(timeZoneResponse!!.timeZoneId)
                    }

                    override fun onError(errorMessage: String) {
                        // The toast is skipped when the fragment is no longer attached to an
                        // activity, but the label is cleared either way.
                        val activity = this@VenueDetailScreenFragment.activity
                        if (activity != null) {
                            Toast.makeText(
                                activity,
                                activity.getString(R.string.error_updating_location_refresh_map),
                                Toast.LENGTH_LONG,
                            ).show()
                        }
                        data.setLabel("")
                    }
                },
            )
        } else {
            data.setLabel("")
        }
    }

    /**
     * java.util.TimeZone.getTimeZone returns GMT for an id it does not recognise, so any string
     * yields some zone here.
     */
    private fun updateTimeZone(timezone: String?) {
        data.setScreenSize(timezone)
        val calendar = Calendar.getInstance()
        calendar.timeZone = java.util.TimeZone.getTimeZone(timezone)

        val timeZone = calendar.timeZone
        // Both names are standard-time short names (daylight flag false). For example, in an
        // English locale a venue in America/Chicago seen from a device in America/New_York gives
        // CST against EST, so the label becomes CST; with both in America/New_York the label stays
        // empty.
        val timeZoneAbbr = timeZone.getDisplayName(false, java.util.TimeZone.SHORT)
        val abbr = java.util.TimeZone.getDefault().getDisplayName(false, java.util.TimeZone.SHORT)

        // The name is split on spaces and the pieces are joined with nothing between them, so a
        // name such as "A B" becomes "AB".
        val container = timeZoneAbbr.split(" ").toTypedArray()
        val timeZoneAbbrShort = StringBuilder()
        if (!abbr.equals(timeZoneAbbr, ignoreCase = true)) {
            for (i in container) {
                timeZoneAbbrShort.append("").append(i)
            }
        }

        timeZoneAbbrGlobal = timeZoneAbbrShort.toString()
        data.setLabel(timeZoneAbbrGlobal)
    }

    /**
     * Built only from the detail success callback, so the tabs appear after the venue has loaded.
     * Position 0 is labelled events and every other position details, matching the analytics
     * mapping in PageChangeTracker.
     */
    private fun setupViewPager() {
        val adapter = VenuePagerAdapter(this)
        binding.viewPager.adapter = adapter
        binding.viewPager.registerOnPageChangeCallback(PageChangeTracker())
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setText(
                if (position == 0) {
                    R.string.events
                } else {
                    R.string.details
                },
            )
        }.attach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Created here so it exists before onViewCreated can trigger getTimeZone.
        googleMapsService = TimeZoneService(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = VenueDetailBinding.inflate(inflater)
        return binding.root
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val maxScroll = appBarLayout.totalScrollRange
        // Fraction of the collapse range scrolled. With a range of 300, an offset of -300 gives
        // 1.0 and hides the header, while -150 gives 0.5 and shows it. A range of 0 gives NaN,
        // which matches neither branch, so nothing changes.
        val percentage = abs(verticalOffset).toFloat() / maxScroll.toFloat()

        if (percentage == 1f && isHideToolbarView) {
            binding.headerView.visibility = View.GONE
            isHideToolbarView = !isHideToolbarView
        } else if (percentage < 1f && !isHideToolbarView) {
            binding.headerView.visibility = View.VISIBLE
            binding.headerView.binding.root.visibility = View.VISIBLE
            isHideToolbarView = !isHideToolbarView
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments internalVenueId stays 0.
        arguments?.let {
            val args = VenueDetailFragmentArgs.fromBundle(it)
            internalVenueId = args.venueId
        }

        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener {
            analyticsLogger.logEvent(VenueDetailSelectBackButtonEvent())
            NavHostFragment.findNavController(this).popBackStack()
        }
        binding.collapsingToolbar.title = " "
        // Routes app bar scroll offsets to onOffsetChanged.
        binding.appBar.addOnOffsetChangedListener(this)

        parkViewModel.fetchReservationVenueDetail(
            internalVenueId,
            object : ReservationVenueDetailCallback {
                override fun onSuccess(reservationVenueDetailResponse: ReservationVenueDetailResponse?) {
                    // The response can arrive after the fragment has left the screen, when binding
                    // and requireContext are no longer usable.
                    if (!isAdded) {
                        return
                    }

                    binding.venueLoader.visibility = View.GONE
                    parkViewModel.venueDetailResponse = reservationVenueDetailResponse
                    val reservationVenueDetail = parkViewModel.venueDetailResponse!!

                    // A null or zero id skips the header setup, but the pager is still built
                    // below.
                    if (reservationVenueDetail.id != null && reservationVenueDetail.id != 0) {
                        // Coordinates equal to the string "0" skip the lookup, and the label is
                        // left as it was.
                        if (reservationVenueDetail.latitude != "0" && reservationVenueDetail.longitude != "0") {
                            getTimeZone(reservationVenueDetail.latitude, reservationVenueDetail.longitude)
                        }

                        if (reservationVenueDetail.customImages != null && reservationVenueDetail.customImages.size > 0) {
                            val countCustomImages = reservationVenueDetail.customImages.size
                            var mainCustomImageIndex = -1

                            // Every name containing "main" overwrites the index, so the last match
                            // wins. For names a.jpg, main1.jpg and main2.jpg the index ends at 2.
                            for (i in 0 until countCustomImages) {
                                Logger.log("Venue header filename = %s", reservationVenueDetail.customImages[i].name)
                                val mainFile = reservationVenueDetail.customImages[i].name
                                if (mainFile.contains("main")) {
                                    mainCustomImageIndex = i
                                }
                            }

                            if (mainCustomImageIndex > -1 && reservationVenueDetail.customImages[mainCustomImageIndex] != null) {
                                venueImageUrl = reservationVenueDetail.customImages[mainCustomImageIndex].s3Url
                            }

                            if (venueImageUrl != null) {
                                // The placeholder shows while loading; fit with centerCrop scales
                                // the image to fill the header view.
                                Picasso.get().load(venueImageUrl)
                                    .placeholder(R.mipmap.defaut_header_image_bg).fit().centerCrop()
                                    .into(binding.headerImage, HeaderImageCallback(this@VenueDetailScreenFragment))
                            }
                        }

                        if (reservationVenueDetail.address != null) {
                            // The format receives street1, street2, city, state and zipcode in
                            // that order. The name and the formatted address are passed through
                            // truncate with limits 25 and 40.
                            val locationFormat = requireContext().resources.getString(R.string.venue_location_address)
                            val venueLocationAddress = String.format(
                                locationFormat,
                                reservationVenueDetail.address.street1,
                                reservationVenueDetail.address.street2,
                                reservationVenueDetail.address.city,
                                reservationVenueDetail.address.state,
                                reservationVenueDetail.address.zipcode,
                            )
                            binding.headerView.setTitleAndSubtitle(
                                NetworkUtils.truncate(reservationVenueDetail.name, 25),
                                NetworkUtils.truncate(venueLocationAddress, 40),
                            )
                        } else {
                            // Without an address the name is passed untruncated and the subtitle
                            // is empty.
                            binding.headerView.setTitleAndSubtitle(reservationVenueDetail.name, "")
                        }
                    }

                    setupViewPager()
                }

                override fun onError(error: String) {
                    if (!isAdded) {
                        return
                    }

                    // The message goes through zoneViewModel's toastLiveData instead of a Toast
                    // bound to this fragment, and the screen is then popped.
                    zoneViewModel.value.toastLiveData.postValue(getString(R.string.error_loading_venue_info))
                    this@VenueDetailScreenFragment.findNavController().navigateBack()
                }
            },
        )
    }

    /**
     * Each instance keeps its own hasPageSelected flag. Positions other than 0 and 1 log nothing.
     */
    class PageChangeTracker : ViewPager2.OnPageChangeCallback() {
        private var hasPageSelected = false

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // The first selection comes from the initial page, not from the user, so it is not tracked.
            if (hasPageSelected) {
                when (position) {
                    0 -> CompositeTracker.trackProductEvent(VenueDetailSelectEventsTabEvent())
                    1 -> CompositeTracker.trackProductEvent(VenueDetailSelectDetailsTabEvent())
                }
            }
            hasPageSelected = true
        }
    }

    /**
     * Shows the mask view over the header only after Picasso has loaded the image; the isAdded
     * check guards a load that finishes after the fragment has gone. A failed load leaves the mask
     * as it was.
     */
    class HeaderImageCallback(private val fragment: VenueDetailScreenFragment) : Callback {
        override fun onSuccess() {
            if (!fragment.isAdded) {
                return
            }

            fragment.binding.maskView.visibility = View.VISIBLE
        }

        override fun onError(e: Exception) {
        }
    }
}
