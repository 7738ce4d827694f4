/*
 * Logs how the pre-session smart action status request ended: info on status 200, a warning with
 * the code on any other status, and an error with the throwable when the request fails outright.
 */
package co.lorbemex.android

class PreSessionStatusCallback : ApiCallback<Map<*, *>?> {
    override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<Map<*, *>?>) {
        val statusCode = response.statusCode
        if (statusCode == 200) {
            Logger.info("Sent pre session smart action status request")
        } else {
            Logger.warning(
                "Failed to send pre session smart action status request with code : %d",
                statusCode
            )
        }
    }

    override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
        Logger.error(throwable, "Sending pre session smart action status request failed")
    }
}
