/*
 * Handles the reply to a call-creation request. When the server says the end user already has a
 * call in progress, it fetches the in-progress calls and passes them to a CallListResponseHandler,
 * whose follow-up is a CreateCallTask that posts the CallRequest again to the fallback callback.
 * Any other response goes straight to the fallback, and transport failures go to the failure
 * callback.
 */
package co.lorbemex.android

internal class CallInProgressInterceptor(
        private val apiManager: UjetApiClient,
        private val fallbackCallback: ApiCallback<Call2>,
        private val callState: CallRequest,
        private val failureCallback: ApiCallback<Call2>
) : ApiCallback<Call2> {

    override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<Call2>) {
        // The match is on the exact error text, so any other wording takes the fallback path.
        if ("End user has a call in progress" == response.errorMessage) {
            Logger.info("End user has a call in progress")
            val createCallTask = CreateCallTask(apiManager, callState, fallbackCallback)
            val callListResponseHandler = CallListResponseHandler(apiManager, createCallTask)

            // Fetch the calls currently in progress.
            val request = HttpRequest.RequestBuilder(apiManager.baseUrl, "calls", HttpMethod.Get)
                    .addQueryParam("in_progress", true)
                    .addQueryParam("device_id", "<device_id>")
                    .build()
            apiManager.apiRunner.enqueue(request, Array<Call2>::class.java, callListResponseHandler)
        } else {
            fallbackCallback.onResponse(httpRequest, response)
        }

    }

    override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
        failureCallback.onFailure(httpRequest, throwable)
    }
}
