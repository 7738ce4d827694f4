/*
 * Shows the signed-in user's upcoming parking sessions in a pull-to-refresh list, or an
 * empty-state panel whose button leads to the reservation screen. On each resume, a logged-in user
 * triggers parkViewModel.getActiveSessions. A successful answer is stamped into
 * parkViewModel.lastRefreshTime, filtered with getUpcomingParkingActions and handed to
 * onUpcomingSessionEvent, which fills the adapter or shows the empty state. Tapping a session
 * looks up its reservation zone for the session's start and end times, stores a MapItem built from
 * the first zone's first GPS point in the view model, and navigates to the session detail. The
 * network callbacks check isAdded first, because answers can come back after the fragment has left
 * its activity.
 */
package com.mitavik.android.client.fragment

import app.ui.adapters.UpcomingSessionAdapter
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.SessionTabBinding
import app.parking.callbacks.ParkingSessionCallback
import com.mitavik.android.client.ClientNavDirections
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.api.repo.ParkingSessionRepo
import com.mitavik.android.client.utils.MapItem
import com.mitavik.ondemand.legacy.api.ParkingSessionResponse
import com.mitavik.ondemand.legacy.api.getUpcomingParkingActions
import com.mitavik.parkcolumbus.R
import app.analytics.events.ActiveSessionActiveTabEvent
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.ui.extensions.navigateFromFragmentToDirectionsWithPopUp
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.ui.fragment.BaseFragment
import io.mitavik.utils.extensions.viewLifecycle
import io.mitavik.utils.utils.DateFormats
import java.util.Locale
import location.LocationHelper
import app.reminders.NetworkUtils
import org.greenrobot.eventbus.EventBus
import ui.adapters.UpcomingSessionViewHolder
import app.ui.util.attachSwipeRefresh

class UpcomingTabFragment : BaseFragment(), UpcomingSessionViewHolder.UpcomingSessionListener {

    var binding: SessionTabBinding by viewLifecycle()

    lateinit var parkViewModel: ParkViewModel
    private lateinit var upcomingItemAdapter: UpcomingSessionAdapter
    /**
     * The session most recently tapped, recorded in onViewSessionDetails before its zone lookup
     * starts.
     */
    private var parkingSession: ActionInfo? = null

    /**
     * The latest list passed to onUpcomingSessionEvent, which may be null or empty.
     */
    private var allUpcoming: List<ActionInfo>? = emptyList()

