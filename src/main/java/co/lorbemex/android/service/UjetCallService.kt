package co.lorbemex.android.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.SystemClock
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.AudibleMessageController
import co.lorbemex.android.BaseCommunicationService
import co.lorbemex.android.Call2
import co.lorbemex.android.CallAction
import co.lorbemex.android.CallEndReason
import co.lorbemex.android.CallManager
import co.lorbemex.android.OngoingCallTracker
import co.lorbemex.android.CallNotificationManager
import co.lorbemex.android.CallPresenter
import co.lorbemex.android.CallPushReceiver
import co.lorbemex.android.CallStatus
import co.lorbemex.android.GetAudibleMessages
import co.lorbemex.android.ChatState
import co.lorbemex.android.CustomDataSender
import co.lorbemex.android.DefaultLogger
import co.lorbemex.android.GetSelectedMenuId
import co.lorbemex.android.Logger
import co.lorbemex.android.MenuIdCallback
import co.lorbemex.android.PlayConnectingMessage
import co.lorbemex.android.R
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.SmartActionType
import co.lorbemex.android.VoipTokenFetcher
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.modulemanager.EntryPointFactory
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransport
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportFactory
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportListener
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportState
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse

/**
 * The voice call's foreground service: creates the call for a menu through OngoingCallTracker, polls it
 * while it lasts, connects the call transport once the call is connected, and keeps the ongoing-call
 * notification (mute, speaker) up until the call ends.
 */
class UjetCallService : BaseCommunicationService(), OngoingCallTracker.CallListener {

    /** Mute and speaker, toggled from the notification's actions. */
    class CallState {
        var muted = false
        var speakerOn = false
    }

    /** Recording and hold, toggled through the call controls. */
    class CallSettings {
        var recording = false
        var onHold = false
    }

    var callManager: OngoingCallTracker? = null
    val callState = CallState()
    val callSettings = CallSettings()
    /** The call screen's state: its timestamp is the connect time on the elapsed-realtime clock. */
    val inCallState = ChatState()
    var menuId = 0
    var voicemailReason: String? = null
    var notificationHelper: CallNotificationManager? = null
    /** The call screen's presenter while it is bound. */
    var callListener: CallPresenter? = null
    /** The virtual agent settings of the call's current menu, as last fetched. */
    var callAction: CallAction? = null
    /** The company's connecting message, downloaded from the start and played while a new call connects. */
    var audibleMessages: AudibleMessageController? = null
    private var transport: CallTransport? = null
    private val customDataSender by lazy { CustomDataSender(apiManager) }
    /** The server's pushes about this call, as the SDK broadcasts them. */
    private val pushReceiver = CallPushReceiver()

