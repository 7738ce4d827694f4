/*
 * Receives the result of the backend request that creates a cobrowse session for one
 * communication, and on any failure logs it with a description of that communication before
 * calling onCobrowseError on the manager.
 */
package co.lorbemex.android

import java.net.HttpURLConnection

class CobrowseSessionCallback(val manager: BaseCommunicationService,
                              val communication: Communication) : ApiCallback<String> {

  override fun onResponse(request: HttpRequest, response: HttpResponse<String>) {
    // Only 200 counts as success, so 201 or 204 also take the error path.
    if (response.statusCode != HttpURLConnection.HTTP_OK) {
      Logger.warning("Failed to create cobrowse session for "
          + BaseCommunicationService.describeCommunication(manager, communication)
          + " on the backend: " + response.statusCode + ", " + response.rawBody)
      BaseCommunicationService.onCobrowseError(manager)
    }
  }

  override fun onFailure(request: HttpRequest, throwable: Throwable) {
    Logger.warning(throwable, "Failed to create cobrowse session for "
        + BaseCommunicationService.describeCommunication(manager, communication)
        + " on the backend: " + throwable.message)
    BaseCommunicationService.onCobrowseError(manager)
  }
}
