package io.mitavik.utils.viewmodel2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Base class that implements structure of a Screen (or Composable Container) View
 *
 * [ViewState] represents a current state of a visual interface, is presented as a flow
 * [ViewAction] is a user action that is presented in a form of Events/To Dos
 * [ViewEffect] is a 'notification' produced by a view model through a shared flow
 */
abstract class ScreenViewModel<ViewState, ViewAction, ViewEffect>(
    action: ViewAction?,
    dispatcher: CoroutineDispatcher,
    actionDispatcher: CoroutineDispatcher,
) : ActionDispatcherViewModel<ViewAction>(actionDispatcher, action) {
    /**
     * This is lazy so the abstract createInitialState runs on first use, not in this constructor
     * before subclass properties are set.
     */
    private val initialState = lazy { createInitialState() }
    private val uiFlow = lazy { MutableStateFlow(getInitialState()) }

    /**
     * The default ignores the state argument but still returns a view of the same flow, since
     * uiState passes uiFlow.value.
     */
    protected open fun toStateFlow(state: MutableStateFlow<ViewState>): StateFlow<ViewState> = getUiFlow().asStateFlow()

    /**
     * Use it in order to inform ui (screen-level composable) about one-shot events
     */
    private val effects = MutableSharedFlow<ViewEffect>()

    /**
     * Used in order to react on one-shot event that could involve animation, navigation
     * or other operations that only need to be executed once, e.g. showing a snackbar message
     */
    private val effectsFlow = effects.asSharedFlow()

    /**
     * Scope in which actions are handled; uncaught errors are passed to [propagateError]
     */
    override val scope = viewModelScope + dispatcher + CoroutineExceptionHandler { _, throwable ->
        propagateError(throwable)
    }

    /**
     * Returns initial ui state when ui flow is created
     */
    private fun getInitialState(): ViewState = initialState.value

    /**
     * Effects have no replay or buffer. Emitting suspends until every collector takes the value,
     * and with no collector the value is lost.
     */
    protected fun getEffects() = effects
    fun getEffectsFlow() = effectsFlow
    protected fun getUiFlow(): MutableStateFlow<ViewState> = uiFlow.value
    abstract fun createInitialState(): ViewState
    open fun getUiState(): StateFlow<ViewState> = uiState.value

    /**
     * Ui state is exposed as a read-only state flow made from [uiFlow] when it is first needed
     */
    private val uiState = lazy { toStateFlow(uiFlow.value) }

    /**
     * Caught exceptions are re-thrown
     */
    open fun propagateError(cause: Throwable) {
        // Rethrowing from the handler in scope sends the error to the thread's uncaught-exception
        // handler.
        throw cause
    }
}
