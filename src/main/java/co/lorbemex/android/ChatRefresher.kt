/*
 * Polls the server for the current chat and passes each newer copy to a listener. Polling runs
 * only while a chat is set, isActive is true and isPaused is false. scheduleRefresh posts pollChat
 * on BackgroundExecutor after a delay, and each poll reschedules itself from its callback while
 * canPoll still holds. isRefreshing marks a pending poll, so only one is queued at a time.
 */
package co.lorbemex.android

import co.lorbemex.android.data.model.Chat

/**
 * Manages refreshing chat state.
 */
class ChatRefresher(val apiManager: UjetApiClient, val chatFactory: ChatStarter) {

    interface Listener {

        fun onChatRequested()

        fun onChatRefreshed(chat: Chat)

        fun onChatUpdated(chat: Chat)

        fun onChatNotification(body: String, reasonId: Int, operatorId: String)

        fun onChatEvent(callAction: CallAction?)

        fun onChatFinished(chat: Chat)

        fun onChatClosed()
    }

    var isRefreshing = false
    var pollCount = 0

    var chat: Chat? = null
    var listener: Listener? = null

    /**
     * Whether polling is active.
     */
    var isActive = false

    /**
     * Polling is skipped while paused.
     */
    var isPaused = false

    /**
     * isActive is cleared first so that in-flight poll callbacks see canPoll as false and stop
     * rescheduling.
     */
    fun onChatFinished() {
        isActive = false

        listener?.let {
            val chat = chat ?: return

            it.onChatFinished(chat)
        }

        chat = null
    }

    fun canPoll(): Boolean {
        return chat != null && isActive && !isPaused
    }

    /**
     * A one-off fetch outside the poll loop: it neither touches isRefreshing nor reschedules, and
     * a non-200 status or null body is only logged.
     */
    fun refreshChat() {
        val chat = chat ?: return
        val id = chat.id

        apiManager.getChat(id, object : ApiCallback<Chat> {
            override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<Chat>) {
                val refreshed = response.body

                if (response.statusCode == 200 && refreshed != null) {
                    updateChat(refreshed)
                } else {
                    Logger.warning("Failed to refresh chat %d", id)
                }
            }

            override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
                Logger.warning(throwable, "Failed to refresh chat %d", id)
            }
        })
    }

    /**
     * Responses for another chat ID are dropped, so a late reply cannot overwrite a chat that was
     * replaced or cleared.
     */
    fun updateChat(updated: Chat) {
        val chat = chat

        if (chat == null || chat.id != updated.id) {
            return
        }

        this.chat = updated

        listener?.onChatUpdated(updated)
    }

    private fun pollChat() {
        if (!canPoll()) {
            // Clearing the flag when stopping lets a later scheduleRefresh start a new loop.
            isRefreshing = false
            return
        }

        val chat = chat ?: run {
            isRefreshing = false
            return
        }

        val id = chat.id

        apiManager.getChat(id, object : ApiCallback<Chat> {
            override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<Chat>) {
                // Cleared before scheduleRefresh, which refuses to post while isRefreshing is
                // true.
                isRefreshing = false

                if (canPoll()) {
                    val refreshed = response.body

                    if (response.statusCode == 200 && refreshed != null) {
                        updateChat(refreshed)
                    }

                    scheduleRefresh()
                }
            }

            override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
                isRefreshing = false

                if (canPoll()) {
                    scheduleRefresh()
                }
            }
        })
    }

    fun scheduleRefresh() {
        if (canPoll() && !isRefreshing) {
            // Queued chats are polled every 5 s, all others every 30 s.
            val ms: Long = if (chat == null || chat?.assignmentStatus === AssignmentStatus.Queued) {
                QUEUE_CHECK_INTERVAL_MS
            } else {
                CHAT_CHECK_INTERVAL_MS
            }

            BackgroundExecutor.postDelayed(Runnable { pollChat() }, ms)
            isRefreshing = true
        }
    }

    companion object {
        /** Refresh interval once the chat is no longer queued. */
        private const val CHAT_CHECK_INTERVAL_MS: Long = 30000

        /** Refresh interval while chat is queued. */
        private const val QUEUE_CHECK_INTERVAL_MS: Long = 5000
    }
}
