/*
 * Loads a zone's options, hands them to the shared graph view model, and picks which screen to
 * open next. A GetZoneOptions action reaches handleAction, which fetches the options from the
 * repository, starts the graph session, records whether a space number is needed and emits a
 * Navigate event. The UI state is combined with the graph's state so that sharedData carries it,
 * and propagateError turns a failure into a GenericError on the state.
 */
package io.mitavik.ondemand.router

import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.shared.repo.mapException
import io.mitavik.ondemand.OnDemandScreen
import io.mitavik.ondemand.creation.CreationError
import io.mitavik.ondemand.graph.OnDemandViewModel
import io.mitavik.repo.ondemand.data.source.remote.api.models.AccessCodeOption
import io.mitavik.repo.ondemand.data.source.remote.api.repository.NewOnDemandRepository
import io.mitavik.utils.extensions.combineState
import io.mitavik.utils.viewmodel2.ScreenViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import models.ondemand.NewZoneOptions

class OnDemandRouterViewModel(
    private val graphViewModel: OnDemandViewModel,
    private val onDemandRepo: NewOnDemandRepository,
    private val networkConfig: NetworkConfig,
    action: OnDemandRouterAction? = null,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    actionDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : ScreenViewModel<OnDemandRouterViewState, OnDemandRouterAction, OnDemandRouterEvent>(
    action = action,
    dispatcher = dispatcher,
    actionDispatcher = actionDispatcher,
) {

    init {
        subscribeActions()
    }

    /**
     * Order decides ties: a zone with payBySpace true and a REQUIRED access code goes to
     * SpaceNumber, never GuestPass.
     */
    private fun resolveScreen(zoneOptions: NewZoneOptions): OnDemandScreen = when {
        zoneOptions.payBySpace -> OnDemandScreen.SpaceNumber
        zoneOptions.accessCodeOption.requiresAccessCode() -> OnDemandScreen.GuestPass
        else -> OnDemandScreen.Creation
    }

    /**
     * True only for REQUIRED and OPTIONAL; any other value falls through to Creation in
     * resolveScreen.
     */
    private fun AccessCodeOption.requiresAccessCode(): Boolean =
        this == AccessCodeOption.REQUIRED || this == AccessCodeOption.OPTIONAL

    override fun propagateError(throwable: Throwable) {
        // Only the mapped code and message are kept, and copy leaves the other state fields as
        // they were.
        val exc = throwable.mapException()
        getUiFlow().update {
            it.copy(
                error = CreationError.GenericError(
                    code = exc.code,
                    message = exc.message,
                )
            )
        }
    }

    override fun toStateFlow(state: MutableStateFlow<OnDemandRouterViewState>): StateFlow<OnDemandRouterViewState> {
        return state.combineState(graphViewModel.stateFlow, scope) { uiState, graphState ->
            uiState.copy(sharedData = graphState)
        }
    }

    override fun createInitialState(): OnDemandRouterViewState {
        return OnDemandRouterViewState.initialState()
    }

    override suspend fun handleAction(action: OnDemandRouterAction) {
        when(action) {
            is OnDemandRouterAction.GetZoneOptions -> {
                val zoneOptions = onDemandRepo.getZoneOptions(action.internalZoneCode)
                val isLoggedIn = networkConfig.isLoggedIn
                // The graph session is started with these options before the Navigate event is
                // emitted; refresh is true only when the user is logged in.
                graphViewModel.initOnDemandSession(
                    zoneOptions = zoneOptions,
                    signageCode = action.signageCode,
                    locationName = action.locationName,
                    refresh = isLoggedIn
                )
                getUiFlow().update { it.copy(spaceNumberNeeded = zoneOptions.payBySpace) }
                val destination = resolveScreen(zoneOptions)
                getEffects().emit(OnDemandRouterEvent.Navigate(destination))
            }
        }
    }
}
