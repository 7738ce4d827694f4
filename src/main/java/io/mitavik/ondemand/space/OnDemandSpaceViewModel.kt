/*
 * Drives the screen where the user enters a space number in the on-demand flow. UpdateSpaceNumber
 * clears the error and passes the text to the graph view model. NextButtonPressed checks the
 * number locally, asks the repository only when the graph state enables space code validation, and
 * then emits a Navigate event. This screen's own loading and error state is merged with the graph
 * view model's state, which also decides which screen follows.
 */
package io.mitavik.ondemand.space

import io.mitavik.api.shared.repo.mapException
import io.mitavik.ondemand.OnDemandScreen
import io.mitavik.ondemand.creation.CreationError.GenericError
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

internal class OnDemandSpaceViewModel(
    private val onDemandRepo: NewOnDemandRepository,
    private val graphViewModel: OnDemandViewModel,
    initialAction: SpaceAction? = null,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    actionDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : ScreenViewModel<OnDemandSpaceViewState, SpaceAction, SpaceEvent>(
    initialAction,
    dispatcher,
    actionDispatcher
) {

    // A space number consists of digits only
    private val spaceNumberRegex = Regex("\\d+")

    init {
        subscribeActions()
    }

    private fun showLoading() {
        getUiFlow().update { it.copy(isLoading = true, error = null) }
    }

    private suspend fun navigateToNextScreen(){
        getUiFlow().update { it.copy(isLoading = false, error = null) }
       // An access code option of REQUIRED or OPTIONAL sends the user to GuestPass first; any
       // other value, including null, goes straight to Creation.
       if(graphViewModel.stateFlow.value.accessCodeOption == AccessCodeOption.REQUIRED
               || graphViewModel.stateFlow.value.accessCodeOption == AccessCodeOption.OPTIONAL)
       {  navigate(OnDemandScreen.GuestPass) }
        else{ navigate(OnDemandScreen.Creation)}
    }

    private fun updateSpaceNumber(spaceNumber: String) {
        getUiFlow().update { it.copy( error = null) }
        // The typed text is held by the graph view model, not by this screen's state.
        graphViewModel.setSearchText(spaceNumber)
    }

    /**
     * Checks run in order: empty, then non-digit, then the remote check. For example, "" gives
     * EmptyString, "12a" gives InvalidSpaceNumber, and "42" with validation off navigates without
     * calling the repository.
     */
    private suspend fun validateSpace(internalZoneCode: String, spaceNumber: String) {
        if (spaceNumber.isEmpty() ) {
            showError("",SpaceErrorTypes.EmptyString.toString())
            return
        }
        if (!isValidSpaceNumber(spaceNumber))
        {
            showError("",SpaceErrorTypes.InvalidSpaceNumber.toString())
            return
        }
        if (!graphViewModel.stateFlow.value.spaceCodeValidation) {
            navigateToNextScreen()
            return
        }
        showLoading()
        // The loading flag set just above stays true until navigateToNextScreen or showError
        // resets it.
        val response = onDemandRepo.getSpaceValidation(internalZoneCode,spaceNumber)
        if(response.success)
        {
            navigateToNextScreen()
        }
        else {
            showError("", response.errorMessage.toString())
        }
    }

    private fun isValidSpaceNumber(spaceNumber: String): Boolean {
        // matches needs the whole string to fit, so "12" passes while "1 2" fails.
        return spaceNumberRegex.matches(spaceNumber)
    }

    private suspend fun navigate(screen: OnDemandScreen)
    {
        // Navigation goes out as a one-off effect, not as part of the state.
        getEffects().emit(SpaceEvent.Navigate(screen))
    }


    /**
     * Clearing isLoading here stops the loading state whenever an error is shown.
     */
    private fun showError(code: String, message: String)
    {
        getUiFlow().update {
            it.copy(
                isLoading = false,
                error = GenericError(code, message)
            )

        }
    }

    /**
     * Errors thrown elsewhere are mapped to a code and a message and then shown like validation
     * errors.
     */
    override fun propagateError(throwable: Throwable) {
        val error = throwable.mapException()
        showError(error.code, error.message)
    }

    /**
     * Each emitted UI state carries the latest graph state in sharedData, so local updates never
     * need to set that field.
     */
    override fun toStateFlow(state: MutableStateFlow<OnDemandSpaceViewState>): StateFlow<OnDemandSpaceViewState> {
        return state.combineState(
            otherFlow = graphViewModel.stateFlow,
            scope = scope
        ) { uiState, graphState ->
            uiState.copy(sharedData = graphState)
        }
    }

    override fun createInitialState(): OnDemandSpaceViewState = OnDemandSpaceViewState.createDefault()

    override suspend fun handleAction(action: SpaceAction) {
        when (action) {
            is SpaceAction.NextButtonPressed -> validateSpace(action.internalZoneCode,action.spaceNumber)
            is SpaceAction.UpdateSpaceNumber -> updateSpaceNumber(action.spaceNumber)
        }
    }
}
