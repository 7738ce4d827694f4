/*
 * Drives the incoming scheduled call screen. onIncomingCall acts on an answer already given;
 * otherwise it shows cached call data, fetches the call through CallTaskCallback and starts a
 * 60-second timeout that cancels the call unless acceptCall runs first. Cancelling sends a Failed
 * status with an EndUserRejected reason. Whatever the outcome, cancelling clears the cached call
 * and marks it canceled in KVS. A cancelled call with type code 2 and a menu saves the selected
 * menu instead of closing here.
 */
package co.lorbemex.android

import android.os.Handler
import android.os.Looper
import co.lorbemex.android.data.LocalRepository

class ScheduledCallHandler(
    val ujetContext: AppPreferences,
    @JvmField val localRepository: LocalRepository,
    val callService: UjetApiClient,
    val callView: IncomingCallView,
    val useCaseHandler: UseCaseExecutor,
    val chatRequest: SaveSelectedMenu,
    val callId: Int,
    var userResponse: IncomingCallStatus?
) {

    /**
     * Makes startTimeout run at most once per handler.
     */
    var timeoutScheduled = false
    var timeoutHandler: Handler? = null
    /**
     * Set only by acceptCall; onTimeout checks it so an accepted call is not cancelled by the
     * timer.
     */
    var cancelled = false
    /**
     * Set after a timeout has sent the cancel request; it is a plain field for Java callers.
     */
    @JvmField var timedOut = false
    /**
     * Keeps showProgress from being called on more than one applyCall.
     */
    var alreadyShown = false

    fun onIncomingCall() {
        if (userResponse === IncomingCallStatus.CallAccepted) {
            acceptCall()
        } else if (userResponse === IncomingCallStatus.CallDeclined) {
            declineCall()
        } else {
            // A callId of 0 means no id was given, so the view closes without a fetch or a timer.
            if (callId == 0) {
                dismissView()
                Logger.warning("Incoming call id is not set")
                return
            }

            // Init from local repository call
            localRepository.getCall()?.run {
                if (id == callId) {
                    applyCall(this)
                }
            }

            // Get call
            callService.getCall(callId, TaskResponseHandler(CallTaskCallback(this)))

            startTimeout()
        }
    }

    fun applyCall(call: Call2) {
        // A final status clears the state the same way clearCallState does, then closes the view.
        if (call.getStatus().isFinal()) {
            // Clear state
            localRepository.setCall(null)
            localRepository.setKVS(KvsKey.IncomingCallCanceled, "yes")

            dismissView()
            Logger.info("Call was already finished")
            return
        }

        // Nothing below touches the view once it has detached.
        if (!callView.isViewAttached) return
        callView.setLoading(true)
        val agent = call.agent
        if (agent != null) {
            callView.showTitle(agent.getDisplayName())
        } else {
            callView.showRetry()
        }
        // Progress is shown only on the first apply; a later apply, such as the fetch result after
        // the cached call, skips it.
        if (!alreadyShown) {
            callView.showProgress()
        }
        alreadyShown = true
    }

    private fun onTimeout() {
        if (cancelled) return
        // The cancel request is sent before the view closes, and timedOut is set after both.
        cancelScheduledCall()
        dismissView()
        timedOut = true
        Logger.info("Canceled the scheduled call %d by timeout", callId)
    }

    fun cancelScheduledCall() {
        val request = CallStatusRequest(
            CallStatus.Failed,
            CallEndReason.EndUserRejected,
            "The incoming scheduled call is canceled by end user"
        )
        callService.updateCall(callId, request, object : ApiCallback<Call2> {
            override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<Call2>) {
                // The state is cleared on every response, before the status is checked.
                clearCallState(this@ScheduledCallHandler)
                if (response.statusCode == 200) {
                    Logger.info("Succeeded to cancel the scheduled call: %d", callId)
                    val call = response.body
                    if (call == null) {
                        dismissView()
                        return
                    }
                    // For type code 2 with a positive menu id, the menu is saved and the method
                    // returns before dismissView, so this path does not close the view itself.
                    if (call.getTypeCode() == 2) {
                        val menuId = call.getSelectedMenuId()
                        if (menuId > 0) {
                            useCaseHandler.execute(
                                chatRequest,
                                SaveSelectedMenu.RequestValues(menuId, ujetContext.sessionId),
                                SaveSelectedMenuCallback(this@ScheduledCallHandler)
                            )
                            return
                        }
                    }
                    dismissView()
                } else {
                    dismissView()
                    Logger.info(
                        "Failed to cancel the scheduled call: %d with http code: %d",
                        callId, response.statusCode
                    )
                }
            }

            // A transport failure also clears the state, and hides progress before closing an
            // attached view.
            override fun onFailure(httpRequest: HttpRequest, t: Throwable) {
                clearCallState(this@ScheduledCallHandler)
                if (callView.isViewAttached) {
                    callView.hideProgress()
                    callView.close()
                }
                Logger.warning(
                    t,
                    "Failed to cancel the scheduled call: %d",
                    callId
                )
            }
        })
    }

    fun dismissView() {
        if (callView.isViewAttached) {
            callView.close()
        }
    }

    fun acceptCall() {
        cancelled = true
        // Removing with null drops every pending post on this handler, which includes the timeout;
        // the handler is null if no timeout was started.
        timeoutHandler?.removeCallbacksAndMessages(null)
        if (callView.isViewAttached) {
            callView.showEmpty()
            callView.showMessage(callId)
        }
    }

    /**
     * A tap on the incoming-call screen answers the call.
     */
    fun handleClick() {
        acceptCall()
    }

    fun declineCall() {
        if (callView.isViewAttached) {
            callView.setLoading(false)
        }
        // Declining goes through the same server cancel as a timeout, but without setting
        // timedOut.
        cancelScheduledCall()
    }

    fun startTimeout() {
        if (timeoutScheduled) return
        timeoutScheduled = true
        // Posting to the main looper runs onTimeout on the main thread after 60000 ms.
        timeoutHandler = Handler(Looper.getMainLooper()).apply {
            postDelayed(
                { onTimeout() },
                60000L
            )
        }
    }

    companion object {
        @JvmStatic
        fun clearCallState(callHandler: ScheduledCallHandler) {
            callHandler.localRepository.setCall(null) // Clear current call state
            callHandler.localRepository.setKVS(KvsKey.IncomingCallCanceled, "yes")
        }
    }
}
