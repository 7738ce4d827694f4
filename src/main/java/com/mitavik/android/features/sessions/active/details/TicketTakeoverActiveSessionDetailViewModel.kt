/*
 * Handles a cancel action for a ticket-takeover session and reports the outcome as one-off view
 * effects. handleAction launches a coroutine on the injected dispatcher and, only for
 * CancelActiveSessions, passes the session to collectTakeoverState. That method calls the
 * repository's cancel flow with the session's external id and maps each emitted result to a
 * Loading, Idle or Error effect. The view model keeps no persistent state, since defaultState
 * returns null.
 */
package com.mitavik.android.features.sessions.active.details

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.mitavik.android.features.sessions.active.SessionAction
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.networking.repo.TicketTakeoverRepo
import io.mitavik.utils.viewmodel.BaseViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class TicketTakeoverActiveSessionDetailViewModel(
    private val ticketTakeoverRepo: TicketTakeoverRepo,
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    loadingSpinnerDelay: Long = 350,
) : BaseViewModel<SessionAction, Nothing?, TicketTakeoverDetailState>(handle, dispatcher, loadingSpinnerDelay) {

    override fun defaultState(): Nothing? = null

    private suspend fun collectTakeoverState(info: ActionInfo) {
        val externalUuid = info.gatedExternalUuid
        // A session without a non-blank external id is skipped silently, so no effect is emitted
        // at all.
        if (externalUuid.isNullOrBlank()) return
        ticketTakeoverRepo.cancelTicketTakeoverSession(externalUuid)
            .collect { result ->
                when {
                    // The checks run in the order value, loading, error, so a result that reports
                    // more than one of these takes the first matching branch.
                    result.hasValue() -> {
                        updateViewEffect(TicketTakeoverDetailState.Idle)
                    }
                    result.hasLoading() -> {
                        updateViewEffect(TicketTakeoverDetailState.Loading(result.loading))
                    }
                    result.hasError() -> {
                        // This error code is treated the same as a successful result
                        if (result.error.code == "GPK-1002") {
                            updateViewEffect(TicketTakeoverDetailState.Idle)
                        } else {
                            updateViewEffect(TicketTakeoverDetailState.Error(result.error))
                        }
                    }
                }
            }
    }

    override fun handleAction(input: SessionAction) {
        viewModelScope.launch(dispatcher) {
            when(input) {
                is SessionAction.CancelActiveSessions -> {
                    collectTakeoverState(input.parkingSession)
                }
                else -> {}
            }
        }
    }
}
