/*
 * Fetches a call access token by posting to calls/{callId}/tokens through the client's request
 * queue and parsing the reply as VoipProvider. Its token is passed to onSuccess, or onFailure is
 * called when the task fails.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.modulemanager.common.call.CallAccessTokenFetcher

class VoipTokenFetcher(
    val apiManager: UjetApiClient,
    val callId: Int
) : CallAccessTokenFetcher {
    override fun fetch(providerType: String,
                       onSuccess: (String) -> Unit,
                       onFailure: () -> Unit) {
        // A new TokenCallback per fetch keeps each caller's success and failure lambdas separate.
        val callback = TokenCallback(onSuccess, onFailure)
        val request: HttpRequest = HttpRequest.RequestBuilder(apiManager.baseUrl, "calls/{callId}/tokens", HttpMethod.Post)
            .addPathParam("callId", callId)
            .build()
        apiManager.apiRunner.enqueue(request, VoipProvider::class.java, TaskResponseHandler(callback))
    }

    class TokenCallback(private val onSuccess: (String) -> Unit,
                        private val onFailure: () -> Unit) : TaskCallback<VoipProvider> {
        override fun onTaskSuccess(o: VoipProvider) {
            val tokenProvider = o
            onSuccess(tokenProvider.token)
        }

        override fun onTaskFailure() {
            onFailure()
        }
    }
}
