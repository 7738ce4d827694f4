/*
 * Logs the outcome of sending an in-session smart action status. Status 200 is logged as info, and
 * any other code or a transport failure as a warning. The message holds the communication type and
 * id, the smart action id and the status. It is built once at construction and reused by both
 * callbacks.
 */
package co.lorbemex.android

internal class SmartActionStatusCallback(
    communicationType: String,
    communicationId: Int,
    smartActionId: Int,
    status: String,
) : ApiCallback<Map<*, *>> {
    private val logMessage = "communication: $communicationType/$communicationId, smartActionId: $smartActionId, status: $status"

    override fun onResponse(request: HttpRequest, response: HttpResponse<Map<*, *>>) {
        if (response.statusCode == 200) {
            Logger.info("Sent in session smart action status request, $logMessage")
        } else {
            Logger.warning("Failed to send in session smart action status request with code : ${response.statusCode}, $logMessage")
        }
    }

    override fun onFailure(request: HttpRequest, error: Throwable) {
        Logger.warning(error, "Sending in session smart action status request failed, $logMessage")
    }
}
