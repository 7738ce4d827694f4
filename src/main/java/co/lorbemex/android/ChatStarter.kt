/*
 * Creates a chat session on the server for a menu. startChat first requires at least one
 * registered chat transport. It then captures whether biometric auth and cobrowse are available
 * and wraps request building in a Converter that takes the chat language. That converter builds a
 * ChatCreateRequest and posts it to the chats endpoint, and ChatResponseCallback delivers the
 * outcome to the caller's ChatStartCallback. The language comes from the language field when it is
 * set, or else from the feedback use case through LanguageResponseHandler.
 */
package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.model.Chat
import co.lorbemex.android.modulemanager.EntryPointFactory
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportFactory
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse

class ChatStarter(
    private val context: Context,
    private val ujetContext: AppPreferences,
    private val apiManager: UjetApiClient,
    private val chooseLanguage: FeedbackUseCase,
    private val useCaseHandler: UseCaseExecutor,
    val localRepository: LocalRepository
) {

    /**
     * Language used for new chats; when it is null, startChat asks the use case for one.
     */
    var language: String? = null

    interface ChatStartCallback {
        fun onChatError(code: Int, message: String?)
        fun onChatCreated(chat: Chat?)
    }

    fun startChat(id: Int, callback: ChatStartCallback) {
        val transportFactories = EntryPointFactory.provideEntryPoints(ChatTransportFactory::class.java)
        // With no transports, the caller is told that creation was cancelled and no request is
        // sent.
        if (transportFactories.isEmpty()) {
            Logger.warning("No chat transports available")
            (callback as CreateChatCallback).onChatCreateCancelled()
            return
        }

        // Both flags are read now and captured, so a delayed language lookup does not change them.
        val configUi = BiometricAvailability(context)
        val isVerifiable = configUi.isAuthAvailable()
        val isCobrowsable = Cobrowse.isEnabled()
        val chatCreator: Converter<String?, Void?> = Converter { lang ->
            val externalChatTransferGreeting = ujetContext.customData
                ?.data?.get("external_chat_transfer")?.get("greeting_override")?.toString()
            val requestBody = ChatCreateRequest()
            ChatCreateRequest.setVerifiable(requestBody, isVerifiable)
            ChatCreateRequest.setCobrowsable(requestBody, isCobrowsable)
            val chat = ChatCreateRequest.Chat().apply {
                setMenuId(id)
                setLanguage(lang)
                setTicketId(ujetContext.sessionToken)
                setGreeting(externalChatTransferGreeting)
            }
            ChatCreateRequest.setChat(requestBody, chat)
            val responseCallback = ChatResponseCallback(this, callback)
            val jsonMapper = apiManager.serializer as JsonMapper
            val request = HttpRequest.RequestBuilder(
                apiManager.baseUrl,
                "chats",
                HttpMethod.Post
            )
                .setJsonContentType(jsonMapper.toJson(requestBody, TypeToken<ChatCreateRequest>(ChatCreateRequest::class.java)))
                .build()
            apiManager.apiRunner.enqueue(request, Chat::class.java, responseCallback)
            null
        }

        // A cached language is used directly; otherwise the language use case supplies it.
        val cachedLanguage = language
        if (cachedLanguage != null) {
            chatCreator.convert(cachedLanguage)
        } else {
            val chooseLanguageParams = FeedbackUseCase.FeedbackParams()
            val languageCallback = LanguageResponseHandler(this, chatCreator)
            useCaseHandler.execute(chooseLanguage, chooseLanguageParams, languageCallback)
        }

    }
}
