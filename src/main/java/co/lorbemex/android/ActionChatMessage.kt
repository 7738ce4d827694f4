/*
 * Chat message for an action event; its title and subtitle start from the activity participant's
 * display name and avatar URL, and its payload is that participant.
 */
package co.lorbemex.android

import androidx.annotation.IntRange
import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date

class ActionChatMessage(
    @IntRange(from = 1)
    localId: Int,
    sid: String,
    timestamp: Date,
    val content: String?,
    val activity: Participant2?,
    readAt: Long
) : ChatMessage(localId, sid, timestamp, readAt) {

    var title: String? = activity?.displayName
    var subtitle: String? = activity?.avatarUrl

    override fun getPayload(): Participant2? {
        return activity
    }
}
