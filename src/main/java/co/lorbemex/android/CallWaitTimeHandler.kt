/*
 * Turns a wait-time response into a deadline stored in the call repository, falling back to one
 * day on an error or empty body.
 */
package co.lorbemex.android

import kotlin.math.max

internal class CallWaitTimeHandler constructor(private val owner: ChannelSelector)
    : ApiCallback<WaitingTimeResponse> {

    companion object {
        private const val DEFAULT_WAIT_TIME = 24 * 60 * 60 // 1 day
        private const val MINIMUM_CALL_WAIT_TIME = 30
    }

    override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<WaitingTimeResponse>) {
        val body = response.body
        val waitSec = if (response.statusCode == 200 && body != null) {
            body.waitTime
        } else {
            DEFAULT_WAIT_TIME
        }
        saveWaitTime(waitSec)
    }

    override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
        saveWaitTime(DEFAULT_WAIT_TIME)
    }

    private fun saveWaitTime(backoffTime: Int) {
        // Clamped to at least 30 seconds and converted to milliseconds: a backoff of 10 gives now
        // plus 30000 ms.
        val waitTime = max(backoffTime, MINIMUM_CALL_WAIT_TIME) * 1000L
        val waitUntil = System.currentTimeMillis() + waitTime
        // The stored value is the raw backoff, not the clamped one, so 10 stays 10.
        owner.localRepository.callRepository.setValue("call_wait_time", backoffTime)
        owner.localRepository.callRepository.waitUntil = waitUntil
    }
}
