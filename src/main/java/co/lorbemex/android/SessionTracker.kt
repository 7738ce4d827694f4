/*
 * Tracks whether the SDK is active and whether a communication session has started or been
 * resumed, and reports these changes to the event listener from UjetInternal. Start and end are
 * guarded so that each must follow the other. Resume and pause record the latest type and emit an
 * event only while a session is started. A resume recorded before start is replayed right after
 * the SessionCreated event, and every event is skipped when no listener is registered.
 */
package co.lorbemex.android

import co.lorbemex.android.internal.UjetInternal

import java.util.HashMap

class SessionTracker {
    private var sdkActive: Boolean = false
    private var sessionStarted: Boolean = false
    private var sessionResumed: Boolean = false
    private var sessionType: String = ""

    companion object {
        /**
         * A shared slot for one tracker; this class never assigns it.
         */
        @Volatile
        var instance: SessionTracker? = null
    }

    fun setSdkActive(c: Boolean) {
        // SdkTerminated is sent only on a change from true to false while no session is started.
        // For example, with sdkActive true and no session, setSdkActive(false) sends it, while the
        // same call during a session sends nothing but still clears the flag.
        if (sdkActive && !c && !sessionStarted) {
            UjetInternal.getUjetEventListener()?.let { ujetEventListener ->
                val eventType = UjetEventType.SdkTerminated
                val payload = HashMap<String, Any>()
                payload["event_name"] = eventType.value
                ujetEventListener.onEvent(eventType, payload)
            }
        }
        sdkActive = c
    }

    fun startCommunicationSession(eventData: ChatStartArgs) {
        // A second start without an end is logged and ignored, so SessionCreated is sent once per
        // session.
        if (sessionStarted) {
            Logger.warning("Duplicate call to communicationSessionStarted")
            return
        }
        sessionStarted = true
        UjetInternal.getUjetEventListener()?.let { ujetEventListener ->
            val eventType = UjetEventType.SessionCreated
            ujetEventListener.onEvent(eventType, EventPayloads.sessionEvent(eventType, eventData))
        }
        // Replays an earlier resume with its stored type, after SessionCreated.
        if (sessionResumed) {
            UjetInternal.getUjetEventListener()?.let { ujetEventListener ->
                val eventType = UjetEventType.SessionResumed
                ujetEventListener.onEvent(eventType, EventPayloads.simpleEvent(eventType, sessionType))
            }
        }
    }

    fun endCommunicationSession(eventData: ChatStartArgs) {
        // An end without a start is logged and ignored, so SessionEnded always follows a
        // SessionCreated.
        if (!sessionStarted) {
            Logger.warning("communicationSessionEnded called before communicationSessionStarted")
            return
        }
        sessionStarted = false
        UjetInternal.getUjetEventListener()?.let { ujetEventListener ->
            val eventType = UjetEventType.SessionEnded
            ujetEventListener.onEvent(eventType, EventPayloads.sessionEvent(eventType, eventData))
        }
    }

    fun onSessionResumed(type: String) {
        // The flag and type are kept even when no session is started, so a later start can replay
        // them.
        sessionResumed = true
        sessionType = type
        if (sessionStarted) {
            UjetInternal.getUjetEventListener()?.let { ujetEventListener ->
                val eventType = UjetEventType.SessionResumed
                ujetEventListener.onEvent(eventType, EventPayloads.simpleEvent(eventType, type))
            }
        }
    }

    fun pauseCommunicationSession(type: String) {
        // Clearing the flag stops a later start from replaying an earlier resume.
        sessionResumed = false
        sessionType = type
        if (sessionStarted) {
            UjetInternal.getUjetEventListener()?.let { ujetEventListener ->
                val eventType = UjetEventType.SessionPaused
                ujetEventListener.onEvent(eventType,
                        EventPayloads.simpleEvent(eventType, type))
            }
        }
    }
}
