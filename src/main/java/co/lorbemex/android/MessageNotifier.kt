/*
 * Declares the callbacks a listener gets for a chat: session lifecycle (start, restore, close,
 * stop, detach), agent changes, incoming messages and typing, errors, cobrowse state and smart
 * actions. Only signatures are given, so the order of calls is set by the caller.
 */
package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import co.lorbemex.android.data.model.Chat
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse

/**
 * The chat service's listener: the events of the running chat session that the chat screen
 * shows.
 */
interface MessageNotifier {
    /**
     * Takes the list type itself rather than its MessageDataSource alias; both names denote the
     * same type.
     */
    fun setMessageDataSource(dataSource: ChatMessageList)
    fun setTyping(typing: Boolean)
    fun onSystemMessage(message: String)
    fun onViewVisible()
    fun onError(reason: Int, message: String?)
    fun onRefresh()
    fun showChatMenu()
    fun sendPendingMessage()
    fun onChatClosed(chat: Chat, agent: Participant2?)
    fun onChatStarted(chat: Chat)
    fun onConnectionReady()
    /**
     * Being vararg, one call can deliver several messages, and a call with zero messages is also
     * legal.
     */
    fun onMessagesReceived(vararg messages: ChatMessage)
    fun onStopped()
    fun onChatUpdated(chat: Chat)
    fun onChatAgentUpdate(chat: Chat, agent: Participant2?)
    fun onAgentAssigned(chat: Chat, agent: Participant2?)
    /**
     * Unlike the other agent callbacks, the agent here is non-null.
     */
    fun onAgentChanged(chat: Chat, agent: Participant2)
    fun restoreChat(chat: Chat)
    fun showCobrowseButton()
    fun hideCobrowseButton()
    fun onCobrowseStateChanged(state: Cobrowse.State)
    fun attachSession(callAction: CallAction?, chat: Chat)
    fun requestSmartAction(type: SmartActionType): Boolean
    fun onOngoingSmartAction(type: SmartActionType)
    fun onNetworkDisconnected()
    fun onDetached()
}
