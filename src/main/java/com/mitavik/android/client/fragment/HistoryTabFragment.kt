/*
 * Shows a logged-in user's past parking sessions as a paged list with pull-to-refresh, or an
 * empty-state panel whose button opens the on-demand map. Each time onResume runs without an
 * adapter (after onPause cleared it), it builds a new one, restarts the view model's history
 * refresh and observes its paged LiveData. Non-empty lists go through showHistory and empty ones
 * through showEmptyState. The swipe listener re-observes the same LiveData, and the label shows
 * offline text or the time held in the view model's lastRefreshTime. Tapping a row sends
 * reservations to a map-based detail screen and other sessions to a session detail screen.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.findNavController
import androidx.paging.PagedList
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.events.ActiveSessionHistoryTabEvent
import app.binding.SessionTabBinding
import app.reminders.NetworkUtils
import app.ui.adapters.PastSessionAdapter
import app.ui.util.attachSwipeRefresh
import com.mitavik.android.client.utils.MapItem
import com.mitavik.parkcolumbus.R
import deeplink.OnDemandMapLinks
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.ui.extensions.navigateFromFragmentToDeepLinkWithPopUp
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.utils.extensions.viewLifecycle
import ui.adapters.PastSessionViewHolder.PastSessionListener
import java.math.BigDecimal

class HistoryTabFragment() : AppBaseFragment(), PastSessionListener {
    /**
     * Null means there is no live adapter; onResume rebuilds the adapter and observers only in
     * that case, and showHistory attaches whatever instance is current.
     */
    private var historyItemAdapter: PastSessionAdapter? = null
    /**
     * Reset to true each time onResume starts a load; only the observer created there reads it and
     * clears it.
     */
    var initialLoad = true
    /**
     * Assigned in onCreateView; every other method reaches the views through it, so they must run
     * while the view exists.
     */
    var binding: SessionTabBinding by viewLifecycle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, before any view exists; onResume later calls
        // refreshHistory on the same view model.
        parkViewModel.initializeHistory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SessionTabBinding.inflate(inflater)

        val recyclerView = binding.sessionRecycler
        val refreshLayout = binding.sessionSwipeRefreshLayout
        recyclerView.attachSwipeRefresh(refreshLayout)
        recyclerView.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))

        // Texts, image and button click are set once per view; only the panel's visibility changes
        // later, through showEmptyState and hideEmptyState.
        setupEmptySessionLayout()
        return binding.root
    }

    private fun setupEmptySessionLayout() {
        with(binding.emptySessionLayout) {
            emptySessionImage.setImageDrawable(
                ResourcesCompat.getDrawable(
                    emptySessionImage.context.resources,
                    R.drawable.empty_history_clock,
                    null
                )
            )
            emptySessionImage.contentDescription = resources.getString(R.string.parking_history_empty_session_content_description)
            emptySessionButton.text = resources.getString(R.string.parking_history_empty_session_button)
            emptyStateHeader.text = resources.getString(R.string.parking_history_empty_session_header)
            emptyStateBody.text = resources.getString(R.string.parking_history_empty_session_body)
            emptySessionButton.setOnClickListener {
                navigateToOnDemand()
            }
        }
    }

    private fun navigateToOnDemand() {
        navigateFromFragmentToDeepLinkWithPopUp(deepLink = OnDemandMapLinks.onDemandMap(), popUp = true)
    }

    override fun onPause() {
        // Clearing the adapter makes every resume rebuild the list and its observer, because
        // onResume does its work only when this is null.
        historyItemAdapter = null
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        analyticsLogger.logEvent(ActiveSessionHistoryTabEvent())

        if (historyItemAdapter == null) {
            if (parkViewModel.isLoggedIn()) {
                initialLoad = true
                binding.sessionSwipeRefreshLayout.isEnabled = true
                activity?.let {
                    // Observers from an earlier resume are removed first, so one emission is not
                    // handled by two callbacks that feed different adapters.
                    parkViewModel.historyPagedListData.removeObservers(this)
                    parkViewModel.refreshHistory()
                    historyItemAdapter = PastSessionAdapter(this)
                    parkViewModel.historyPagedListData.observe(this) { historyList ->
                        parkViewModel.lastRefreshTime = System.currentTimeMillis()
                        if (historyList.isNullOrEmpty().not()) {
                            showHistory(historyList)
                        } else {
                            // The first empty result after loading starts does not show the empty state
                            if (initialLoad) {
                                initialLoad = false
                            } else {
                                showEmptyState()
                            }
                        }
                    }

                    val refreshLayout = binding.sessionSwipeRefreshLayout
                    // When offline, the first pull only shows the no-internet label and stops the
                    // spinner. It then calls setRefreshListener, which replaces this handler only
                    // if the connection is back; otherwise this handler stays.
                    if (context != null && NetworkUtils.isOnline(context)) {
                        setRefreshListener()
                    } else {
                        refreshLayout.setOnRefreshListener {
                            binding.sessionSwipeRefreshLabel.text = getString(R.string.refresh_no_internet)
                            setRefreshListener()
                            refreshLayout.isRefreshing = false
                        }
                    }
                }
                // Runs even when activity is null, so the label still shows either the offline
                // text or the last refresh time.
                setRefreshText()
            } else {
                // A logged-out user gets the empty state, with refresh disabled and no spinner or
                // refresh label.
                showEmptyState()
                binding.sessionSwipeRefreshLayout.isEnabled = false
                binding.sessionTabProgressBar.visibility = View.GONE
                binding.sessionSwipeRefreshLabel.visibility = View.GONE
            }
        }
    }

    /**
     * Installs the online pull handler only if the device is online when this is called; otherwise
     * the existing handler is kept. Connectivity is checked again at pull time, and an offline
     * pull only updates the label and stops the spinner.
     */
    private fun setRefreshListener() {
        val refreshLayout = binding.sessionSwipeRefreshLayout
        if (context != null && NetworkUtils.isOnline(context)) {
            refreshLayout.setOnRefreshListener {
                if (context != null && NetworkUtils.isOnline(context)) {
                    parkViewModel.historyPagedListData.removeObservers(this)
                    parkViewModel.refreshHistory()
                    // Unlike the onResume observer, this one ignores initialLoad, shows the empty
                    // state on any empty list and stops the spinner on every emission.
                    parkViewModel.historyPagedListData.observe(this) { pagedList ->
                        parkViewModel.lastRefreshTime = System.currentTimeMillis()
                        if (pagedList.isNullOrEmpty().not()) {
                            showHistory(pagedList)
                            setRefreshText()
                        } else showEmptyState()
                        refreshLayout.isRefreshing = false
                    }
                } else {
                    setRefreshText()
                    refreshLayout.isRefreshing = false
                }
            }
        }
    }

    /**
     * The offline text wins when a context exists and has no connection. Otherwise the label shows
     * the time since lastRefreshTime, with one-second minimum resolution, and is left unchanged
     * while that value is 0 or less. For example, a refresh 7,200,000 ms ago gives a span such as
     * "2 hours ago", inserted into last_refreshed_text.
     */
    fun setRefreshText() {
        if (context != null && !NetworkUtils.isOnline(context)) {
            binding.sessionSwipeRefreshLabel.text = getString(R.string.refresh_no_internet)
        } else {
            if (parkViewModel.lastRefreshTime > 0) {
                val lastRefreshText = String.format(
                    getString(R.string.last_refreshed_text),
                    DateUtils.getRelativeTimeSpanString(parkViewModel.lastRefreshTime, System.currentTimeMillis(), 1000)
                )
                binding.sessionSwipeRefreshLabel.text = lastRefreshText
            }
        }
    }

    internal fun showHistory(pagedList: PagedList<ActionInfo>) {
        // The layout manager and adapter are attached lazily, on the first non-empty list. The
        // adapter is set whenever the RecyclerView does not hold the current one.
        if (binding.sessionRecycler.layoutManager == null) {
            binding.sessionRecycler.layoutManager = LinearLayoutManager(activity)
        }
        // Compared by identity, so the first list after onResume builds a new adapter swaps it
        // into the RecyclerView.
        if (binding.sessionRecycler.adapter !== historyItemAdapter) {
            binding.sessionRecycler.adapter = historyItemAdapter
        }

        // If no adapter has been built yet, the safe call skips the submit, but the empty state is
        // still hidden.
        historyItemAdapter?.submitList(pagedList)
        hideEmptyState()
    }

    private fun hideEmptyState() {
        binding.emptySessionLayout.root.visibility = View.GONE
        // INVISIBLE rather than GONE, so the progress bar keeps its place in the layout.
        binding.sessionTabProgressBar.visibility = View.INVISIBLE
        binding.sessionRecycler.visibility = View.VISIBLE
    }

    internal fun showEmptyState() {
        binding.emptySessionLayout.root.visibility = View.VISIBLE
        binding.sessionTabProgressBar.visibility = View.INVISIBLE
        binding.sessionRecycler.visibility = View.INVISIBLE
    }

    /**
     * Sessions with no zone are ignored. A reservation opens the map detail using its first GPS
     * point, with coordinates converted to Float, and does nothing if either coordinate is null.
     * Any other session is stored in actionInfo before the detail screen opens with arguments 1
     * and true.
     */
    override fun onViewSessionDetails(parkingSession: ActionInfo) {
        parkingSession.zone?.let { zone ->
            if (zone.isReservation) {
                val latitude: BigDecimal? = zone.gpsPoints[0].latitude
                val longitude: BigDecimal? = zone.gpsPoints[0].longitude

                if (latitude != null && longitude != null) {
                    parkViewModel.mapItem = MapItem(latitude = latitude.toFloat(), longitude = longitude.toFloat(), session = parkingSession)
                    findNavController().navigateToDirections(ParkingSessionFragmentDirections.actionToDetailScreen())
                }
            } else {
                parkViewModel.actionInfo = parkingSession
                findNavController().navigateToDirections(ParkingSessionFragmentDirections.actionToDetail(1, true))
            }
        }
    }
}
