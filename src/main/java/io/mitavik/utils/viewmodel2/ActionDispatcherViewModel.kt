package io.mitavik.utils.viewmodel2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

abstract class ActionDispatcherViewModel<ViewAction>(
    actionDispatcher: CoroutineDispatcher,
    private val action: ViewAction?,
) : ViewModel() {
    abstract val scope: CoroutineScope

    /**
     * There is no replay or buffer. An action submitted before subscribeActions starts collecting
     * is dropped, and emit suspends until the collector takes it.
     */
    private val actionEvents = MutableSharedFlow<ViewAction>()
    private val actionEventsFlow = actionEvents.asSharedFlow()
    private val actionScope = viewModelScope + actionDispatcher

    /**
     * Queue action to be processed
     */
    fun submitAction(action: ViewAction): Job = actionScope.launch { actionEvents.emit(action) }

    fun getAction() = action

    /**
     * Process user actions coming from ui; each action is handled in its own coroutine in [scope]
     */
    protected fun subscribeActions() {
        // onStart runs once collection begins, so the constructor action starts before any queued
        // one. Calling subscribeActions twice would handle every action twice.
        actionEvents.onStart {
            getAction()?.let { scope.launch { handleAction(it) } }
        }.onEach {
            scope.launch { handleAction(it) }
        }.launchIn(actionScope)
    }

    /**
     * Function used to process actions dispatched via submitAction
     */
    protected abstract suspend fun handleAction(action: ViewAction)
}
