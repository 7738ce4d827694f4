/*
 * Closed set of states the on-demand screen renders, from initializing and loading through loaded
 * data and a started session to errors and dismissal.
 */
package io.mitavik.ondemand

import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import app.ondemand.OnDemandConfirmationPayload
import io.mitavik.api.shared.models.ActionInfo

sealed class OnDemandState {
    data class Loading(val isLoading: Boolean) : OnDemandState()
    data class DataLoaded(val payload: OnDemandConfirmationPayload) : OnDemandState()
    data class UpdateActiveRequest(val activeRquest: NewParkingActiveRequest) : OnDemandState()
    /**
     * shouldPopBack is false unless the sender sets it.
     */
    data class Error(val message: String, val shouldPopBack: Boolean = false) : OnDemandState()
    data class SessionStarted(val actionInfo: ActionInfo, val durationInMinutes: Int) :
        OnDemandState()

    data class ErrorRestoringState(val shouldPopBack: Boolean = false) : OnDemandState()
    /**
     * Unlike Error, the message may be absent and defaults to null.
     */
    data class ErrorLoadingNewSession(val message: String? = null) : OnDemandState()
    /**
     * These objects carry no data, so each is one shared instance.
     */
    object Initializing : OnDemandState()
    object Idle : OnDemandState()
    object Dismissed : OnDemandState()
}
