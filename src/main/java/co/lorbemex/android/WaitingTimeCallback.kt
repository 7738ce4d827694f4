/*
 * Receives estimated chat and call wait times, caches them and shows them on the presenter's view.
 */
package co.lorbemex.android

class WaitingTimeCallback(private val services: MenuPresenter) : ApiCallback<WaitingTimeResponse> {
  override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<WaitingTimeResponse>) {
    val waitingTimeResponse = response.body
    val code = response.statusCode
    // Only a 200 status with a parsed body counts as success; the values are stored even when the
    // view is inactive, so storage does not depend on the view's state.
    if (code == 200 && waitingTimeResponse != null) {
      val chatWaitTime = waitingTimeResponse.chatWaitTime()
      services.localRepository.chatRepository.putInt("chat_wait_time", chatWaitTime)
      val callWaitTime = waitingTimeResponse.callWaitTime()
      services.localRepository.callRepository.putInt("call_wait_time", callWaitTime)
      if (services.view.isActive()) {
        services.view.showChatWaitTime(chatWaitTime)
        services.view.showCallWaitTime(callWaitTime)
      }
    } else {
      // On any other status, and in onFailure, the cached values are left as they were and the
      // view, if active, gets 86400 for both times.
      Logger.warning("displayWaitingTime error with code [%d]", code)
      if (services.view.isActive()) {
        services.view.showChatWaitTime(86400)
        services.view.showCallWaitTime(86400)
      }
    }
  }

  override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
    Logger.warning(throwable, "displayWaitingTime error")
    if (services.view.isActive()) {
      services.view.showChatWaitTime(86400)
      services.view.showCallWaitTime(86400)
    }
  }
}
