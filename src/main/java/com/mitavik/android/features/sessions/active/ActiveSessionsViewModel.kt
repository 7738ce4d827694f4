/*
 * Holds the list of active parking sessions behind a screen and turns user actions into repository
 * calls whose flows drive what the screen shows. Each action arrives through handleAction, which
 * starts a coroutine and sends it to one private suspend function. That function collects a
 * repository flow and maps its value, loading and error results onto updateViewState or
 * updateViewEffect. Lasting list changes go through updateViewState with a CurrentSessionState
 * built from activeSessions. One-off signals such as loading, errors and preloaded data for
 * extending or booking go through updateViewEffect. activeSessions is the shared state: a fetch
 * replaces it, while a stop, cancel or remove writes back a trimmed copy.
 */
package com.mitavik.android.features.sessions.active

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.mitavik.android.client.api.repo.MitaVikRepo
import com.mitavik.android.features.utils.exceptions.NonExistentZoneForActiveSessionException
import com.mitavik.parkcolumbus.R
import app.notify.schedule.PersistentNotifier
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.utils.DurationUtil
import io.mitavik.networking.repo.TicketTakeoverRepo
import io.mitavik.utils.utils.DateFormats
import io.mitavik.utils.viewmodel.BaseViewModel
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import logging.Logger

