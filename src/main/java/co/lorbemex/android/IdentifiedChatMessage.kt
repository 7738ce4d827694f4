/*
 * Chat message that adds the text and the member identity to the base ChatMessage fields, which it
 * passes on unchanged.
 */
package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date

internal class IdentifiedChatMessage(
    serverId: Int,
    sid: String,
    timestamp: Date,
    val message: String,
    val memberIdentity: String,
    currentTimeMillis: Long
) : ChatMessage(
    serverId, sid, timestamp, currentTimeMillis
)
