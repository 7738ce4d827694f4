/*
 * Requests an access token for one chat. fetch serializes the device UUID and provider type into a
 * POST to chats/{chatId}/tokens, and ChatTokenRefreshCallback reads the Credentials reply. On HTTP
 * 200 with a token, any identity goes to userIdentityFetched before onSuccess receives the token.
 * Other statuses and transport failures call onFailure.
 */
package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.modulemanager.common.chat.ChatAccessTokenFetcher
import java.net.HttpURLConnection

internal class ChatTokenFetcher(
        private val apiManager: UjetApiClient,
        private val chatId: Int,
        private val localRepository: LocalRepository,
        private val userIdentityFetched: (String) -> Unit,
) : ChatAccessTokenFetcher {

    override fun fetch(
            providerType: String,
            onSuccess: (token: String) -> Unit,
            onFailure: () -> Unit
    ) {
        val chatCreateTokenRequest = ChatCreateTokenRequest(
                deviceId = apiManager.authenticator.deviceUuid,
                providerType = providerType
        )
        // The callback keeps this fetcher so it can reach userIdentityFetched.
        val callback = ChatTokenRefreshCallback(onFailure, this, onSuccess)
        val serializer = apiManager.serializer as JsonMapper
        val json = serializer.toJson(chatCreateTokenRequest, TypeToken(ChatCreateTokenRequest::class.java))

        val httpRequest = HttpRequest.RequestBuilder(
                apiManager.baseUrl,
                "chats/{chatId}/tokens",
                HttpMethod.Post
        ).addPathParam("chatId", chatId)
                .setJsonContentType(json)
                .build()
        apiManager.apiRunner.enqueue(httpRequest, Credentials::class.java, callback)
    }

    internal class ChatTokenRefreshCallback(
            private val onFailure: () -> Unit,
            private val fetcher: ChatTokenFetcher,
            private val onSuccess: (token: String) -> Unit,
    ) : ApiCallback<Credentials> {

        override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<Credentials>) {
            val credentials = response.body
            val statusCode = response.statusCode
            // This needs both an exact 200 and a non-null body, so a 201 with credentials still
            // counts as failure.
            if (statusCode == HttpURLConnection.HTTP_OK && credentials != null) {
                // If the 200 body has no token, neither onSuccess nor onFailure runs.
                credentials.token?.let { token ->
                    credentials.identity?.let {
                        fetcher.userIdentityFetched(it)
                    } ?: Logger.warning("Chat access token fetched with no identity")
                    onSuccess.invoke(token)
                }
            } else {
                Logger.warning("Failed to refresh the access token with [%d] %s", statusCode, response.errorMessage)
                onFailure.invoke()
            }
        }

        override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
            onFailure.invoke()
        }
    }
}
