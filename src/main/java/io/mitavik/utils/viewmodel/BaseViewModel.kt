package io.mitavik.utils.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Base view model class.
 *
 * Subclasses must implement [handleAction] and [defaultState].
 *
 * [ViewAction]'s represent actions from the UI layer (Activity, Fragment, etc.) that need to be
 * executed by the view model / need to result in a new view state.
 */
abstract class BaseViewModel<ViewAction, ViewState, ViewEffect>(
    protected val handle: SavedStateHandle,
    protected val dispatcher: CoroutineDispatcher,

    protected val debounceMillis: Long = 350L
) : ViewModel() {

    /**
     * SupervisorJob keeps one failed child from cancelling its sibling coroutines.
     */
    protected val scope = CoroutineScope(SupervisorJob())

    private val queueRunning = AtomicBoolean(false)
    /**
     * Conflated: new collectors get only the latest state, and a slow collector can miss
     * intermediate ones.
     */
    private val stateChannel = MutableSharedFlow<ViewState>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val effectChannel = MutableSharedFlow<ViewEffect>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val pendingStates: ConcurrentLinkedQueue<ViewState> = ConcurrentLinkedQueue()

    // whether a view state has been sent yet
    protected fun hasState() = stateChannel.replayCache.isNotEmpty()
    /**
     * Uses defaultState() until a state is sent, without sending it.
     */
    protected fun getCurrentState(): ViewState = stateChannel.replayCache.lastOrNull() ?: defaultState()
    @get:JvmName("currentStateOrDefault")
    protected val currentState: ViewState get() = getCurrentState()

    abstract fun defaultState(): ViewState

    abstract fun handleAction(action: ViewAction)

    fun dispatchAction(action: ViewAction) = handleAction(action)

    /**
     * Flow of ViewStates. Frontend (Activity, etc.) can collect on this Flow for changes to the display state.
     * Cold, as the broadcast channel's asFlow() was, so that a collector's flowOn applies (it has no effect on a SharedFlow).
     */
    fun viewStates(): Flow<ViewState> = flow { emitAll(stateChannel) }

    /**
     * Flow of ViewEffects. Consume these Flow objects for Intents, etc.
     *
     */
    fun effects(): Flow<ViewEffect> = flow { emitAll(effectChannel) }

    // Sends the queued states one by one, waiting debounceMillis after each of them.
    private fun runQueue() {
        if (queueRunning.compareAndSet(false, true)) {
            // Runs on viewModelScope, so draining stops when the view model is cleared.
            viewModelScope.launch(dispatcher) {
                while (true) {
                    if (pendingStates.isNotEmpty()) {
                        val state = pendingStates.poll()
                        println("runQueue: $state")
                        updateViewState(state)
                        println("runQueue: ran")
                    } else {
                        println("runQueue: empty")
                        // Cleared before exit so that the next queueViewStateUpdate starts a new
                        // loop.
                        queueRunning.set(false)
                        if (pendingStates.isNotEmpty() && queueRunning.compareAndSet(false, true)) continue
                        break
                    }

                    // Three queued states with the default 350 ms take about 3 × (5 + 350) = 1065
                    // ms before the loop ends.
                    delay(debounceMillis)
                }
            }
        }
    }

    protected fun queueViewStateUpdate(newState: ViewState) {
        synchronized(pendingStates) {
            pendingStates += newState
            println("queueViewStateUpdate: $newState")
        }

        // Starts draining only if no loop is already running.
        runQueue()
    }

    /*****
     * sends a state update directly; use [queueViewStateUpdate] to queue the updates instead
     */
    protected suspend fun updateViewState(newState: ViewState) {
        // ensure we are dispatching any state updates "a bit" later
        delay(5)
        stateChannel.emit(newState)
    }

    protected suspend fun updateViewEffect(effect: ViewEffect) {
        // ensure we are dispatching any effect updates "a bit" later
        delay(20)
        effectChannel.emit(effect)
    }
}
