/*
 * Fires once from a timer to fetch call deflections for a call. run hands the HTTP request to
 * BackgroundExecutor, so the timer thread does not wait for it. It then makes the presenter's call
 * state visible and cancels the presenter's timer. The reply goes to a CallDeflectionCallback
 * tagged with requestId.
 */
package co.lorbemex.android

import co.lorbemex.android.data.model.CallDeflection
import java.util.TimerTask

/**
 * A [TimerTask] that requests the call deflections.
 */
internal class DeflectionTimerTask(
    private val owner: CallPresenter,
    private val callId: Int,
    private val requestId: Int
) : TimerTask() {

    override fun run() {
        BackgroundExecutor.execute { requestDeflections(owner, callId, requestId) }
        // These run right after the request is handed off, without waiting for it to finish.
        owner.callState?.setVisible(true)
        owner.cancelTimer()
    }

    companion object {
        /**
         * Builds a GET on calls/{call_id}/deflections with callId filled into the path and
         * enqueues it, decoding the reply as CallDeflection.
         */
        private fun requestDeflections(presenter: CallPresenter, callId: Int, requestId: Int) {
            val apiManager = presenter.apiManager
            val apiCallback = CallDeflectionCallback(presenter, requestId)
            val request = HttpRequest.RequestBuilder(apiManager.baseUrl, "calls/{call_id}/deflections", HttpMethod.Get)
                .addPathParam("call_id", callId)
                .build()
            apiManager.apiRunner.enqueue(request, CallDeflection::class.java, apiCallback)
        }
    }
}