    override fun onCreate() {
        super.onCreate()
        notificationHelper = CallNotificationManager(this)
        val callFactory = CallManager(this, ujetContext, apiManager, ServiceLocator.getFeedbackUseCase(this),
            ServiceLocator.getUseCaseHandler(), localRepository)
        callManager = OngoingCallTracker(apiManager, callFactory).also { it.listener = this }
        // The call's menu is the end user's selected one unless the start names another.
        ServiceLocator.getUseCaseHandler().execute(GetSelectedMenuId(this), GetSelectedMenuId.RequestValues(ujetContext.menuKey), MenuIdCallback(this))
        audibleMessages = AudibleMessageController(this, ServiceLocator.getUseCaseHandler(),
            GetAudibleMessages(ServiceLocator.getCallManager(this), ServiceLocator.getCommunicationManager(this)))
        pushReceiver.listener = pushListener
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver.receiver, IntentFilter("co.lorbemex.broadcast.call.push"))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val menuId = intent?.getIntExtra(EXTRA_MENU_ID, 0) ?: 0
        val callId = intent?.getIntExtra(EXTRA_CALL_ID, 0) ?: 0
        voicemailReason = intent?.getStringExtra(EXTRA_VOICEMAIL_REASON)
        notificationHelper?.startForegroundNotification(getString(R.string.ujet_incall_connecting))
        if (menuId > 0) {
            this.menuId = menuId
            val recordingPermission = getSharedPreferences(INTERNAL_PREFERENCES, Context.MODE_PRIVATE)
                .getString("recording_permission_status", null) ?: "recording_permission_not_asked"
            callManager?.createCall(menuId, voicemailReason, recordingPermission)
            // The call screen: UjetActivity shows InCallFragment while this service runs.
            UjetActivity.start(this)
        } else if (callId > 0) {
            callManager?.validateCallId(callId)
            UjetActivity.start(this)
        } else if (callManager?.ongoingCall == null) {
            Logger.warning("No menu to call for")
            stopSelf()
        }
        return Service.START_NOT_STICKY
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver.receiver)
        callManager?.let {
            it.paused = true
            it.setActive(false)
            it.endCall(null, null)
        }
        audibleMessages?.stopPlayback()
        if (callState.speakerOn) { callState.speakerOn = false; applySpeakerState() }
        disconnectTransport()
        super.onDestroy()
    }

    /**
     * Connects the transport once the call is connected; the status is shown in the notification
     * and on the call screen.
     */
    fun processCall(call: Call2) {
        val status = call.status ?: return
        if ((status == CallStatus.Connected || status == CallStatus.VaConnected) && transport == null) {
            val factory = EntryPointFactory.provideEntryPoint(CallTransportFactory::class.java)
            transport = factory.createCallTransport(this, call.id, transportListener,
                VoipTokenFetcher(apiManager, call.id), DefaultLogger).also { it.connect() }
            audibleMessages?.stopPlayback()
            inCallState.timestamp = SystemClock.elapsedRealtime()
            applyMuteState()
        }
        notificationHelper?.updateContentText(when {
            call.isVoicemail -> getString(R.string.ujet_incall_voicemail)
            status == CallStatus.Connected || status == CallStatus.VaConnected -> getString(R.string.ujet_common_call)
            else -> getString(R.string.ujet_incall_connecting)
        })
        showCallState(call)
    }

    /**
     * Tells the call screen's presenter the call's state, whether the screen was bound before the
     * call came or after: a queued call shows its wait text, a ringing or voicemail call its
     * controls, each with the hang-up; a connected call's timer counts from the transport's connection.
     */
    private fun showCallState(call: Call2) {
        val screen = callListener ?: return
        when (call.status) {
            CallStatus.Queued, CallStatus.Assigned -> {
                screen.onConnect(call)
                screen.hideView(call)
            }
            CallStatus.Connecting, CallStatus.VaAssigned, CallStatus.Voicemail -> screen.onRetry(call)
            CallStatus.Connected, CallStatus.VaConnected -> {
                if (transport != null) {
                    // The presenter reads the connect time from its own copy of the call state.
                    screen.callState?.timestamp = inCallState.timestamp
                    screen.bindListener(call)
                }
                screen.showView(call)
            }
            else -> Unit
        }
    }

    fun finishCall(reason: CallEndReason?, reasonText: String?) {
        callManager?.endCall(reason, reasonText)
        disconnectTransport()
        stopSelf()
    }

    fun applyMuteState() {
        val transport = transport ?: return
        if (callState.muted || callSettings.onHold) transport.mute() else transport.unMute()
    }

    fun applySpeakerState() {
        (getSystemService(Context.AUDIO_SERVICE) as AudioManager).isSpeakerphoneOn = callState.speakerOn
    }

    fun applyHold() = applyMuteState()

    fun applyRecording() {
        Logger.info("Call recording %s", if (callSettings.recording) "on" else "off")
    }

    fun startCobrowse(call: Call2, sessionInitiatedBy: String) = startCobrowseSession(call, sessionInitiatedBy)

    fun endCobrowseSession() = stopSession()

    fun isNetworkDisconnected(): Boolean =
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetwork == null

    private fun disconnectTransport() {
        transport?.disconnect()
        transport = null
    }

    private val transportListener = object : CallTransportListener {
        override fun onTransportStateChanged(state: CallTransportState) {
            Logger.debug("Call transport %s", state)
            if (state is CallTransportState.Failed) {
                finishCall(CallEndReason.VoipConnectionSignal, "call transport failed")
            }
        }
    }

    /**
     * Messages show on the call screen; a status change, transfer or participant leaving is read
     * from the server again, and a call to connect is checked and taken over.
     */
    private val pushListener = object : CallPushReceiver.CallPushListener {
        override fun onParticipantLeft(callId: Int, participantId: Int, message: String?) {
            callListener?.sendMessage(message)
            callManager?.refreshOngoingCall()
        }

        override fun onCallTransferred(callId: Int, message: String?) {
            callListener?.sendMessage(message)
            callManager?.refreshOngoingCall()
        }

        override fun onSmartActionRequested(commId: Int, smartActionId: Int, type: SmartActionType, message: String?) {
            localRepository.setOngoingSmartAction(smartActionId, type, true)
            // Without the call screen to show it, it waits as the ongoing request (the screen shows it when bound)
            // and a notification tells of it.
            if (callListener?.onSmartActionReceived(type) != true) {
                notificationHelper?.showNotification(SMART_ACTION_NOTIFICATION_ID, message.orEmpty())
            }
        }

        override fun onCallStatusChanged(callId: Int, status: CallStatus) {
            callManager?.refreshOngoingCall()
        }

        override fun onConnectCall(callId: Int) {
            callManager?.validateCallId(callId)
        }

        override fun onBargeIn(callId: Int, message: String?) {
            callListener?.sendMessage(message)
        }
    }

    override fun onNoOngoingCall() {
        stopSelf()
    }

    override fun onNewCall(call: Call2) {
        callManager?.setActive(true)
        customDataSender.sendCustomData(call)
        smartActionController.resumePendingSmartActions(call)
        showCallState(call)
        // The call is processed once its connecting message has played.
        audibleMessages?.play(call.id, call.isRecordingPermitted, PlayConnectingMessage(this))
    }

    override fun onCallChanged(call: Call2) {
        // Kept for its rating while it lasts (as IvrCallResponseCallback keeps it); the ended call's rating is already taken,
        // and a call still queued has no one to rate yet (one given up there, hung up or deflected, gets no survey).
        if (!call.isEnded && call.status != CallStatus.Queued) localRepository.rateRepository.saveCall(call)
        processCall(call)
    }

    override fun onCallAction(action: CallAction?, call: Call2) {
        callAction = action
        callListener?.sendRequest(action, call)
    }

    override fun onCallFinished(call: Call2?, reason: CallEndReason?, reasonText: String?) {
        Logger.info("Call %s finished", call?.id)
        callListener?.dispose()
        disconnectTransport()
        stopSelf()
    }

    override fun onCallError(message: String, code: Int, detail: String?) {
        Logger.warning("Call error %d: %s %s", code, message, detail)
        callListener?.sendNotification(message, code, detail)
        if (callManager?.ongoingCall == null) {
            stopSelf()
        }
    }

    override fun onSessionCodeCreated(sessionCode: String, deviceId: String) {
        Logger.info("Cobrowse session %s", sessionCode)
    }

    override val sessionStateListener = object : Cobrowse.SessionStateListener {
        override fun onSessionStateUpdated(state: Cobrowse.State) {
            Logger.debug("Cobrowse session %s", state)
        }
    }

    override fun onActivationRequested() {
        Cobrowse.grantActivateSessionRequest(false)
    }

    override fun onRemoteControlRequested() {
        Cobrowse.grantRemoteControlRequest(false)
    }

    override fun onSessionStopped() {
        Logger.info("Cobrowse session stopped")
    }

    override fun onEndCommunication() {
        finishCall(CallEndReason.EndUserCanceled, "communication ended")
    }

    override fun onCloseSdk() {
        finishCall(CallEndReason.EndUserCanceled, "sdk closed")
    }

    companion object {
        private const val EXTRA_MENU_ID = "menu_id"
        private const val EXTRA_CALL_ID = "call_id"
        private const val EXTRA_VOICEMAIL_REASON = "voicemail_reason"
        private const val EXTRA_AFTER_CALL = "after_call"
        private const val SMART_ACTION_NOTIFICATION_ID = 10003
        private const val INTERNAL_PREFERENCES = "co.lorbemex.android.preferences.app.internal_data"

        /**
         * Starts the call for the menu (a voicemail when a reason is given); afterCall marks a start
         * from an ended call's screen.
         */
        @JvmStatic
        fun start(context: Context, menuId: Int, voicemailReason: String?, afterCall: Boolean) {
            val intent = Intent(context, UjetCallService::class.java)
                .putExtra(EXTRA_MENU_ID, menuId)
                .putExtra(EXTRA_VOICEMAIL_REASON, voicemailReason)
                .putExtra(EXTRA_AFTER_CALL, afterCall)
            context.startService(intent)
        }

        /** Takes up a call that already exists, as an answered incoming call. */
        @JvmStatic
        fun startForCall(context: Context, callId: Int) {
            context.startService(Intent(context, UjetCallService::class.java).putExtra(EXTRA_CALL_ID, callId))
        }

        @JvmStatic
        fun startForVoicemail(context: Context, menuId: Int, voicemailReason: String?, afterCall: Boolean) =
            start(context, menuId, voicemailReason, afterCall)
    }
}
