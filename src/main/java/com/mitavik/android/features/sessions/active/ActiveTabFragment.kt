/*
 * Lists the user's active parking sessions from ActiveSessionsViewModel. View states replace the
 * list, and effects drive the progress bar, toasts, reservation navigation and the extension
 * sheet. Cards report taps through the listener interfaces, and most taps dispatch a SessionAction
 * whose outcome comes back later as an effect. Extending takes several steps: onExtendSession
 * records the session in extending and asks for options, the options effect opens the duration
 * sheet, and timeChosen calls extend. Shared state, the session, the map pin and the extension
 * request, sits in the activity-scoped ParkViewModel, where other screens pick it up.
 */
package com.mitavik.android.features.sessions.active

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.events.ActiveSessionActiveTabEvent
import app.analytics.events.SessionCardSelectAddPromoCodeEvent
import app.analytics.events.SessionCardSelectConfirmExtendEvent
import app.analytics.events.SessionCardSelectFindMyCarEvent
import app.binding.ActiveTabBinding
import app.notify.schedule.PersistentNotifier
import app.ticket.takeover.TicketTakeoverProvider
import app.ui.util.attachSwipeRefresh
import app.zone.duration.DurationPickerSheet
import com.mitavik.android.client.ClientNavDirections
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.api.repo.MitaVikRepo
import com.mitavik.android.client.fragment.ParkingSessionFragmentDirections
import com.mitavik.android.client.utils.MapItem
import com.mitavik.android.features.sessions.views.QRCodeView
import com.mitavik.ondemand.legacy.api.OnDemandInjectorUtils
import com.mitavik.parkcolumbus.R
import deeplink.OnDemandMapLinks
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.ui.extensions.navigateFromFragmentToDeepLinkWithPopUp
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.ui.fragment.BaseFragment
import io.mitavik.utils.extensions.UserSharedPrefs
import io.mitavik.utils.extensions.viewLifecycle
import io.mitavik.utils.viewmodel.CreatorViewModelFactory
import kotlinx.coroutines.launch
import permit.PermitItem.QRCodeAlternateItem
import permit.PermitItem.QRCodeTextItem
import permit.PermitState

/**
 * The active sessions tab. With showTimeSelector on, the first extendable card opens the extension
 * as soon as it is bound.
 */
