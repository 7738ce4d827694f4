/*
 * Keeps process-wide SDK state in a singleton. init must run before getApplication or
 * getUjetRequestListener, which otherwise throw IllegalStateException. init stores the application
 * and option, loads the config, wraps the application in a request listener, registers a
 * local-broadcast receiver for call pushes and tracks the last resumed activity. The event and
 * error listeners come from casting the application, so each is null when it does not implement
 * that interface. getStatus reports a session only while communicationService is set.
 */
package co.lorbemex.android.internal

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.CallComponents
import co.lorbemex.android.CallPushReceiver
import co.lorbemex.android.CallStatus
import co.lorbemex.android.DelegatingRequestListener
import co.lorbemex.android.IncomingCallHandler
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.UjetErrorCallback
import co.lorbemex.android.UjetConfig
import co.lorbemex.android.UjetErrorListener
import co.lorbemex.android.UjetEventListener
import co.lorbemex.android.UjetOption
import co.lorbemex.android.UjetRequestListener
import co.lorbemex.android.SmartActionType
import co.lorbemex.android.UjetStatus
import co.lorbemex.android.UploadRepository
import co.lorbemex.android.service.UjetCallService
import java.lang.ref.WeakReference

/**
 * SDK-wide state set up by Ujet.init: the host application (which answers as UjetRequestListener and,
 * when it implements them, as event and error listener), the last resumed activity and the running
 * communication service.
 */
object UjetInternal {
    private var application: Application? = null
    private var requestListener: UjetRequestListener? = null
    /**
     * A weak reference lets the tracked activity be garbage-collected once the system lets go of
     * it.
     */
    private var lastActivity: WeakReference<Activity>? = null
    var option: UjetOption? = null
        private set

    /**
     * Set by BaseCommunicationService while a chat or call service runs.
     */
    @JvmStatic
    var communicationService: Service? = null

    /**
     * A call to connect that no running call service takes is read from the server, and offered as an incoming call
     * while it rings (IncomingCallHandler); the running call's own pushes are UjetCallService's.
     */
    private val incomingCallPushes = CallPushReceiver().also { it.listener = object : CallPushReceiver.CallPushListener {
        override fun onConnectCall(callId: Int) {
            // While a call service runs it handles pushes itself, so connect requests are ignored
            // here.
            if (communicationService is UjetCallService) return
            val components = CallComponents(getApplication())
            components.callManager.apiClient.getCall(callId, IncomingCallHandler(components, callId))
        }

        // Only connect requests are acted on; every other push kind is ignored by this listener.
        override fun onParticipantLeft(callId: Int, participantId: Int, message: String?) {}
        override fun onCallTransferred(callId: Int, message: String?) {}
        override fun onSmartActionRequested(commId: Int, smartActionId: Int, type: SmartActionType, message: String?) {}
        override fun onCallStatusChanged(callId: Int, status: CallStatus) {}
        override fun onBargeIn(callId: Int, message: String?) {}
    } }

    @JvmStatic
    fun init(application: Application, option: UjetOption) {
        this.application = application
        this.option = option
        UjetConfig.loader.load(application, option)
        requestListener = DelegatingRequestListener(application)
        LocalBroadcastManager.getInstance(application).run {
            // Unregistering before registering means a repeated init still leaves one registration
            // of this receiver.
            unregisterReceiver(incomingCallPushes.receiver)
            registerReceiver(incomingCallPushes.receiver, IntentFilter("co.lorbemex.broadcast.call.push"))
        }
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                // The tracked activity changes only on resume and is cleared only when that same
                // activity is destroyed, so destroying another activity keeps the reference.
                lastActivity = WeakReference(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (lastActivity?.get() === activity) lastActivity = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    @JvmStatic
    fun getApplication(): Application = checkNotNull(application) { "Ujet.init has not been called" }

    @JvmStatic
    fun getUjetRequestListener(): UjetRequestListener =
        checkNotNull(requestListener) { "Ujet.init has not been called" }

    @JvmStatic
    fun getUjetEventListener(): UjetEventListener? = application as? UjetEventListener

    @JvmStatic
    fun getUjetErrorCallback(): UjetErrorCallback? = application as? UjetErrorCallback

    @JvmStatic
    fun getUjetErrorListener(): UjetErrorListener? = application as? UjetErrorListener

    @JvmStatic
    fun getStatus(): UjetStatus = if (communicationService == null) UjetStatus.None else UjetStatus.InSession

    /**
     * The attachments of the running chat or call, which its service shares through ServiceLocator.
     */
    @JvmStatic
    fun getCurrentUploadRepository(context: Context): UploadRepository = ServiceLocator.provideUploadRepository(context)

    /**
     * Null when no activity has resumed yet, when the tracked one was destroyed, or when it was
     * collected.
     */
    @JvmStatic
    fun getLastActivity(): Activity? = lastActivity?.get()
}
