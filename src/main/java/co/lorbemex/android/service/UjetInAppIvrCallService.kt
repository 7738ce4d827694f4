/*
 * Runs an in-app IVR call as a foreground service from creation until the call ends. onCreate
 * posts the ongoing call notification, registers telephony and network listeners and a local
 * broadcast receiver, and then loads the stored IVR call. A valid call id reaches
 * startCallPolling, which fetches the call once and schedules CallPollTask every five seconds. The
 * call ends through endCall when polling sees a final status, the phone goes idle with no call
 * audio, a call_finished broadcast arrives or the host asks to end, and onDestroy undoes the
 * registrations made in onCreate. Agent smart-action requests and media uploads share the ongoing
 * smart action stored in localRepository.
 */
package co.lorbemex.android.service

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.ApiCallback
import co.lorbemex.android.HttpResponse
import co.lorbemex.android.AppUtils
import co.lorbemex.android.BaseCommunicationService
import co.lorbemex.android.CallNotifier
import co.lorbemex.android.Call2
import co.lorbemex.android.MediaFile
import co.lorbemex.android.HttpRequest
import co.lorbemex.android.InAppIvrCallConnection
import co.lorbemex.android.IvrCallResponseCallback
import co.lorbemex.android.LoadIvrCallTask
import co.lorbemex.android.Logger
import co.lorbemex.android.Marker
import co.lorbemex.android.MediaUploader
import co.lorbemex.android.NetworkMonitor
import co.lorbemex.android.R
import co.lorbemex.android.ReturnToUjetTask
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.SessionStateAction
import co.lorbemex.android.SmartActionApi
import co.lorbemex.android.SmartActionType
import co.lorbemex.android.TaskResponseHandler
import co.lorbemex.android.UseCase
import co.lorbemex.android.UseCaseExecutor
import co.lorbemex.android.UserDataCleaner
import co.lorbemex.android.app.call.inappivr.incall.InAppIvrCallDialogFragment
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse
import java.net.HttpURLConnection
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * Foreground service that manages an in-app IVR call.
 */
class UjetInAppIvrCallService : BaseCommunicationService() {
    /**
     * Id of the polled call; NO_CALL_ID (0) means none is known yet. Only startCallPolling sets
     * it, and CallPollTask reads it on every tick, so a later call_connected broadcast moves
     * polling to the new id.
     */
    var callId: Int = NO_CALL_ID

    /**
     * Created once by startCallPolling and cancelled in onDestroy; while it is non-null, a second
     * polling start creates no extra timer.
     */
    var pollTimer: Timer? = null
    var callNotifier: CallNotifier? = null
    var receiver: SmartActionReceiver? = null
    var legacyPhoneListener: PhoneCallStateListener? = null
    var useCaseExecutor: UseCaseExecutor? = null
    /**
     * Executed once in onDestroy, with a Request2, through useCaseExecutor.
     */
    var pendingRequest: SessionStateAction? = null
    /**
     * Holds the active call screen, which every use casts to InAppIvrCallConnection. endCall sets
     * it to null after finishing it, so onDestroy does not finish the same connection again.
     */
    @JvmField var ivrDialog: Marker? = null
    var mediaUploader: MediaUploader? = null
    var networkMonitor: NetworkMonitor? = null

    /**
     * Used only on Android 12 (API 31) and above; API 23 to 30 use legacyPhoneListener instead.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    var telephonyCallback: TelephonyCallStateListener? = null


    /**
     * Clearing the ongoing smart action when an upload finishes, even with failed files, is what
     * lets handleAgentRequest accept the next agent request.
     */
    val mediaUploadCallback = object : MediaUploader.UploadCallback {
        override fun onUploadStarted(files: Array<MediaFile>) {
            Logger.verbose("Start uploading %d media files", files.size)
        }

        override fun onUploadFinished(files: Array<MediaFile>, failedFiles: Array<MediaFile>) {
            localRepository.clearOngoingSmartAction()
            Logger.verbose("%d files uploaded, %d files failed", files.size, failedFiles.size)
        }
    }

