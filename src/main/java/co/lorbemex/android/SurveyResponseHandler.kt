/*
 * Maps a Survey API result onto a simple callback. Only status 200 with a body reaches onSuccess.
 * An empty 200 body, any other status and a transport failure all end in onError, and the last two
 * are also logged.
 */
package co.lorbemex.android

internal class SurveyResponseHandler(private val callback: Callback<Survey>) : ApiCallback<Survey> {
    override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<Survey>) {
        when(response.statusCode){
            200 -> {
                if (response.body != null) {
                    callback.onSuccess(response.body)
                } else {
                    callback.onError()
                }
            }
            else -> {
                // NotExpected
                Logger.warning("Not expected response code: %d, message: %s",
                        response.statusCode, response.errorMessage)
                callback.onError()
            }
        }
    }

    override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
        Logger.error(throwable, "Failed to get Survey Response")
        callback.onError()
    }
}
