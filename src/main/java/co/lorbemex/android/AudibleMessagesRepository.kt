package co.lorbemex.android

import java.lang.ref.WeakReference

/**
 * Callers get onSuccess only with a non-null body; every other outcome becomes onFailure.
 */
class AudibleMessagesRepository(val apiManager: ApiClient) : AudibleMessagesSource {

    override fun fetchAudibleMessages(language: String, callback: Callback<PromptStrings>) {
        val fetchCallback = AudibleMessageCallback(callback)

        // apiManager must be a UjetApiClient; any other ApiClient makes this cast throw.
        val apiClient = apiManager as UjetApiClient
        val param = HttpRequest.RequestBuilder(apiClient.baseUrl, "audible_messages/{lang}", HttpMethod.Get)
            .addPathParam("lang", language)
            .build()

        apiClient.apiRunner.enqueue(param, PromptStrings::class.java, fetchCallback)
    }

    override fun fetchAudibleMessageQueue(language: String, menuId: Int, callback: Callback<CallWaitingContainer>) {
        val fetchCallback = AudibleQueueCallback(callback)

        val apiClient = apiManager as UjetApiClient
        val param = HttpRequest.RequestBuilder(apiClient.baseUrl, "audible_messages/queue/{lang}/{menuId}", HttpMethod.Get)
            .addPathParam("lang", language)
            .addPathParam("menuId", menuId)
            .build()

        apiClient.apiRunner.enqueue(param, CallWaitingContainer::class.java, fetchCallback)
    }

    override fun storeAudibleMessage(language: String, prompts: PromptStrings) {
        // Messages are not stored locally.
    }

    class AudibleMessageCallback(val callback: Callback<PromptStrings>) : ApiCallback<PromptStrings> {

        override fun onResponse(request: HttpRequest, response: HttpResponse<PromptStrings>) {
            // A missing body counts as failure whatever the status code.
            val prompts = response.body

            if (prompts != null) {
                callback.onSuccess(prompts)
            } else {
                callback.onFailure()
            }
        }

        /**
         * The error is dropped because Callback.onFailure takes no argument.
         */
        override fun onFailure(request: HttpRequest, error: Throwable) {
            callback.onFailure()
        }
    }

    class AudibleQueueCallback(val callback: Callback<CallWaitingContainer>) : ApiCallback<CallWaitingContainer> {

        override fun onResponse(request: HttpRequest, response: HttpResponse<CallWaitingContainer>) {
            val waitingContainer = response.body

            if (waitingContainer != null) {
                callback.onSuccess(waitingContainer)
            } else {
                callback.onFailure()
            }
        }

        override fun onFailure(request: HttpRequest, error: Throwable) {
            callback.onFailure()
        }
    }

    companion object {
        /**
         * Held weakly, so this reference does not keep the repository alive.
         */
        var instance: WeakReference<AudibleMessagesRepository>? = null
    }
}
