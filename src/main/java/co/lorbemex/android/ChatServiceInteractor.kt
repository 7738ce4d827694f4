package co.lorbemex.android

/**
 * What the chat presenter asks of the running chat service: sending, typing state, escalation and
 * the end of the session.
 */
interface ChatServiceInteractor {
    fun sendMessage(message: String): Boolean
    fun resendMessage(chatMessage: BaseChatMessage): Boolean
    fun sendMessagePreview(message: String)
    fun onTypingStarted()
    fun onTypingStopped()
    fun requeueChat(): Boolean
    fun escalate()
    fun updateEscalation(escalationId: Int)
    fun getInputText(): String?
    fun setInputText(input: String)
    fun sendSessionEndedEvent(endedBy: String)
    fun stopChat(): Boolean
}
