package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date

/**
 * Photo sent by a human agent, addressed by its URL.
 */
class HumanAgentPhotoMessage(
    id: Int,
    sid: String,
    timestamp: Date,
    val photo: MediaFile,
    val sender: Participant2?,
    sequence: Long
) : ChatMessage(id, sid, timestamp, sequence) {
    val agentName: String? = sender?.displayName
    val avatarUrl: String? = sender?.avatarUrl

    override fun getAuthor(): Participant2? = sender
}
