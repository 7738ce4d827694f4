/*
 * Runs the guest pass step of on-demand booking. It takes screen actions and checks a submitted
 * code with the remote service. It navigates to the creation screen when the code is active, or
 * when the user continues and no code is required. The typed code is stored in the shared graph
 * view model. This model's own state holds only loading and error, and the exposed state folds the
 * graph state in as sharedData.
 */
package io.mitavik.ondemand.guestpasscode

import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.shared.repo.mapException
import io.mitavik.ondemand.OnDemandScreen
import io.mitavik.ondemand.creation.CreationError
import io.mitavik.ondemand.graph.OnDemandViewModel
import io.mitavik.repo.ondemand.data.source.remote.api.models.AccessCodeOption
import io.mitavik.repo.ondemand.data.source.remote.api.repository.GuestPassRepository
import io.mitavik.utils.extensions.combineState
import io.mitavik.utils.extensions.isNotNullOrEmpty
import io.mitavik.utils.viewmodel2.ScreenViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

internal class OnDemandGuestPassViewModel(
    private val guestPassRepository: GuestPassRepository,
    private val networkConfig: NetworkConfig,
    private val graphViewModel: OnDemandViewModel,
    initialState: GuestPassAction? = null,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    actionDispatcher: CoroutineDispatcher = Dispatchers.Main
) : ScreenViewModel<OnDemandGuestPassViewState, GuestPassAction, GuestPassEvent>(
    initialState,
    dispatcher,
    actionDispatcher
) {

    init {
        subscribeActions()
    }

    /**
     * Clears any old error so only the loading state shows while the request runs.
     */
    private fun showLoading() {
        getUiFlow().update { state ->
            state.copy(
                isLoading = true,
                error = null
            )
        }
    }

    /**
     * Loading is cleared before the Navigate effect is emitted, so the state no longer shows
     * loading when navigation is sent.
     */
    private suspend fun finishLoading() {
        getUiFlow().update { state ->
            state.copy(
                isLoading = false,
                error = null
            )
        }
        navigateToCreation()
    }

    /**
     * Typing clears a shown error; the code is kept in the graph view model's shared state, not in
     * this screen's state.
     */
    private fun updateGuestPassCode(guestPassCode: String) {
        getUiFlow().update { state ->
            state.copy(error = null)
        }
        graphViewModel.setGuestPassCode(guestPassCode)
    }

    private suspend fun validateGuestPassCode(
        guestPassCode: String,
        internalZoneCode: String
    ) {
        // An empty code fails locally with the EmptyField error and an empty error code; no
        // network call is made.
        if (guestPassCode.isEmpty()) {
            showError("", GuestPassErrorTypes.EmptyField.toString())
        } else {
            showLoading()

            val guestPassCodeApiKey = networkConfig.guestPassApiKey
            val response = guestPassRepository.validateGuestPassCode(
                token = guestPassCodeApiKey,
                code = guestPassCode,
                zone = internalZoneCode
            )

            // If guest pass is valid navigate to next screen
            if (response.active == 1) {
                finishLoading()
            } else {
                // If response is not successful show an error message
                if (response.errorMessage.isNotNullOrEmpty() && response.errorMessage != "null") {
                    // Reached only when the message is present and is not the literal text "null",
                    // which is treated like a missing message.
                    showError(response.errorCode, response.errorMessage)
                } else {
                    // Any other inactive response, for example active 0 with no message, gets
                    // UnknownError with an empty code.
                    showError("", GuestPassErrorTypes.UnknownError.toString())
                }
            }
        }
    }

    // Check if zone requires guest pass or not, if it requires we show an error,
    // if not we can navigate to next screen
    private suspend fun checkAccessCodeAndContinue() {
        // Only REQUIRED blocks continuing; any other option, or a null option, goes straight to
        // creation.
        if (graphViewModel.stateFlow.value.accessCodeOption == AccessCodeOption.REQUIRED) {
            showError("", GuestPassErrorTypes.GuestPassRequired.toString())
        } else {
            navigateToCreation()
        }
    }

    private suspend fun navigateToCreation() {
        // Navigation is emitted on the effects flow rather than stored in the view state.
        getEffects().emit(GuestPassEvent.Navigate(OnDemandScreen.Creation))
    }

    /**
     * Sets both fields together, so an error also ends any loading started by showLoading.
     */
    private fun showError(code: String, message: String) {
        getUiFlow().update { state ->
            state.copy(
                isLoading = false,
                error = CreationError.GenericError(code, message)
            )
        }
    }

    /**
     * Override of the base error hook: mapException turns the throwable into a code and message,
     * shown like service errors.
     */
    override fun propagateError(throwable: Throwable) {
        val errorResult = throwable.mapException()
        showError(errorResult.code, errorResult.message)
    }

    /**
     * The exposed state is this screen's state with the graph view model's state copied into
     * sharedData, so the screen reads both from one flow.
     */
    override fun toStateFlow(state: MutableStateFlow<OnDemandGuestPassViewState>):
            StateFlow<OnDemandGuestPassViewState> =
        state.combineState(graphViewModel.stateFlow, scope) { uiState, graphState ->
            uiState.copy(
                sharedData = graphState
            )
        }

    /**
     * Starts idle with no error and no shared data; toStateFlow supplies sharedData.
     */
    override fun createInitialState(): OnDemandGuestPassViewState {
        return OnDemandGuestPassViewState.empty()
    }

    /**
     * SubmitButtonPressed validates the code it carries, not the one stored in the graph view
     * model.
     */
    override suspend fun handleAction(action: GuestPassAction) {
        when (action) {
            is GuestPassAction.SubmitButtonPressed -> {
                validateGuestPassCode(
                    guestPassCode = action.guestPassCode,
                    internalZoneCode = action.internalZoneCode
                )
            }
            is GuestPassAction.UpdateGuestPassCode -> {
                updateGuestPassCode(action.guestPassCode)
            }
            is GuestPassAction.ContinueClicked -> {
                // Continuing does not validate any typed code.
                checkAccessCodeAndContinue()
            }
        }
    }
}
