/*
 * Adapts the HTTP reply to a survey submission into a Callback<String>. Only status 200 with a
 * non-null body yields onSuccess with that body. Any other status is logged with its error
 * message, a transport failure is logged with its throwable, and all of these end in onError.
 */
package co.lorbemex.android

/**
 * @hide
 */
class SurveyResponseCallback(private val callback: Callback<String>) : ApiCallback<String> {
    override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<String>) {
        val statusCode = response.statusCode
        if (statusCode == 200) {
            val responseBody = response.body
            if (responseBody != null) {
                callback.onSuccess(responseBody)
            } else {
                callback.onError()
            }
        } else {
            Logger.warning(
                "Not expected response code: %d, message: %s",
                statusCode,
                response.errorMessage
            )
            callback.onError()
        }
    }

    override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
        Logger.error(throwable, "Failed to send Survey")
        callback.onError()
    }
}
