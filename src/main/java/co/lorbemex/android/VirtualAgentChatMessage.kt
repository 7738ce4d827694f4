/*
 * A ChatMessage whose author is its action participant; content may be null.
 */
package co.lorbemex.android

import androidx.annotation.IntRange
import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date

open class VirtualAgentChatMessage(@IntRange(1) id: Int, sid: String, timestamp: Date,
                              val content: String?, open val action: Participant2?, sequence: Long) : ChatMessage(id, sid, timestamp, sequence) {
    var actionLabel: String?

    init {
        // Copied once at construction, so it is null when action is null and is not refreshed
        // later.
        actionLabel = action?.displayName
    }

    override fun getAuthor(): Participant2? {
        return action
    }
}
