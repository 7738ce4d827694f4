/*
 * Handles the result of a request for a CallAction tied to one menu and language. The tracker's
 * listener is notified only when it and an ongoing call both exist, even if the body is null. A
 * transport failure is only logged.
 */
package co.lorbemex.android

internal class CallMenuCallback(
  private val menuId: Int,
  private val language: String?,
  private val host: OngoingCallTracker
) : ApiCallback<CallAction> {
  override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<CallAction>) {
    val action = response.body
    if (action == null) {
      Logger.warning(
        "Failed to get virtual agent settings for menu %d and language \"%s\": %s",
        menuId,
        language,
        response.rawBody
      )
    }

    // Both values are read when the response arrives, not at construction, so a call that ended in
    // the meantime suppresses the callback.
    val ongoingCall = host.ongoingCall
    val callback = host.listener
    if (ongoingCall != null && callback != null) {
      callback.onCallAction(action, ongoingCall)
    }
  }

  override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
    Logger.warning(
      throwable,
      "Failed to get virtual agent settings for menu %d and language \"%s\"",
      menuId,
      language
    )
  }
}
