package co.lorbemex.android.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.AssignmentStatus
import co.lorbemex.android.BaseChatMessage
import co.lorbemex.android.BaseCommunicationService
import co.lorbemex.android.CallAction
import co.lorbemex.android.ChatFieldSetter
import co.lorbemex.android.ChatFinishCallback
import co.lorbemex.android.ChatLocalIdGenerator
import co.lorbemex.android.ChatMessageMapper
import co.lorbemex.android.ChatMessageStore
import co.lorbemex.android.ChatNotificationChannel
import co.lorbemex.android.ChatPushHandler
import co.lorbemex.android.ChatRefresher
import co.lorbemex.android.ChatStarter
import co.lorbemex.android.ChatStartArgs
import co.lorbemex.android.ChatTokenFetcher
import co.lorbemex.android.CreateChatCallback
import co.lorbemex.android.DefaultLogger
import co.lorbemex.android.EndUserResponseHandler
import co.lorbemex.android.LoadEndUserTask
import co.lorbemex.android.Logger
import co.lorbemex.android.MediaUploader
import co.lorbemex.android.MenuInfo
import co.lorbemex.android.MessageNotifier
import co.lorbemex.android.MessageStatus
import co.lorbemex.android.ParticipantTracker
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.SmartActionType
import co.lorbemex.android.UjetEventType
import co.lorbemex.android.UseCase
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.data.chat.message.base.ChatMessage
import co.lorbemex.android.data.model.Chat
import co.lorbemex.android.modulemanager.EntryPointFactory
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransport
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportFactory
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportListener
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportState
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Date

/**
 * The chat's service: started from the loading screen for the picked menu, it creates the chat
 * (ChatStarter, POST chats), keeps it refreshed through ChatRefresher while the session lasts,
 * connects the chat transport to the chat's channel and keeps the conversation's messages, which
 * the chat screen shows while it is bound.
 */