class ActiveSessionsViewModel(
    private val ticketTakeoverRepo: TicketTakeoverRepo,
    private val mitaVikRepository: MitaVikRepo,
    private val parkingNotificationProvider: PersistentNotifier,
    /*
     * The SaveStateHandle is the object in charge of persisting and recalling
     * the state of a ViewModel under certain circumstances.
     * For more information on how and how much data should be stored,
     * visit the official documentation.
     */
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    debounce: Long = 350
) : BaseViewModel<SessionAction, ActiveSessionsSnapshot, ActiveSessionsState>(
    handle = handle,
    dispatcher = dispatcher,
    debounceMillis = debounce
) {

    /**
     * Used only to turn a session's start and stop times into query strings for the reservation
     * zone lookup; hh is a 12-hour field, so 14:30 prints as 02:30 PM.
     */
    private val dateTimeFormatter =
        DateFormats.getFormatter("yyyy-MM-dd hh:mm a", Locale.US)

    /**
     * Last list sent to the view, after filtering; the remove paths copy it, trim the copy and
     * assign it back rather than changing it in place.
     */
    var activeSessions: List<ActionInfo> = emptyList()

    /**
     * The screen starts with an empty session list until a ResetAction triggers a fetch.
     */
    override fun defaultState(): ActiveSessionsSnapshot {
        return ActiveSessionsSnapshot.CurrentSessionState(emptyList())
    }

    override fun handleAction(input: SessionAction) {
        // Every action launches its own coroutine on the injected dispatcher, so a slow flow for
        // one action does not hold back the next one.
        viewModelScope.launch(dispatcher) {
            when (input) {
                is SessionAction.StopActiveSessions -> {
                    stopSession(input.parkingSession)
                }

                // ResetAction is the only path that reloads sessions from the repository.
                SessionAction.ResetAction -> fetchActiveSessions()
                is SessionAction.PreloadExtendFragmentData -> loadExtensionInfo(input.parkingSession)
                is SessionAction.PreloadBookReservationZone -> loadReservationZones(input.parkingSession)

                is SessionAction.CancelActiveSessions ->
                    releaseGatedSession(input.parkingSession)

                is SessionAction.RemoveParkingSession -> {
                    // Removal here is local only: no repository call is made and no notification
                    // is stopped.
                    val sessions = activeSessions.toMutableList()
                    // Every entry with the matching id is removed, so duplicates go as well; an id
                    // with no match leaves the list unchanged and still re-emits the state.
                    sessions.removeAll(sessions.filter { it.id == input.id }.toSet())
                    activeSessions = sessions
                    updateViewState(ActiveSessionsSnapshot.CurrentSessionState(activeSessions))
                }
            }
        }
    }

    private suspend fun releaseGatedSession(info: ActionInfo) {
        val uuid = info.gatedExternalUuid
        // A null or blank gated UUID returns at once, so the view gets neither an error nor a
        // loading effect.
        if (uuid.isNullOrBlank()) return
        ticketTakeoverRepo.cancelTicketTakeoverSession(uuid).collect { result ->
            if (result.hasValue()) {
                val sessions = activeSessions.toMutableList()
                // remove drops the first element equal to info, so the list only shrinks if the
                // passed object compares equal to one held in activeSessions.
                sessions.remove(info)
                activeSessions = sessions
                updateViewState(ActiveSessionsSnapshot.CurrentSessionState(activeSessions))
            } else if (result.hasLoading()) {
                updateViewEffect(ActiveSessionsState.Loading(result.loading))
            } else if (result.hasError()) {
                updateViewEffect(ActiveSessionsState.DisplayError(R.string.error_message))
            }
        }
    }

    private suspend fun fetchActiveSessions() {
        mitaVikRepository.getActiveSessionsFlow().collect { result ->
            if (result.hasValue()) {
                // Upcoming sessions in zones of type 2 are hidden; sessions without a zone are reported and dropped.
                activeSessions = result.value.filter { session ->
                    val zone = session.zone
                    if (zone != null) {
                        // A session is kept unless its zone type is 2 and it is upcoming; for
                        // example type 2 and not upcoming is kept, and any other type is kept
                        // whether upcoming or not.
                        zone.typeId != 2 || !session.isUpcoming()
                    } else {
                        // Runs inside the filter, so one error effect and one log entry are
                        // emitted per zoneless session.
                        updateViewEffect(ActiveSessionsState.DisplayError(R.string.zone_failed))
                        Logger.logError(NonExistentZoneForActiveSessionException(session.masterId))
                        false
                    }
                }
                updateViewState(ActiveSessionsSnapshot.CurrentSessionState(activeSessions))
            } else if (result.hasLoading()) {
                updateViewEffect(ActiveSessionsState.Loading(result.loading))
            } else if (result.hasError()) {
                // Both listed codes and the unauthorized code are treated as having no sessions
                // and show an empty list; only other codes surface the failure message.
                when (result.error.code) {
                    "PHXX-404", "PHXX-400" -> {
                        updateViewState(
                            ActiveSessionsSnapshot.CurrentSessionState(
                                emptyList()
                            )
                        )
                    }

                    Repo.UnAuthorizedUserError.code -> {
                        updateViewState(
                            ActiveSessionsSnapshot.CurrentSessionState(
                                emptyList()
                            )
                        )
                    }

                    else -> updateViewEffect(
                        ActiveSessionsState.FetchingSessionsFailed(
                            result.error.message
                        )
                    )
                }
            }
        }
    }

    private suspend fun loadReservationZones(info: ActionInfo) {
        // A missing zone and a missing code are checked separately but lead to the same generic
        // error effect; an empty code is not rejected here.
        val zoneCode = info.zone?.internalZoneCode

        if (info.zone == null) {
            updateViewEffect(ActiveSessionsState.DisplayError(R.string.error_message))
            return
        }
        if (zoneCode == null) {
            updateViewEffect(ActiveSessionsState.DisplayError(R.string.error_message))
            return
        }
        val startDateUtc = dateTimeFormatter.format(info.startDateUtc)
        val stopDateUtc = dateTimeFormatter.format(info.stopDateUtc)
        mitaVikRepository.getBookReservationZone(
            internalZonecode = zoneCode,
            startDateUtc = startDateUtc,
            stopDateUtc = stopDateUtc
        ).collect { result ->
            if (result.hasValue()) {
                val data = result.value
                updateViewEffect(ActiveSessionsState.FetchedBookableReservationZone(data, info))
            } else if (result.hasLoading()) {
                updateViewEffect(ActiveSessionsState.Loading(result.loading))
            } else if (result.hasError()) {
                // For the same two codes the booking screen still gets data: an empty zone list
                // together with the session.
                when (result.error.code) {
                    "PHXX-404", "PHXX-400" ->
                        updateViewEffect(
                            ActiveSessionsState.FetchedBookableReservationZone(
                                emptyList(),
                                info
                            )
                        )

                    else -> updateViewEffect(ActiveSessionsState.DisplayError(R.string.error_message))
                }
            }
        }
    }

    private suspend fun loadExtensionInfo(info: ActionInfo) {
        val activeSession = info
        // orEmpty folds a missing zone and a missing code into an empty string, so one check
        // covers both.
        val zoneCode = activeSession.zone?.internalZoneCode.orEmpty()

        if (zoneCode == "") {
            updateViewEffect(ActiveSessionsState.DisplayError(R.string.error_message))
            return
        }

        mitaVikRepository.getExtensionInfoForParkingSession(
            zoneCode = zoneCode,
            extendSessionId = activeSession.id
        ).collect { result ->
            if (result.hasValue()) {
                // Only the first returned zone is used; an empty or null zone list ends handling
                // of that result without emitting any effect.
                val selectedZone = result.value.zones.orEmpty().getOrNull(0) ?: return@collect
                val durationOptions = DurationUtil.getDurationOptions(selectedZone.parkInfo)

                updateViewEffect(
                    ActiveSessionsState.ExtendSessionWithTimeAndOptions(
                        zone = selectedZone,
                        options = durationOptions
                    )
                )
            } else if (result.hasLoading()) {
                updateViewEffect(ActiveSessionsState.Loading(result.loading))
            } else if (result.hasError()) {
                updateViewEffect(ActiveSessionsState.DisplayError(R.string.error_message))
            }
        }
    }

    private suspend fun stopSession(info: ActionInfo) {
        val activeSession = info
        mitaVikRepository.stopParkingSession(activeSession).collect { result ->
            if (result.hasValue()) {
                // The persistent notification, keyed by the session id, is stopped only after the
                // stop succeeds, and before the list update.
                parkingNotificationProvider.stopPersistent(activeSession.id)
                val sessions = activeSessions.toMutableList()
                sessions.remove(activeSession)
                activeSessions = sessions
                updateViewState(ActiveSessionsSnapshot.CurrentSessionState(activeSessions))
            } else if (result.hasLoading()) {
                updateViewEffect(ActiveSessionsState.Loading(result.loading))
            } else if (result.hasError()) {
                updateViewEffect(ActiveSessionsState.DisplayError(R.string.error_message))
            }
        }
    }
}