    /**
     * Both time strings are assigned only in onViewSessionDetails, so reading them before a
     * session has been tapped throws UninitializedPropertyAccessException.
     */
    private lateinit var startDateTime: String
    private lateinit var endDateTime: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // The view model comes from the activity scope, so other fragments of the same
            // activity get the same instance and share its promotion, session and map state. Both
            // lateinit fields are set only inside this block, and the rest of the class uses them
            // without checks.
            parkViewModel = ViewModelProviders.of(it).get(ParkViewModel::class.java)
            upcomingItemAdapter = UpcomingSessionAdapter(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SessionTabBinding.inflate(inflater)
        binding.sessionRecycler.attachSwipeRefresh(binding.sessionSwipeRefreshLayout)
        // Fills the panel's image, texts and button up front, so it has content before the first
        // result decides whether it is shown.
        setupEmptySessionLayout()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        analyticsLogger.logEvent(ActiveSessionActiveTabEvent())
        when {
            // The list is requested again on every resume. The refresh listener is also reattached
            // each time, so a pull always issues the same request.
            parkViewModel.isLoggedIn() -> {
                requestUpcomingSessions()
                binding.sessionSwipeRefreshLayout.isEnabled = true
                binding.sessionSwipeRefreshLayout.setOnRefreshListener { requestUpcomingSessions() }
            }
            else -> {
                // Logged-out users get the empty panel with pull-to-refresh disabled, and both the
                // progress bar and the refresh label hidden.
                showEmptyState()
                binding.sessionSwipeRefreshLayout.isEnabled = false
                binding.sessionTabProgressBar.visibility = View.GONE
                binding.sessionSwipeRefreshLabel.visibility = View.GONE
            }
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun requestUpcomingSessions() {
        // Skips the request when the fragment is detached, because parkViewModel and the binding
        // are needed once the callback fires.
        if (!isAdded) {
            return
        }

        parkViewModel.getActiveSessions(
            object : ParkingSessionCallback {
                override fun onParkingSessionError(errorMessage: String) {
                    if (!isAdded) {
                        return
                    }
                    binding.sessionSwipeRefreshLayout.isRefreshing = false
                    // The label is rewritten only when no network is available. Any other error
                    // leaves the previous "last refreshed" text in place.
                    if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
                        binding.sessionSwipeRefreshLabel.text =
                            getString(R.string.refresh_no_internet)
                    }
                }

                override fun onParkingSessionSuccess(response: ParkingSessionResponse) {
                    if (!isAdded) {
                        return
                    }
                    binding.sessionSwipeRefreshLayout.isRefreshing = false
                    // The time is kept in the shared view model, and setRefreshText reads it back
                    // from there.
                    parkViewModel.lastRefreshTime = System.currentTimeMillis()
                    setRefreshText()
                    // A missing result becomes an empty list, which onUpcomingSessionEvent turns
                    // into the empty state.
                    val upcomingActions = response?.let {
                        getUpcomingParkingActions(it)
                    } ?: emptyList()
                    onUpcomingSessionEvent(ParkViewModel.SessionsListHolder(upcomingActions))
                }
            },
            getString(R.string.error_connection)
        )
    }

    private fun setupEmptySessionLayout() {
        val layout = binding.emptySessionLayout
        layout.emptySessionImage.setImageDrawable(
            ResourcesCompat.getDrawable(
                layout.emptySessionImage.context.resources,
                R.drawable.empty_upcoming_calendar,
                null
            )
        )
        layout.emptySessionImage.contentDescription =
            resources.getString(R.string.parking_upcoming_empty_session_content_description)
        layout.emptySessionButton.text =
            resources.getString(R.string.parking_upcoming_empty_session_button)
        layout.emptyStateHeader.text =
            resources.getString(R.string.parking_upcoming_empty_session_header)
        layout.emptyStateBody.text =
            resources.getString(R.string.parking_upcoming_empty_session_body)
        layout.emptySessionButton.setOnClickListener { navigateToReservations() }
    }

    /**
     * Public entry point for a session list. It hides the progress bar and then shows the list
     * when it has at least one entry. A null or empty list shows the empty panel instead.
     */
    fun onUpcomingSessionEvent(event: ParkViewModel.SessionsListHolder) {
        binding.sessionTabProgressBar.visibility = View.INVISIBLE
        val sessions = event.sessionsValue
        allUpcoming = sessions
        if (!sessions.isNullOrEmpty()) {
            upcomingItemAdapter.setSessions(sessions)
            // Each added decoration draws its own divider, and this runs on every refresh, so the
            // count check keeps a single divider between rows.
            if (binding.sessionRecycler.itemDecorationCount == 0) {
                binding.sessionRecycler.addItemDecoration(
                    DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
                )
            }
            // The layout manager and adapter are set again on every non-empty result, with the
            // same adapter instance each time.
            binding.sessionRecycler.layoutManager = LinearLayoutManager(activity)
            binding.sessionRecycler.adapter = upcomingItemAdapter
            hideEmptyState()
        } else {
            showEmptyState()
        }
    }

    /**
     * Acts only when the session has a zone with an internalZoneCode. Otherwise the tap records
     * the session and does nothing else.
     */
    override fun onViewSessionDetails(parkingSession: ActionInfo) {
        this.parkingSession = parkingSession
        parkingSession.zone?.internalZoneCode?.let { zoneCode ->
            binding.sessionTabProgressBar.visibility = View.VISIBLE
            // Uses a 12-hour clock with an AM/PM marker in the US locale. For example, a start at
            // 14:05 formats its time part as "02:05 PM".
            val formatter = DateFormats.getFormatter("yyyy-MM-dd hh:mm a", Locale.US)
            startDateTime = formatter.format(parkingSession.startDateLocal)
            endDateTime = formatter.format(parkingSession.stopDateLocal)

            parkViewModel.queryReservationZone(
                zoneCode,
                startDateTime,
                endDateTime,
                object : ParkingSessionRepo.ReservationZoneQueryCallback {
                    // Hides the spinner and shows the repository's error text as a long toast.
                    override fun onError(errorMessage: String) {
                        if (!isAdded) {
                            return
                        }
                        binding.sessionTabProgressBar.visibility = View.INVISIBLE
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
                    }

                    override fun onSuccess(zones: ArrayList<ReservationZone>) {
                        if (!isAdded) {
                            return
                        }
                        binding.sessionTabProgressBar.visibility = View.INVISIBLE
                        // Only the first returned zone and its first GPS point are used. With no
                        // zones, no points, or a missing coordinate, the spinner hides and no
                        // navigation happens.
                        if (zones.size > 0) {
                            val zone = zones[0]
                            val latitude = zone.gpsPoints?.firstOrNull()?.latitude
                            val longitude = zone.gpsPoints?.firstOrNull()?.longitude
                            if (latitude != null && longitude != null) {
                                // Stored in the activity-scoped view model before navigating, so
                                // it is already in place when the detail destination opens.
                                parkViewModel.mapItem =
                                    MapItem(
                                        latitude.toFloat(),
                                        longitude.toFloat(),
                                        zone,
                                        parkingSession,
                                        false
                                    )
                                findNavController().navigateToDirections(
                                    ParkingSessionFragmentDirections.actionToParkingSessionDetail()
                                )
                            }
                        }
                    }
                }
            )
        }
    }

    private fun navigateToReservations() {
        // The coordinates are read after ensureLocationEnabled and passed on as strings in the
        // reservation action.
        LocationHelper.ensureLocationEnabled(activity)
        val latitude = LocationHelper.getCoordinates().latitude
        val longitude = LocationHelper.getCoordinates().longitude
        navigateFromFragmentToDirectionsWithPopUp(
            ClientNavDirections.reserveFragmentAction(
                latitude.toString(),
                longitude.toString()
            ),
            true
        )
    }

    private fun hideEmptyState() {
        binding.emptySessionLayout.root.visibility = View.GONE
        binding.sessionRecycler.visibility = View.VISIBLE
    }

    private fun showEmptyState() {
        // Runs the setup again on each call, reapplying the panel's image, texts and click
        // listener.
        setupEmptySessionLayout()
        binding.emptySessionLayout.root.visibility = View.VISIBLE
        // INVISIBLE, unlike GONE, keeps the list's layout space while the panel is showing.
        binding.sessionRecycler.visibility = View.INVISIBLE
    }

    fun setRefreshText() {
        // The label is left unchanged until lastRefreshTime holds a positive value, which a
        // successful refresh sets.
        if (parkViewModel.lastRefreshTime > 0L) {
            // The time span is measured against the current time with one-second resolution. For
            // example, a refresh 30 seconds ago yields a span such as "30 seconds ago", which is
            // inserted into the last_refreshed_text template.
            binding.sessionSwipeRefreshLabel.text =
                String.format(
                    getString(R.string.last_refreshed_text),
                    DateUtils.getRelativeTimeSpanString(
                        parkViewModel.lastRefreshTime,
                        System.currentTimeMillis(),
                        1000L
                    )
                )
        }
    }
}
