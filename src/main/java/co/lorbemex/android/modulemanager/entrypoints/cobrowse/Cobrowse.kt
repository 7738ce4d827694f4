package co.lorbemex.android.modulemanager.entrypoints.cobrowse

import android.app.Application
import co.lorbemex.android.modulemanager.EntryPointFactory

/**
 * Every member has a default body that does nothing or reports an inactive or disabled state. An
 * implementation only needs to override what it supports.
 */
interface Cobrowse {

    /**
     * Enum represents the session state
     */
    enum class State {
        /**
         * Represents the state of the session when it's in inactive state
         */
        INACTIVE,

        /**
         * Represents the state of the session when it's in pending state
         */
        PENDING,

        /**
         * Represents the state of the session when it's in active state
         */
        ACTIVE
    }

    interface SessionStateListener {

        /**
         * Returns the [State] of the session when it's updated
         */
        fun onSessionStateUpdated(state: State)
    }
    /**
     * Create an active session
     * @param application - The App Application
     * @param customData - The place to store the session custom data
     * @param sessionStateListener - [SessionStateListener] notified of [State] updates
     * @param onSessionActivationRequest - A callback invoked when a session activation request arrived
     * @param onSessionRemoteControlRequest - A callback invoked when a session remote control request arrived
     * @param onSessionCreated - An optional callback invoked when a session was created
     * @param onSessionCreationError - An optional callback invoked when a session couldn't be created
     */
    fun createSession(
        application: Application,
        customData: Map<String, String>,
        sessionStateListener: SessionStateListener,
        onSessionActivationRequest: Function0<Unit> = {},
        onSessionRemoteControlRequest: Function0<Unit> = {},
        onSessionCreated: Function1<String, Unit> = {},
        onSessionCreationError: Function1<Error, Unit> = {}) {

    }
    /**
     * Stop the active session
     * @param callback Callback called when session stop is complete
     */
    fun stopSession(callback: Function1<Error, Unit>) {}
    /**
     * Get the current session state of the session manager
     */
    val sessionState: State get() = State.INACTIVE
    /**
     * Grant the session activation request
     * @param granted - When received an activation request:
     * 1. "true", the app will activate the session
     * 2. "false" will cancel activation
     */
    fun grantActivateSessionRequest(granted: Boolean) {}
    /**
     * Grant the remote control activation request
     * @param granted - When received an remote control request:
     * 1. "true", the app will get control over the cobrowse session
     * 2. "false" will cancel remote control request
     */
    fun grantRemoteControlRequest(granted: Boolean) {}

    /**
     * Defaults to false, in line with the INACTIVE default session state, so callers can gate
     * cobrowse features on this check.
     */
    fun isEnabled(): Boolean = false

    /**
     * Delegates every call to the entry point provided by [EntryPointFactory]
     */
    companion object: Cobrowse {
        /**
         * Resolved once on first access and then cached. Every later call goes to whatever
         * EntryPointFactory returned at that moment. The default lazy mode is synchronized, so
         * concurrent first calls still resolve only once.
         */
        private val instance: Cobrowse by lazy {
            EntryPointFactory.provideEntryPoint(Cobrowse::class.java)
        }

        /**
         * An implementation that only uses the interface's default behaviour
         */
        internal val defaultImplementation: Cobrowse = object: Cobrowse {

        }

        override fun isEnabled(): Boolean = instance.isEnabled()

        /**
         * An override cannot redeclare default arguments. Calls through the companion therefore
         * still get the interface's no-op callbacks for any omitted arguments.
         */
        override fun createSession(
            application: Application,
            customData: Map<String, String>,
            sessionStateListener: SessionStateListener,
            onSessionActivationRequest: Function0<Unit>,
            onSessionRemoteControlRequest: Function0<Unit>,
            onSessionCreated: Function1<String, Unit>,
            onSessionCreationError: Function1<Error, Unit>) {
            // Every argument is passed through unchanged, including the inherited default
            // callbacks.
            instance.createSession(
                application,
                customData,
                sessionStateListener,
                onSessionActivationRequest,
                onSessionRemoteControlRequest,
                onSessionCreated,
                onSessionCreationError)
        }

        override fun stopSession(callback: Function1<Error, Unit>) {
            instance.stopSession(callback)
        }

        /**
         * Read from the provider on each access rather than stored, so it reflects the current
         * session state.
         */
        override val sessionState: State
            get() = instance.sessionState

        override fun grantActivateSessionRequest(granted: Boolean) {
            instance.grantActivateSessionRequest(granted)
        }

        override fun grantRemoteControlRequest(granted: Boolean) {
            instance.grantRemoteControlRequest(granted)
        }

    }
}