    /**
     * This method is called when the connection to the network is reestablished.
     */
    private fun onNetworkReconnected() {
        Logger.info("Network reconnected")
        ivrDialog?.let {
            // The dialog view is cast to the fragment type, and the dismiss runs only while the
            // fragment is added and has an activity.
            val dialogView = (it as InAppIvrCallConnection).dialogView as InAppIvrCallDialogFragment
            if (dialogView.isAdded) {
                dialogView.activity?.also {
                    if (dialogView.isAdded) dialogView.connectivityDialog?.dismissIfShowing()
                }
            }
        }
    }

    /**
     * This method is called when the connection to the network is disconnected.
     */
    private fun onNetworkDisconnected() {
        Logger.warning("Network disconnected")
        ivrDialog?.let {
            val dialogView = (it as InAppIvrCallConnection).dialogView as InAppIvrCallDialogFragment
            if (dialogView.isAdded) {
                dialogView.activity?.also {
                    // parentFragmentManager throws when the fragment is not attached, which the
                    // isAdded checks above guard against.
                    if (dialogView.isAdded) dialogView.connectivityDialog?.show(dialogView.parentFragmentManager, "AlertDialogFragment")
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate() {
        super.onCreate()
        // setup CallState listener
        val config = ServiceLocator.getConfiguration()
        // Phone state is watched only when the configuration does not ignore the READ_PHONE_STATE
        // permission; onDestroy repeats this check to remove the same listener.
        if (!config.isIgnoreReadPhoneStatePermissionEnabled) {
            applicationContext.getSystemService(Context.TELEPHONY_SERVICE)
                    ?.let { it as TelephonyManager }
                    ?.apply {
                        // API 31+ registers a TelephonyCallback on the main executor, API 23 to 30
                        // use the deprecated PhoneStateListener, and below API 23 nothing is
                        // registered.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // Android 12 phone state listener
                            telephonyCallback = TelephonyCallStateListener()
                                    .also {
                                        registerTelephonyCallback(applicationContext.mainExecutor, it)
                                    }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            legacyPhoneListener = PhoneCallStateListener().also {
                                listen(it, PhoneStateListener.LISTEN_CALL_STATE)
                            }
                        }
                    }
        }
        callNotifier = CallNotifier(this).also {
            // Notification 10003 is the smart-action notice posted by SmartActionReceiver; any one
            // still showing is cleared when the service starts.
            it.cancelNotification(10003)
            // Run this service in the foreground while the call is ongoing.
            if (!it.isForeground) {
                val notification: Notification = it.createBuilder("ujet_support_call_channel")
                        .setContentTitle(AppUtils.getAppLabel(it.context))
                        .setContentText(it.context.getString(R.string.ujet_incall_connecting))
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.ujet_ic_call_white_img)
                        .setContentIntent(it.createContentIntent(10004))
                        .setCategory("call")
                        .build()
                // Id 10004 is also used for the content intent and is cancelled in onDestroy;
                // isForeground tells teardown to leave the foreground state.
                it.service.startForeground(10004, notification)
                Logger.debug("Start InAppIvrCallService as a foreground")
                it.isForeground = true
            }
        }

        mediaUploader = MediaUploader(apiManager, uploadRepository).also {
            it.callback = mediaUploadCallback
        }

        // Register for broadcasts
        receiver = SmartActionReceiver()
        // Each action added here needs a matching branch in SmartActionReceiver.onReceive; an
        // action left out of the filter is never delivered.
        val filter = IntentFilter().apply {
            addAction("agentRequest")
            addAction("co.lorbemex.android.SMART_ACTION.UPLOAD_PHOTO")
            addAction("co.lorbemex.android.SMART_ACTION.UPLOAD_VIDEO")
            addAction("co.lorbemex.android.SMART_ACTION.UPLOAD_SCREENSHOT")
            addAction("co.lorbemex.android.SMART_ACTION.DELAYED_RETURN_TO_UJET")
            addAction("call_connected")
            addAction("call_finished")
        }
        LocalBroadcastManager.getInstance(applicationContext)
                .registerReceiver(receiver!!, filter)

        // init useCase:
        useCaseExecutor = ServiceLocator.getUseCaseHandler()
        pendingRequest = SessionStateAction(ServiceLocator.getLifecycleObserver(this))
        val loadInAppIvrCallTask = LoadIvrCallTask(ServiceLocator.getLifecycleObserver(this))
        val loadTaskRequest = LoadIvrCallTask.LoadIvrCallRequest()

        // load ivr call info:
        useCaseExecutor!!.execute(loadInAppIvrCallTask, loadTaskRequest, object : UseCase.UseCaseCallback<LoadIvrCallTask.IvrCallResult> {
            override fun onSuccess(response: LoadIvrCallTask.IvrCallResult) {
                val args = response.args
                // A missing result or a call id of 0 means there is no call to track, so user data
                // is cleared and the service stops itself.
                if (args == null || args.callId == 0) {
                    Logger.warning("Call id not exists")
                    UserDataCleaner.clearUserData(this@UjetInAppIvrCallService)
                    stopSelf()
                } else {
                    // start polling the call status from the API Client.
                    startCallPolling(this@UjetInAppIvrCallService, args.callId)
                }
            }

            override fun onError() {
                Logger.warning("In-app IVR call doesn't exist")
                UserDataCleaner.clearUserData(this@UjetInAppIvrCallService)
                stopSelf()
            }
        })

        // The first lambda runs on disconnect and the second on reconnect; swapping them would
        // show the connectivity dialog when the network returns.
        networkMonitor = NetworkMonitor({
            onNetworkDisconnected()
        }, {
            onNetworkReconnected()
        }).also {
            it.register(this)
        }

        Logger.info("Initialized in-app ivr call service")
    }

    @Suppress("DEPRECATION")
    override fun onDestroy() {
        Logger.info("Destroyed in-app ivr call service")
        // The timer is cancelled first, so no further CallPollTask runs start during teardown.
        pollTimer?.also {
            it.cancel()
            pollTimer = null
        }
        useCaseExecutor!!.execute(pendingRequest!!, SessionStateAction.Request2())
        localRepository.setCall(null)
        ivrDialog?.also {
            val inAppIvrConnection = it as InAppIvrCallConnection
            inAppIvrConnection.finishCall()
            ivrDialog = null
        }
        LocalBroadcastManager.getInstance(applicationContext)
                .unregisterReceiver(receiver!!)
        receiver = null
        val config = ServiceLocator.getConfiguration()
        if (!config.isIgnoreReadPhoneStatePermissionEnabled) {
            applicationContext.getSystemService(Context.TELEPHONY_SERVICE)
                    ?.let { it as TelephonyManager }
                    ?.apply {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // Mirrors the API-level branch in onCreate, so the listener registered
                            // there is the one removed.
                            unregisterTelephonyCallback(telephonyCallback!!)
                            telephonyCallback = null
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            listen(legacyPhoneListener, PhoneStateListener.LISTEN_NONE)
                            legacyPhoneListener = null
                        }
                    }
        }
        // Cancels the smart-action notice and, when onCreate made the service foreground, removes
        // notification 10004 and leaves the foreground state.
        callNotifier!!.apply {
            cancelNotification(10003)
            if (isForeground) {
                Logger.info("Hide sticky call notification")
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.cancel(10004)
                // Stop notification as a foreground service
                service.stopForeground(true)
                isForeground = false
            }
        }
        callNotifier = null

        networkMonitor!!.unregister(this)
        networkMonitor = null

        UserDataCleaner.callback = null
        super.onDestroy()
    }

    override fun onSessionCodeCreated(s: String, url: String) {

    }

    override val sessionStateListener = object : Cobrowse.SessionStateListener {
        override fun onSessionStateUpdated(state: Cobrowse.State) {}
    }

    override fun onActivationRequested() {
    }

    override fun onSessionStopped() {
    }

    override fun onRemoteControlRequested() {
    }

    /**
     * Rating is disabled before ending; onCloseSdk ends the call without touching the rate
     * repository.
     */
    override fun onEndCommunication() {
        localRepository.rateRepository.setEnabled(false)
        endCall()
    }

    override fun onCloseSdk() {
        endCall()
    }

    /**
     * stopSelf only requests destruction, so onDestroy runs later and finds ivrDialog already
     * null.
     */
    fun endCall() {
        Logger.info("Ended in-app ivr call")
        // Clear user data
        UserDataCleaner.clearUserData(this)
        stopSelf()
        ivrDialog?.also {
            val inAppIvrConnection = it as InAppIvrCallConnection
            inAppIvrConnection.finishCall()
            ivrDialog = null
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        return START_NOT_STICKY
    }

    @Suppress("DEPRECATION")
    inner class PhoneCallStateListener : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            // Both listener types forward to handleCallState, so the call-state logic lives in one
            // place.
            handleCallState(this@UjetInAppIvrCallService, state)
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.S)
    inner class TelephonyCallStateListener() : TelephonyCallback(), TelephonyCallback.CallStateListener {
        override fun onCallStateChanged(state: Int) {
            handleCallState(this@UjetInAppIvrCallService, state)
        }
    }

    inner class SmartActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val service = this@UjetInAppIvrCallService
            when (intent.action) {
                "agentRequest" -> {
                    // A communication id of 0 drops the request, and so does a request type that
                    // SmartActionType.fromString returns as null.
                    val communicationId = intent.getIntExtra("communicationId", 0)
                    val requestType = if (communicationId == 0) {
                        Logger.info("Can't process notification for smart action because communication id is 0")
                        null
                    } else {
                        SmartActionType.fromString(intent.getStringExtra("requestType"))
                    }
                    if (requestType != null) {
                        val actionId = intent.getIntExtra("smartActionId", 0)
                        // A false result means the request was skipped or the call screen is not
                        // showing. The user is then told through notification 10003, and the
                        // server is told that the action arrived for this call.
                        if (!handleAgentRequest(service, actionId, requestType)) {
                            callNotifier!!.showNotification(10003, intent.getStringExtra("message").orEmpty())
                            SmartActionApi.notifySmartActionReceived(
                                    // send in-session status
                                    ServiceLocator.getApiManager(applicationContext),
                                    "calls",
                                    service.callId,
                                    actionId)
                        }
                    }
                }
                "co.lorbemex.android.SMART_ACTION.UPLOAD_PHOTO" -> uploadMedia(service, MediaFile.FileType.Photo)
                "co.lorbemex.android.SMART_ACTION.UPLOAD_VIDEO" -> uploadMedia(service, MediaFile.FileType.Video)
                "co.lorbemex.android.SMART_ACTION.UPLOAD_SCREENSHOT" -> uploadMedia(service, MediaFile.FileType.Screenshot)
                "co.lorbemex.android.SMART_ACTION.DELAYED_RETURN_TO_UJET" -> {
                    service.run {
                        // Any pending delayed return is cancelled first, so repeated broadcasts
                        // leave a single ReturnToUjetTask, due one second after the last
                        // broadcast.
                        timer?.cancel()
                        timer = null
                        Timer().also {
                            it.schedule(ReturnToUjetTask(), 1000L)
                            timer = it
                        }
                    }
                }
                "call_connected" -> {
                    val callId = intent.getIntExtra("callId", 0)
                    // A call_connected broadcast without a callId extra yields 0, which
                    // startCallPolling only logs.
                    startCallPolling(service, callId)
                }
                "call_finished" -> {
                    endCall()
                }
            }
        }
    }

    /**
     * Polls the status of the current call and ends the service once the call has ended.
     */
    inner class CallPollTask : TimerTask() {
        override fun run() {
            // Ticks that run before a call id is known do nothing.
            if (callId == NO_CALL_ID) {
                return
            }

            // call the API Client for the call status.
            apiManager.getCall(callId, object : ApiCallback<Call2> {
                override fun onResponse(request: HttpRequest, response: HttpResponse<Call2>) {
                    // Non-200 replies and failures are ignored, and the next tick five seconds
                    // later tries again.
                    if (response.statusCode != HttpURLConnection.HTTP_OK) {
                        return
                    }
                    response.body?.also {
                        // Only a final status ends the call; endCall stops the service, and its
                        // onDestroy cancels this timer.
                        if(it.status.isFinal) {
                            endCall()
                        }
                    }
                }

                override fun onFailure(request: HttpRequest, t: Throwable) {}
            })
        }
    }

    companion object {
        private const val NO_CALL_ID = 0


        @JvmStatic
        fun handleCallState(service: UjetInAppIvrCallService, state: Int) {
            when (state) {
                // Only the idle state is handled. Idle alone does not end the call: if the audio
                // mode is still in-call or in-communication, the call counts as ongoing, and
                // otherwise endCall runs.
                TelephonyManager.CALL_STATE_IDLE -> {
                    val audioManager = service.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val hasCallOngoing = audioManager.mode == AudioManager.MODE_IN_CALL
                            || audioManager.mode == AudioManager.MODE_IN_COMMUNICATION
                    if (!hasCallOngoing) {
                        Logger.info("Call ended: No ongoing communications")
                        service.endCall()
                    }
                }
            }
        }

        /**
         * Start polling the currently connected Call
         */
        @JvmStatic
        fun startCallPolling(service: UjetInAppIvrCallService, args: Int) {
            // Example: callId 42 sets callId to 42 and fetches the call once through
            // IvrCallResponseCallback. If no timer exists, CallPollTask starts at once and then
            // runs every 5000 ms. A later call with another id only changes callId.
            if (args == NO_CALL_ID) {
                Logger.warning("Call id should be not zero")
            } else {
                service.callId = args
                Logger.verbose("Set the call id to %d", service.callId)
                // call the API Client to get the call details
                service.apiManager.getCall(service.callId,
                        // use IVR callback to work with the response
                        TaskResponseHandler(IvrCallResponseCallback(service))
                )

                if (service.pollTimer == null) {
                    service.pollTimer = Timer().also {
                        it.schedule(service.CallPollTask(), 0, POLL_DELAY)
                    }
                }
            }
        }


        @JvmStatic
        fun uploadMedia(service: UjetInAppIvrCallService, mediaType: MediaFile.FileType) {
            val localCall = service.localRepository.call
            // Without a stored call nothing is uploaded; the upload is tagged with the ongoing
            // smart action id recorded by handleAgentRequest.
            if (localCall != null) {
                // send already captured media files to the UJET servers.
                service.mediaUploader!!.uploadMedia(localCall, mediaType, service.localRepository.ongoingSmartActionId)
            }
        }

        /**
         * 5000 ms between CallPollTask runs.
         */
        private val POLL_DELAY = TimeUnit.SECONDS.toMillis(5)

        @JvmStatic
        fun handleAgentRequest(service: UjetInAppIvrCallService, actionId: Int, requestType: SmartActionType): Boolean {
            Logger.debug("Received an agent request %s", requestType)
            var callStartStarted = false

            val legacyActionId = service.localRepository.ongoingSmartAction

            // Only one smart action is ongoing at a time; mediaUploadCallback clears it after an
            // upload finishes.
            if (legacyActionId == null) {
                // Pass the request if there's no pending one.
                service.localRepository.setOngoingSmartAction(actionId, requestType, true)
                callStartStarted = true
            } else {
                // Otherwise ignore the request.
                Logger.debug("Skip %s because %s is in progress", requestType, legacyActionId)
            }
            // Returns true only when the request was accepted and the call screen is showing.
            // Example: no ongoing action and a showing dialog give true. An action already in
            // progress gives false even with the dialog showing, so the caller still posts a
            // notification.
            if (callStartStarted && service.ivrDialog != null && (service.ivrDialog as InAppIvrCallConnection).isShowing) {
                return true
            }
            return false
        }
    }
}