class ActiveTabFragment(private val showTimeSelector: Boolean = false) : BaseFragment(),
    ActiveSessionViewHolder.OnActiveSessionListener,
    ReservationSessionViewHolder.ReservationSessionListener,
    DurationPickerSheet.SelectionListener {

    var binding: ActiveTabBinding by viewLifecycle()

    /**
     * Set in onCreate from the activity's ViewModelProvider, so it is the same instance other
     * screens in the activity use. It stays unset if there is no activity, and any later access
     * then throws.
     */
    lateinit var parkViewModel: ParkViewModel
    /**
     * Created in onCreate rather than onCreateView, so it survives view recreation and keeps its
     * items.
     */
    private lateinit var sessionsAdapter: ActiveSessionsAdapter

    /**
     * Created on first access from onViewCreated onward. The factory builds its repositories and
     * notifier from requireContext.
     */
    private val viewModel: ActiveSessionsViewModel by viewModels {
        CreatorViewModelFactory(this, arguments) { handle, dispatcher ->
            ActiveSessionsViewModel(
                TicketTakeoverProvider.createTicketTakeoverRepo(requireContext()),
                MitaVikRepo(requireContext()),
                PersistentNotifier(requireContext(), ConfigBehavior, requireContext().UserSharedPrefs),
                handle,
                dispatcher
            )
        }
    }

    /** The session whose extension options are loading or being picked. */
    private var extending: ActionInfo? = null

    /**
     * Starts from the constructor flag. A fragment the system recreates is built with the default
     * constructor, where the flag is false, so the real value is restored from saved state in
     * onCreate.
     */
    private var opensTimeSelector = showTimeSelector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            parkViewModel = ViewModelProviders.of(it).get(ParkViewModel::class.java)
        }
        // A saved value wins, and with no saved state the constructor flag is used.
        opensTimeSelector = savedInstanceState?.getBoolean(KEY_SHOW_TIME_SELECTOR, showTimeSelector) ?: showTimeSelector
        // The adapter receives the flag once, at creation.
        sessionsAdapter = ActiveSessionsAdapter(this, this, opensTimeSelector)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that a recreated fragment keeps opening the time selector.
        outState.putBoolean(KEY_SHOW_TIME_SELECTOR, opensTimeSelector)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ActiveTabBinding.inflate(inflater)
        // Cards are recycled when the list leaves the window, which stops their session timers.
        binding.activeRecycler.layoutManager = LinearLayoutManager(activity).apply { recycleChildrenOnDetach = true }
        binding.activeRecycler.adapter = sessionsAdapter
        binding.activeRecycler.attachSwipeRefresh(binding.activeSessionSwipeRefreshLayout)
        with(binding.emptySessionLayout) {
            emptySessionImage.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.empty_history_clock, null))
            emptySessionImage.contentDescription = resources.getString(R.string.parking_active_empty_session_content_description)
            emptySessionButton.text = resources.getString(R.string.parking_history_empty_session_button)
            emptyStateHeader.text = resources.getString(R.string.parking_active_empty_session_header)
            emptyStateBody.text = resources.getString(R.string.parking_active_empty_session_body)
            emptySessionButton.setOnClickListener {
                navigateFromFragmentToDeepLinkWithPopUp(deepLink = OnDemandMapLinks.onDemandMap(), popUp = true)
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Two separate coroutines are needed because each collect suspends for as long as its flow
        // runs, so a second collect in the same launch would never start. Both stop when the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Only CurrentSessionState updates the list, and any other view state is ignored.
            viewModel.viewStates().collect { state ->
                if (state is ActiveSessionsSnapshot.CurrentSessionState) showSessions(state.currentSessions)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.effects().collect { handleEffect(it) }
        }
    }

    /**
     * Runs on every return to the tab, so the list is fetched again each time.
     */
    override fun onResume() {
        super.onResume()
        analyticsLogger.logEvent(ActiveSessionActiveTabEvent())
        if (parkViewModel.isLoggedIn()) {
            binding.activeSessionSwipeRefreshLayout.isEnabled = true
            // Pull-to-refresh dispatches the same ResetAction that this method sends straight
            // away.
            binding.activeSessionSwipeRefreshLayout.setOnRefreshListener { viewModel.dispatchAction(SessionAction.ResetAction) }
            viewModel.dispatchAction(SessionAction.ResetAction)
        } else {
            binding.activeSessionSwipeRefreshLayout.isEnabled = false
            binding.activeTabProgressBar.visibility = View.GONE
            binding.activeSessionSwipeRefreshLabel.visibility = View.GONE
            showSessions(emptyList())
        }
    }

    private fun showSessions(sessions: List<ActionInfo>) {
        // Any pull-to-refresh spinner stops whenever a list arrives, including an empty one.
        binding.activeSessionSwipeRefreshLayout.isRefreshing = false
        sessionsAdapter.updateSessions(sessions)
        binding.emptySessionLayout.root.visibility = if (sessions.isEmpty()) View.VISIBLE else View.GONE
        // INVISIBLE, not GONE, so the list keeps its place in the layout while the empty state
        // shows.
        binding.activeRecycler.visibility = if (sessions.isEmpty()) View.INVISIBLE else View.VISIBLE
        if (parkViewModel.isLoggedIn()) {
            // The stored time is formatted against the current time at once, with a resolution no
            // finer than one second, so the label reports a refresh that has just happened.
            parkViewModel.lastRefreshTime = System.currentTimeMillis()
            binding.activeSessionSwipeRefreshLabel.text = String.format(
                getString(R.string.last_refreshed_text),
                DateUtils.getRelativeTimeSpanString(parkViewModel.lastRefreshTime, System.currentTimeMillis(), 1000L)
            )
        }
    }

    private fun handleEffect(effect: ActiveSessionsState) {
        when (effect) {
            is ActiveSessionsState.Loading ->
                binding.activeTabProgressBar.visibility = if (effect.isLoading) View.VISIBLE else View.INVISIBLE
            is ActiveSessionsState.FetchingSessionsFailed -> {
                // Only a failed fetch stops the pull spinner. DisplayError just shows its toast.
                binding.activeSessionSwipeRefreshLayout.isRefreshing = false
                Toast.makeText(context, effect.message, Toast.LENGTH_LONG).show()
            }
            is ActiveSessionsState.DisplayError -> Toast.makeText(context, effect.message, Toast.LENGTH_LONG).show()
            is ActiveSessionsState.FetchedBookableReservationZone -> {
                // A missing zone, a missing GPS point or a null coordinate ends the effect
                // quietly, with no navigation.
                val zone = effect.zones.firstOrNull() ?: return
                val point = zone.gpsPoints?.firstOrNull() ?: return
                val latitude = point.latitude ?: return
                val longitude = point.longitude ?: return
                // Uses MapItem's reservation-zone constructor, unselected. The pin is stored in
                // the shared park view model before navigating to the session detail.
                parkViewModel.mapItem = MapItem(latitude.toFloat(), longitude.toFloat(), zone, effect.parkingSession, false)
                findNavController().navigateToDirections(ParkingSessionFragmentDirections.actionToParkingSessionDetail())
            }
            is ActiveSessionsState.ExtendSessionWithTimeAndOptions -> {
                // The effect is ignored when no extension is pending, for example after a choice
                // has already cleared extending.
                if (extending == null) return
                // The zone is set on the extension request before the sheet opens.
                parkViewModel.extensionRequest.zone = effect.zone
                // This fragment is the sheet's SelectionListener, so the choice comes back through
                // timeChosen or predefinedChosen.
                DurationPickerSheet(this, effect.options, effect.zone.parkInfo).show(childFragmentManager, "extend")
            }
        }
    }

    /** Extends the session by the chosen minutes with the extension request, then reloads the list. */
    private fun extend(session: ActionInfo, minutes: Int) {
        // This request is the shared one in the park view model. The session's details are applied
        // first, then the minutes.
        val request = parkViewModel.extensionRequest
        request.applyActionInfo(session)
        request.durationInMinutes = minutes
        analyticsLogger.logEvent(SessionCardSelectConfirmExtendEvent(internalZoneCode = session.internalZoneCode.orEmpty()))
        val repository = OnDemandInjectorUtils.getParkingSessionsRepo(requireContext())
        viewLifecycleOwner.lifecycleScope.launch {
            repository.extendParkingSession(request).collect { result ->
                if (result.hasValue()) {
                    // Zeroed after success, so onExtendSession's pending check, which needs more
                    // than zero minutes, will not run this extension again.
                    request.durationInMinutes = 0
                    viewModel.dispatchAction(SessionAction.ResetAction)
                } else if (result.hasLoading()) {
                    // Loading results only toggle the progress bar, and the list is reloaded only
                    // on success.
                    binding.activeTabProgressBar.visibility = if (result.loading) View.VISIBLE else View.INVISIBLE
                } else if (result.hasError()) {
                    Toast.makeText(context, result.error.message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun timeChosen(minutes: Long, trackSelectionSelected: Boolean) {
        // The Long minutes are narrowed to Int. extending is cleared afterwards, so a later choice
        // or repeated effect finds nothing to extend.
        extending?.let { extend(it, minutes.toInt()) }
        extending = null
    }

    /**
     * The predefined label is dropped, and the minutes take the same path as a custom time.
     */
    override fun predefinedChosen(label: String, minutes: Long, trackSelectionSelected: Boolean) = timeChosen(minutes, trackSelectionSelected)

    override fun onViewSessionDetails(actionInfo: ActionInfo) {
        // Stored before navigating, because ParkingSessionDetailFragment reads the session from
        // parkViewModel.actionInfo and binds nothing if it is null.
        parkViewModel.actionInfo = actionInfo
        findNavController().navigateToDirections(
            ParkingSessionFragmentDirections.actionParkingSessionFragmentToSessionDetailFragment(1, false)
        )
    }

    override fun onExtendSession(actionInfo: ActionInfo) {
        // An extension already chosen for this session (a notification's "extend by" action) runs at once.
        val pending = parkViewModel.extensionRequest
        // For example, a pending request with parkingActionId 42 and 30 minutes, with the card for
        // session 42 tapped, extends by 30 minutes at once and shows no sheet. A request with 0
        // minutes or a different id falls through to the sheet.
        if (pending.parkingActionId == actionInfo.id && pending.durationInMinutes > 0) {
            extend(actionInfo, pending.durationInMinutes)
            return
        }
        extending = actionInfo
        // The options arrive later as an ExtendSessionWithTimeAndOptions effect, which opens the
        // sheet for the session stored above.
        viewModel.dispatchAction(SessionAction.PreloadExtendFragmentData(actionInfo))
    }

    override fun onStopSession(actionInfo: ActionInfo) {
        viewModel.dispatchAction(SessionAction.StopActiveSessions(actionInfo))
    }

    override fun onCancelSession(actionInfo: ActionInfo) {
        viewModel.dispatchAction(SessionAction.CancelActiveSessions(actionInfo))
    }

    override fun onCountDownTimerFinished(id: Int) {
        // A card whose countdown reaches zero asks the view model to drop that session by its id.
        viewModel.dispatchAction(SessionAction.RemoveParkingSession(id))
    }

    override fun onEnterPromo(actionInfo: ActionInfo) {
        analyticsLogger.logEvent(SessionCardSelectAddPromoCodeEvent(internalZoneCode = actionInfo.internalZoneCode))
        // The promotion screen receives the session's id.
        findNavController().navigateToDirections(ClientNavDirections.addPromotionFragmentAction(actionInfo.id))
    }

    override fun onFindMyCar(actionInfo: ActionInfo) {
        analyticsLogger.logEvent(SessionCardSelectFindMyCarEvent(internalZoneCode = actionInfo.internalZoneCode))
        // The analytics event is logged before these checks, so it is recorded even when the
        // session has no location and nothing opens.
        val point = actionInfo.zone?.gpsPoints?.firstOrNull() ?: return
        val latitude = point.latitude ?: return
        val longitude = point.longitude ?: return
        // Coordinates go into a maps directions link as the destination, for example
        // daddr=39.96,-82.99, and the system picks the app that handles it.
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.google.com/maps?daddr=${latitude},${longitude}"))
        )
    }

    override fun onReservationViewSessionDetails(actionInfo: ActionInfo) {
        // Reservation cards do not navigate here. The view model loads the bookable zone, and the
        // FetchedBookableReservationZone effect navigates.
        viewModel.dispatchAction(SessionAction.PreloadBookReservationZone(actionInfo))
    }

    override fun onQRCodeClick(qrCodeView: QRCodeView, permit: PermitState?) {
        // Any other permit state, including null, opens nothing.
        if (permit !is PermitState.PermitDetailsState) return
        val args = Bundle()
        // The keys match the setters of ReservationDetailDirections.ToQRCodeExpanded. If one kind
        // of item appears more than once, the last one wins. Alternate text is trimmed, and the
        // main text is not.
        for (item in permit.items) {
            when (item) {
                is QRCodeAlternateItem -> args.putString("qrCodeAlternate", item.text.trim())
                is QRCodeTextItem -> args.putString("qrCodeText", item.text)
                else -> {}
            }
        }
        args.putString("qrCodeNumber", permit.number)
        // Navigates by destination id rather than by an action.
        findNavController().navigate(R.id.QRCodeExpandedFragment, args)
    }

    private companion object {
        /**
         * Key for the time-selector flag in saved state.
         */
        const val KEY_SHOW_TIME_SELECTOR = "showTimeSelector"
    }
}
