/*
 * Posts the stored CallRequest to calls after an earlier task finishes, whether it succeeded or
 * failed. The result array is ignored, and the reply goes to the given ApiCallback.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

internal class CreateCallTask(
        private val apiManager: UjetApiClient,
        private val request: CallRequest,
        private val callback: ApiCallback<Call2>
) : TaskCallback<Array<Call2>> {

    override fun onTaskSuccess(result: Array<Call2>) {
        postCall()
    }

    override fun onTaskFailure() {
        postCall()
    }

    fun postCall() {
        val serializer = apiManager.serializer as JsonMapper
        val json = serializer.toJson(request)

        val httpRequest = HttpRequest.RequestBuilder(apiManager.baseUrl, "calls", HttpMethod.Post)
                .setJsonContentType(json)
                .build()
        apiManager.apiRunner.enqueue(httpRequest, Call2::class.java, callback)
    }
}
