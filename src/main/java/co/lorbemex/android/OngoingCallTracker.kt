/*
 * Tracks one ongoing call against the API: it creates calls, validates call ids handed to it,
 * polls the current call while active, and ends calls by mapping their status to an update
 * request. ongoingCall is the shared state. nextMenuId, nextVoicemail and nextCallId record a call
 * about to replace it, and they decide whether finishing notifies the listener. Except when the
 * ongoing call is a voicemail, switching calls runs finishOngoingCall first and starts the
 * follow-up from its callback. That callback runs after the server answers, the request fails, or
 * retries run out. Async responses are checked against current state when they arrive, so stale
 * fetches and superseded create requests are dropped.
 */
package co.lorbemex.android

import android.text.TextUtils
import co.lorbemex.android.common.TaskCallback
import java.util.Locale

class OngoingCallTracker(
    val apiManager: UjetApiClient,
    private val callFactory: CallManager
) {
    var listener: CallListener? = null
    /**
     * Null means no call: ending, refreshing and polling then do nothing, and finishOngoingCall
     * runs its callback at once.
     */
    var ongoingCall: Call2? = null
    /**
     * Counts status re-requests while finishing a call; reset when each finish starts.
     */
    var retryCount = 0
    /**
     * Menu of the latest create request. startCreateCall rechecks it, together with nextVoicemail,
     * to drop superseded requests, and a non-zero value keeps onCallFinished from notifying the
     * listener.
     */
    var nextMenuId = 0
    /**
     * Id of a call being validated to replace the ongoing one; it is cleared when that call is
     * received, skipped or not found.
     */
    var nextCallId = 0
    var nextVoicemail: String? = null
    /**
     * Gates polling: scheduleRefresh and poll responses do nothing while it is false, and
     * onCallFinished clears it.
     */
    @JvmField
    var active = false
    var paused = false

    fun createCall(menuId: Int, voicemail: String?, recordingPermission: String) {
        if (menuId == 0) {
            listener?.onCallError("No menu id to create a call", 0, null)
            return
        }

        if (isSameCall(menuId, voicemail)) {
            Logger.verbose("Already creating a call with menu: %d, voicemail: %s",
                menuId, voicemail)
            return
        }

        if (TextUtils.isEmpty(voicemail)) {
            Logger.info("Create a call with menu id: %d", menuId)
        } else {
            Logger.info("Create a voicemail with menu id: %d, voicemail: %s",
                menuId, voicemail)
        }
        // These are recorded before any async work so a later createCall can supersede this one.
        // Example: createCall(5) and then createCall(7) while the old call is finishing; when the
        // first task runs, nextMenuId is 7, so menu 5 is skipped.
        nextMenuId = menuId
        nextVoicemail = voicemail

        val createCallTask = Runnable {
            startCreateCall(this, menuId, voicemail, recordingPermission)
        }
        if (ongoingCall == null) {
            // Create a call if there is no ongoing call
            createCallTask.run()
        } else {
            // Cancel the ongoing first
            finishOngoingCall(null, null, createCallTask)
        }
    }

    /**
     * Turning this on starts a poll chain through scheduleRefresh; turning it off makes pending
     * polls stop at their next check.
     */
    fun setActive(active: Boolean) {
        this.active = active
        if (active) {
            scheduleRefresh()
        }
    }

    fun scheduleRefresh() {
        if (!active) {
            return
        }

        // The status ordinal, or -1 with no call. Ordinals below 6 poll every 5 seconds and others
        // every 30; for example, no call gives -1 and a 5 second delay.
        val rank = ongoingCall?.status?.ordinal ?: -1

        val delay: Long
        if (rank < 6) {
            delay = 5_000
        } else {
            delay = 30_000
        }

        // Schedule the next fetch
        BackgroundExecutor.schedule({ pollOngoingCall(this) }, delay)
    }

    fun endCall(reason: CallEndReason?, reasonText: String?) {
        if (ongoingCall == null) {
            return
        }

        finishOngoingCall(reason, reasonText, null)
    }

    /**
     * Sends the end request, then clears the call locally through onCallFinished without waiting.
     * The callback waits for the server outcome. A missing or already ended call runs the callback
     * immediately.
     */
    fun finishOngoingCall(reason: CallEndReason?, reasonText: String?, callback: Runnable?) {
        val call = ongoingCall
        if (call != null && !call.isEnded) {
            val callId = ongoingCall?.id
            Logger.info("Finish the ongoing call %d", callId)
            // Reset on each finish so every finish gets its own three retries.
            retryCount = 0

            // Make the cancelling call
            val finishCallback: ApiCallback<Call2> = object : ApiCallback<Call2> {
                override fun onResponse(request: HttpRequest, response: HttpResponse<Call2>) {
                    val finishedCall = response.body
                    if (finishedCall != null) {
                        listener?.onCallChanged(finishedCall)
                        // Finished or Failed ends the exchange. Otherwise the request is re-sent
                        // with the status the server reported, passing this same handler. Retries
                        // happen at counts 0, 1 and 2, so up to four update requests go out before
                        // a fourth non-final reply gives up and runs the callback.
                        if (finishedCall.status == CallStatus.Finished ||
                            finishedCall.status == CallStatus.Failed) {
                            // Hangup the call, regardless the success response
                            callback?.run()
                        } else if (retryCount++ < 3) {
                            // If we are not seeing the finished or failed,
                            // request the status update again
                            endCallWithStatus(reason, reasonText, finishedCall.id,
                                finishedCall.status, this)
                            // The retry path returns early, so it notifies here; each response
                            // with or without a body notifies exactly once.
                            UserDataCleaner.notifyCallbackFinished()
                            return
                        } else {
                            // Just give up after retrying 3 times
                            callback?.run()
                        }
                    } else {
                        Logger.warning("Failed to cancel the call %d by %s",
                            callId, response.errorMessage)
                        callback?.run()
                    }

                    UserDataCleaner.notifyCallbackFinished()
                }

                override fun onFailure(request: HttpRequest, throwable: Throwable) {
                    Logger.debug(throwable, "Failed to cancel the call %d", callId)
                    callback?.run()
                }
            }

            // Cancel the current call
            ongoingCall?.let { ongoingCall ->
                endCallWithStatus(reason, reasonText, ongoingCall.id,
                    ongoingCall.status ?: return, finishCallback)
                // This runs before the response arrives, so ongoingCall is already null and active
                // false while the request is in flight. Any callback then acts on that cleared
                // state.
                onCallFinished(this@OngoingCallTracker.ongoingCall ?: return, reason, reasonText)
            }
        } else {
            callback?.run()
        }
    }

    /**
     * Logs which follow-up exists, if any, then stops polling and drops the call.
     */
    fun onCallFinished(call: Call2, reason: CallEndReason?, reasonText: String?) {
        if (nextCallId > 0) {
            Logger.info("Call %d finished, next call %d", call.id, nextCallId)
        } else if (nextMenuId > 0) {
            Logger.info("Call %d finished, creating next call with menu %d, voicemail %s",
                call.id, nextMenuId, nextVoicemail)
        } else {
            Logger.info("Call %d finished as %s", call.id, call.status.value, call.failReason)
        }
        active = false
        // Only notify when no other call follows the finished one
        if (nextCallId == 0 && nextMenuId == 0) {
            listener?.onCallFinished(ongoingCall, reason, reasonText)
        }
        ongoingCall = null
    }

    /**
     * Queued or Assigned becomes Failed with EndUserAbandoned, ignoring reason but keeping
     * reasonText. Connected or VaConnected becomes Finished. Any other status uses reason when
     * given, else EndUserCanceled if cancelable, else Finished. Example: Queued with any reason
     * still sends EndUserAbandoned.
     */
    fun endCallWithStatus(reason: CallEndReason?, reasonText: String?, id: Int,
                                  status: CallStatus, callback: ApiCallback<Call2>) {
        // Submit the cancel request
        if (status == CallStatus.Queued || status == CallStatus.Assigned) {
            apiManager.updateCall(id, CallStatusRequest(CallStatus.Failed,
                CallEndReason.EndUserAbandoned, reasonText), callback)
        } else if (status == CallStatus.Connected || status == CallStatus.VaConnected) {
            apiManager.updateCall(id, CallStatusRequest(CallStatus.Finished,
                null, null), callback)
        } else {
            if (reason != null) {
                apiManager.updateCall(id, CallStatusRequest(CallStatus.Failed,
                    reason, reasonText), callback)
            } else if (status.isCancelable) {
                apiManager.updateCall(id, CallStatusRequest(CallStatus.Failed,
                    CallEndReason.EndUserCanceled, null), callback)
            } else {
                apiManager.updateCall(id, CallStatusRequest(CallStatus.Finished,
                    null, null), callback)
            }
        }
    }

    /**
     * Checks if the concerned created call is valid and can be connected.
     * @param concernedCallId - a created call id to check
     */
    fun validateCallId(concernedCallId: Int) {
        Logger.debug("Validating the call %d, current: %d, concerned: %d",
            concernedCallId, ongoingCall?.id ?: 0, nextCallId)

        // There are three cases: no ongoing call, so fetch and adopt; the same id, so only
        // refresh; a different id, so fetch, check, then replace.
        if (ongoingCall == null) {
            // We don't have an ongoing call,
            // verify the new call is valid one

            nextCallId = concernedCallId
            // Get the call
            apiManager.getCall(concernedCallId, TaskResponseHandler(object : TaskCallback<Call2> {
                override fun onTaskSuccess(newCall: Call2) {
                    onCallReceived(this@OngoingCallTracker, newCall)
                }

                override fun onTaskFailure() {
                    // Reset the next call id
                    nextCallId = 0
                    listener?.onCallError(String.format(
                        Locale.US, "Call %d doesn't exists", concernedCallId),
                        0, null)
                }
            }))
        } else if (ongoingCall!!.id == concernedCallId) {
            // Just refresh the ongoing call
            refreshOngoingCall()
        } else {
            nextCallId = concernedCallId

            // Check if the upcoming call is a valid one
            apiManager.getCall(concernedCallId, TaskResponseHandler(object : TaskCallback<Call2> {
                override fun onTaskSuccess(newCall: Call2) {
                    if (newCall.isVoicemail || newCall.isEnded) {
                        // Skip the voicemail or ended call
                        nextCallId = 0
                        Logger.info("Skip the call %d because %s",
                            newCall.id, newCall.status.name)
                        return
                    }

                    // An ongoing voicemail is replaced directly without ending it. Any other
                    // ongoing call is finished first, and the new call is adopted from the finish
                    // callback.
                    if (ongoingCall != null && ongoingCall!!.isVoicemail) {
                        onCallReceived(this@OngoingCallTracker, newCall)
                    } else {
                        finishOngoingCall(null, null,
                            object : Runnable {
                                override fun run() {
                                    onCallReceived(this@OngoingCallTracker, newCall)
                                }
                            })
                    }
                }

                override fun onTaskFailure() {
                    nextCallId = 0
                    // ongoingCall may have been cleared while the fetch ran. In that case the
                    // listener is told the flow finished with no call.
                    if (ongoingCall == null) {
                        listener?.onCallFinished(null, null, null)
                    }

                    Logger.warning("Ignore the new call %d because not exists",
                        concernedCallId)
                }
            }))
        }
    }

    /**
     * This is a no-op without an ongoing call; the result is applied only if that call is still
     * current.
     */
    fun refreshOngoingCall() {
        ongoingCall?.let { ongoingCall ->
            apiManager.getCall(ongoingCall.id, TaskResponseHandler(object : TaskCallback<Call2> {
                override fun onTaskSuccess(refreshedCall: Call2) {
                    onCallRefreshed(this@OngoingCallTracker, refreshedCall)
                }

                override fun onTaskFailure() {
                    listener?.onCallError("Failed to get the ongoing call", 0,
                        null)
                }
            }))
        }
    }

    /**
     * Voicemails compare only by emptiness, so menu 5 with voicemail "a" and menu 5 with voicemail
     * "b" count as the same call.
     */
    fun isSameCall(menuId: Int, voicemail: String?): Boolean {
        return nextMenuId == menuId
                && TextUtils.isEmpty(nextVoicemail) == TextUtils.isEmpty(voicemail)
    }

    companion object {
        /**
         * Adopts newCall, announces it, fetches voice_call virtual agent settings for its menu and
         * language, and finishes it at once if it has already ended. Only ids at least the ongoing
         * id, or 0 with no call, pass: with ongoing 10, call 9 is ignored but 10 is accepted
         * again.
         */
        internal fun onCallReceived(manager: OngoingCallTracker, newCall: Call2) {
            // Ignore calls older than the ongoing one
            if (newCall.id >= (manager.ongoingCall?.id ?: 0)) {
                manager.ongoingCall = newCall
                // The pending validation is cleared only when this is the call it was waiting for.
                if (newCall.id == manager.nextCallId) {
                    manager.nextCallId = 0
                }
                manager.listener?.onNewCall(newCall)
                val menuId = newCall.menuId
                val lang = newCall.language
                manager.apiManager.getVirtualAgentSettings(menuId, lang, "voice_call",
                    CallMenuCallback(menuId, lang, manager))
                if (newCall.isEnded) {
                    manager.onCallFinished(newCall, CallEndReason.fromCode(newCall.failReason), null)
                }
            }
        }

        private fun onCallRefreshed(manager: OngoingCallTracker, refreshedCall: Call2) {
            val ongoingCall = manager.ongoingCall
            // Responses for any other call are dropped, such as a poll that returns after a
            // replacement.
            if (ongoingCall != null && ongoingCall.id == refreshedCall.id) {
                // Settings are refetched only when selectedMenuId changes.
                if (manager.ongoingCall?.selectedMenuId != refreshedCall.selectedMenuId) {
                    val menuId = refreshedCall.selectedMenuId
                    val lang = refreshedCall.language
                    manager.apiManager.getVirtualAgentSettings(menuId, lang, "voice_call",
                        CallMenuCallback(menuId, lang, manager))
                }
                manager.ongoingCall = refreshedCall
                manager.listener?.onCallChanged(refreshedCall)
                if (refreshedCall.isEnded) {
                    manager.onCallFinished(refreshedCall, CallEndReason.fromCode(refreshedCall.failReason), null)
                }
            }
        }

        private fun startCreateCall(manager: OngoingCallTracker, menuId: Int, voicemail: String?,
                                    recordingPermission: String) {
            // Skip when another call request replaced this one meanwhile
            if (manager.isSameCall(menuId, voicemail)) {
                // Creation starts with fetching VoIP providers; CallCreateCallback receives the
                // menu and voicemail this request was made for.
                val callFactory = manager.callFactory
                callFactory.fetchVoipProviders(CallFlowCallback(callFactory, voicemail, menuId,
                    recordingPermission, CallCreateCallback(manager, menuId, voicemail)))
            }
        }

        /**
         * active is checked when the poll fires and again when the response arrives, since the
         * call may have finished meanwhile. Only a successful fetch reschedules, so a missing call
         * or a failed fetch ends the chain until scheduleRefresh runs again.
         */
        private fun pollOngoingCall(manager: OngoingCallTracker) {
            if (!manager.active) {
                return
            }
            manager.ongoingCall?.let { ongoingCall ->
                manager.apiManager.getCall(ongoingCall.id, TaskResponseHandler(object : TaskCallback<Call2> {
                    override fun onTaskSuccess(refreshedCall: Call2) {
                        if (manager.active) {
                            onCallRefreshed(manager, refreshedCall)
                            manager.scheduleRefresh()
                        }
                    }

                    override fun onTaskFailure() {
                        if (manager.active) {
                            manager.listener?.onCallError("Failed to get the ongoing call", 0, null)
                        }
                    }
                }))
            }
        }
    }

    /**
     * Every onCallError call here passes 0 for the code and null for the detail.
     */
    interface CallListener {
        fun onNoOngoingCall()

        fun onNewCall(call: Call2)

        fun onCallFinished(call: Call2?, reason: CallEndReason?, reasonText: String?)

        fun onCallAction(action: CallAction?, call: Call2)

        fun onCallError(message: String, code: Int, detail: String?)

        fun onCallChanged(call: Call2)
    }

}
