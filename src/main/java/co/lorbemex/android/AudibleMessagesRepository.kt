/*
 * Fetches audible prompt strings from the server and hands them to the caller's Callback. One load
 * gets all prompts for a language; the other gets the queue messages for a language and a menu.
 * Both build a GET request on the client's base URL, fill the path placeholders and enqueue it.
 * The nested callbacks then pass on the parsed body. Saving does nothing, so every load goes to
 * the network.
 */
package co.lorbemex.android

import java.lang.ref.WeakReference

/**
 * Callers get onSuccess only with a non-null body; every other outcome becomes onError.
 */
class AudibleMessagesRepository(val apiManager: ApiClient) : AudibleMessageRepository {

    override fun loadAudibleMessages(language: String, callback: Callback<PromptStrings>) {
        val fetchCallback = AudibleMessageCallback(callback)

        // apiManager must actually be a UjetApiClient; any other ApiClient makes this cast throw
        // ClassCastException.
        val apiClient = apiManager as UjetApiClient
        // The {lang} placeholder in the path is bound to the language by addPathParam below.
        val param = HttpRequest.RequestBuilder(apiClient.baseUrl, "audible_messages/{lang}", HttpMethod.Get)
            .addPathParam("lang", language)
            .build()

        apiClient.apiRunner.enqueue(param, PromptStrings::class.java, fetchCallback)
    }

    override fun loadAudibleMessagesPaged(language: String, menuId: Int, callback: Callback<CallWaitingContainer>) {
        val fetchCallback = AudibleQueueCallback(callback)

        val apiClient = apiManager as UjetApiClient
        // Same pattern as the plain load with a second placeholder, bound to menuId.
        val param = HttpRequest.RequestBuilder(apiClient.baseUrl, "audible_messages/queue/{lang}/{menuId}", HttpMethod.Get)
            .addPathParam("lang", language)
            .addPathParam("menuId", menuId)
            .build()

        apiClient.apiRunner.enqueue(param, CallWaitingContainer::class.java, fetchCallback)
    }

    override fun saveAudibleMessages(language: String, prompts: PromptStrings) {
        // Messages are not stored locally.
    }

    class AudibleMessageCallback(val callback: Callback<PromptStrings>) : ApiCallback<PromptStrings> {

        override fun onResponse(request: HttpRequest, response: HttpResponse<PromptStrings>) {
            val prompts = response.body

            if (prompts != null) {
                callback.onSuccess(prompts)
            } else {
                callback.onError()
            }
        }

        /**
         * The error is dropped because Callback.onError takes no argument.
         */
        override fun onFailure(request: HttpRequest, error: Throwable) {
            callback.onError()
        }
    }

    class AudibleQueueCallback(val callback: Callback<CallWaitingContainer>) : ApiCallback<CallWaitingContainer> {

        override fun onResponse(request: HttpRequest, response: HttpResponse<CallWaitingContainer>) {
            val waitingContainer = response.body

            if (waitingContainer != null) {
                callback.onSuccess(waitingContainer)
            } else {
                callback.onError()
            }
        }

        /**
         * As in AudibleMessageCallback, the throwable is discarded and only onError is signalled.
         */
        override fun onFailure(request: HttpRequest, error: Throwable) {
            callback.onError()
        }
    }

    companion object {
        var instance: WeakReference<AudibleMessagesRepository>? = null
    }
}