class UjetChatService : BaseCommunicationService(), ChatRefresher.Listener,
    ChatTransportListener<BaseChatMessage> {
    var menuId = 0
    lateinit var chatRefresher: ChatRefresher

    /** The chat screen's presenter while it is bound. */
    var chatListener: MessageNotifier? = null
    internal val messageDataSource = ChatMessageStore()
    val messageIdGenerator = ChatLocalIdGenerator()
    var chatTransport: ChatTransport<BaseChatMessage>? = null
    /** The end user's identity in the chat's channel, as the token request returns it. */
    val chatState = MutableStateFlow<String?>(null)
    /** What the end user has typed and not sent, kept while the screen is away. */
    var inputText: String? = null
    var chatStatusInfo: String? = null
    /** Maps the channel's messages; its end user, loaded from the store, names the end user in greetings. */
    var chatSession: ChatMessageMapper? = null
    internal var notificationManager: ChatNotificationChannel? = null
    /** Uploads the photos and videos the end user sends in the chat. */
    var mediaUploader: MediaUploader? = null
    /** The server's pushes about this chat, as the SDK broadcasts them. */
    private lateinit var pushHandler: ChatPushHandler

    override fun onCreate() {
        super.onCreate()
        notificationManager = ChatNotificationChannel(this)
        mediaUploader = MediaUploader(apiManager, uploadRepository)
        chatRefresher = ChatRefresher(apiManager, ChatStarter(this, ujetContext, apiManager,
            ServiceLocator.getFeedbackUseCase(this), ServiceLocator.getUseCaseHandler(), localRepository))
        chatRefresher.listener = this
        chatSession = ChatMessageMapper(this, ServiceLocator.getSerializerInstance(), uploadRepository, ujetContext,
            ParticipantTracker(), chatRefresher, messageIdGenerator)
        @Suppress("UNCHECKED_CAST")
        ServiceLocator.getUseCaseHandler().execute(
            ServiceLocator.getContactDataSource(this) as UseCase<LoadEndUserTask.LoadEndUserRequest, LoadEndUserTask.EndUserResult?>,
            LoadEndUserTask.LoadEndUserRequest(), EndUserResponseHandler(this))
        pushHandler = ChatPushHandler(ServiceLocator.getAuthenticator(this)).also { it.listener = pushListener }
        LocalBroadcastManager.getInstance(this).registerReceiver(pushHandler.receiver, IntentFilter("co.lorbemex.broadcast.chat.push"))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val menuId = intent?.getIntExtra(EXTRA_MENU_ID, 0) ?: 0
        // One chat at a time: a start while a chat exists keeps it.
        if (menuId > 0 && chatRefresher.chat == null) {
            this.menuId = menuId
            chatRefresher.chatFactory.startChat(menuId, CreateChatCallback(chatRefresher, menuId))
        }
        return Service.START_NOT_STICKY
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushHandler.receiver)
        chatRefresher.isActive = false
        chatRefresher.listener = null
        disconnectTransport()
        super.onDestroy()
    }

    fun addMessages(vararg messages: ChatMessage) {
        messages.forEach { messageDataSource.dispatchMessage(it) }
    }

    fun sendMessage(message: BaseChatMessage) {
        chatTransport?.send(message)
    }

    /** Puts the running chat back on a newly bound screen. */
    fun restoreChat(chat: Chat) {
        chatListener?.restoreChat(chat)
    }

    fun isNetworkDisconnected(): Boolean =
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetwork == null

    /** The session event of the chat, with the messages counted so far. */
    fun createEvent(type: UjetEventType, chat: Chat, endedBy: String?): ChatStartArgs {
        val menu = MenuInfo(chat.menuName, chat.menuId, chat.menuPath, ujetContext.menuKey)
        val agentMessages = messageDataSource.chatMessages.count { it.getAuthor() != null }
        return ChatStartArgs(menu, "chat", chat.sessionId ?: chat.id.toString(), chat.endUser?.id?.toString(),
            messageDataSource.textCount, agentMessages, chat.agent?.displayName, endedBy, null,
            if (type == UjetEventType.SessionCreated) ujetContext.preferredChannel else null)
    }

    /** The end user ends the chat: it is finished on the server and the service stops. */
    fun stopChatSession() {
        val chat = chatRefresher.chat
        if (chat != null) {
            apiManager.updateChatStatus(chat.id, AssignmentStatus.Finished, ChatFinishCallback(chatRefresher, chat.id))
        }
        disconnectTransport()
        stopSelf()
    }

    fun startCobrowse(chat: Chat, sessionInitiatedBy: String) = startCobrowseSession(chat, sessionInitiatedBy)

    fun endCobrowseSession() = stopSession()

    /** Connects the chat's channel once the chat names it. */
    private fun connectTransport(chat: Chat) {
        val channel = chat.channelSid ?: return
        if (chatTransport != null) return
        val factory = EntryPointFactory.provideEntryPoint(ChatTransportFactory::class.java)
        chatTransport = factory.createChatTransport(this, channel, null, this,
            ChatTokenFetcher(apiManager, chat.id, localRepository, ChatFieldSetter(this)), DefaultLogger)
            .also { it.connect() }
    }

    private fun disconnectTransport() {
        chatTransport?.disconnect()
        chatTransport = null
    }

    /** On the chat screen while it is bound, else as a notification. */
    private fun showPushMessage(message: String) {
        chatListener?.onSystemMessage(message) ?: notificationManager?.showNotification(PUSH_NOTIFICATION_ID, message)
    }

    /**
     * A pushed change of the chat (transfer, assignment, channel, end, dismissal) is read from the
     * server again; its message shows; an agent's request waits as the ongoing smart action.
     */
    private val pushListener = object : ChatPushHandler.ChatPushListener {
        override fun onTransferred(chatId: Int, agentId: Int) = chatRefresher.refreshChat()

        override fun onSmartAction(chatId: Int, requestId: Int, type: SmartActionType, message: String) {
            localRepository.setOngoingSmartAction(requestId, type, true)
            if (chatListener?.requestSmartAction(type) != true) {
                notificationManager?.showNotification(PUSH_NOTIFICATION_ID, message)
            }
        }

        override fun onChatEnded(chatId: Int, message: String) {
            showPushMessage(message)
            chatRefresher.refreshChat()
        }

        override fun onChannelCreated(chatId: Int, message: String) = chatRefresher.refreshChat()

        override fun onChatAssigned(chatId: Int, message: String) {
            showPushMessage(message)
            chatRefresher.refreshChat()
        }

        // The message itself comes through the transport; without the chat screen it is notified.
        override fun onMessageSent(chatId: Int, message: String) {
            if (chatListener == null) notificationManager?.showNotification(PUSH_NOTIFICATION_ID, message)
        }

        override fun onChatDismissed(chatId: Int, message: String) {
            showPushMessage(message)
            chatRefresher.refreshChat()
        }

        override fun onCustomMessage(chatId: Int, message: String) = showPushMessage(message)
    }

    override fun onChatRequested() {
        chatListener?.showChatMenu()
        stopSelf()
    }

    override fun onChatRefreshed(chat: Chat) {
        chatRefresher.isActive = true
        localRepository.rateRepository.saveChat(chat)
        ServiceLocator.getSessionTracker().startCommunicationSession(createEvent(UjetEventType.SessionCreated, chat, null))
        connectTransport(chat)
        smartActionController.resumePendingSmartActions(chat)
        chatListener?.onChatStarted(chat)
        // The support screen opens again, on the chat.
        UjetActivity.start(this)
    }

    override fun onChatUpdated(chat: Chat) {
        localRepository.chat = chat
        localRepository.rateRepository.saveChat(chat)
        connectTransport(chat)
        val listener = chatListener ?: return
        when (chat.status) {
            AssignmentStatus.Assigned, AssignmentStatus.VaAssigned -> listener.onAgentAssigned(chat, chat.agent ?: chat.virtualAgent)
            AssignmentStatus.Finished, AssignmentStatus.Dismissed, AssignmentStatus.Canceled, AssignmentStatus.Failed ->
                chatRefresher.onChatFinished()
            else -> listener.onChatUpdated(chat)
        }
    }

    override fun onChatNotification(body: String, reasonId: Int, operatorId: String) {
        Logger.warning("Chat error %d: %s %s", reasonId, body, operatorId)
        chatListener?.onError(reasonId, operatorId.ifEmpty { null })
    }

    override fun onChatEvent(callAction: CallAction?) {
        val chat = chatRefresher.chat ?: return
        chatListener?.attachSession(callAction, chat)
    }

    override fun onChatFinished(chat: Chat) {
        disconnectTransport()
        chatListener?.onChatClosed(chat, chat.agent)
    }

    override fun onChatClosed() {
        stopSelf()
    }

    override fun onTransportStateChanged(state: ChatTransportState) {
        Logger.debug("Chat transport %s", state)
        if (state == ChatTransportState.CONNECTED) {
            chatListener?.onConnectionReady()
            chatRefresher.chat?.let { chatListener?.onChatAgentUpdate(it, it.agent) }
        }
    }

    override fun onMessageSent(chatMessage: BaseChatMessage) {
        chatMessage.status = MessageStatus.Sent
        messageDataSource.dispatchMessage(chatMessage)
    }

    override fun onMessageSendFailed(chatMessage: BaseChatMessage) {
        chatMessage.status = MessageStatus.Failed
        messageDataSource.dispatchMessage(chatMessage)
    }

    override fun onMessageReceived(sid: String, body: String?, author: String, dateCreated: Date, messageIndex: Long) {
        // The end user's own messages come back too: they are matched to their local copies by local id.
        val messages = chatSession?.createMessages(sid, body ?: return, author, dateCreated, messageIndex, chatState.value.orEmpty())
            ?.filterNotNull()?.toTypedArray() ?: return
        addMessages(*messages)
        chatListener?.onMessagesReceived(*messages)
    }

    override fun onTypingStarted(identity: String) {
        if (identity != chatState.value) chatListener?.setTyping(true)
    }

    override fun onTypingEnded(identity: String) {
        if (identity != chatState.value) chatListener?.setTyping(false)
    }

    override fun onMemberJoined(identity: String) {
        Logger.debug("%s joined the chat", identity)
    }

    override fun onMemberLeft(identity: String) {
        Logger.debug("%s left the chat", identity)
    }

    override fun onSessionCodeCreated(sessionCode: String, deviceId: String) {
        Logger.info("Cobrowse session %s", sessionCode)
    }

    override val sessionStateListener = object : Cobrowse.SessionStateListener {
        override fun onSessionStateUpdated(state: Cobrowse.State) {
            chatListener?.onCobrowseStateChanged(state)
        }
    }

    override fun onActivationRequested() {
        Cobrowse.grantActivateSessionRequest(false)
    }

    override fun onRemoteControlRequested() {
        Cobrowse.grantRemoteControlRequest(false)
    }

    override fun onSessionStopped() {
        chatListener?.onCobrowseStateChanged(Cobrowse.State.INACTIVE)
    }

    override fun onEndCommunication() {
        stopChatSession()
    }

    override fun onCloseSdk() {
        stopChatSession()
    }

    companion object {
        private const val EXTRA_MENU_ID = "menu_id"
        private const val PUSH_NOTIFICATION_ID = 10002

        @JvmStatic
        fun start(context: Context, menuId: Int) {
            context.startService(Intent(context, UjetChatService::class.java).putExtra(EXTRA_MENU_ID, menuId))
        }
    }
}
