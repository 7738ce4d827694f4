/*
 * Persists the wait time from a wait-time request and computes the epoch-millisecond moment until
 * which to wait.
 */
package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository

class CallWaitTimeCallback2(private val preferences: LocalRepository.WaitTimeRepository) :
  ApiCallback<WaitingTimeResponse> {

  override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<WaitingTimeResponse>) {
    val body = response.body
    // Without a usable response the wait time falls back to one day, in seconds
    val waitTime =
      if (response.statusCode == 200 && body != null) body.waitTime else 86400
    saveWaitTime(waitTime)

  }

  override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
    saveWaitTime(86400)
  }

  fun saveWaitTime(waitTime: Int) {
    val currentTime = System.currentTimeMillis()

    // The expiry uses at least 30 seconds, but the stored value is not clamped: a wait time of 10
    // saves 10 and expires at now plus 30000 ms.
    val expiry = currentTime + Math.max(30, waitTime) * 1000L
    preferences.putInt("call_wait_time", waitTime)
    preferences.waitUntil = expiry
  }

}
