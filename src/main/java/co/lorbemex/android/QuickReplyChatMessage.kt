package co.lorbemex.android

import androidx.annotation.IntRange
import java.util.Date

/**
 * serverId must be at least 1. The buttons go to AbstractMessage, whose last argument is always
 * null here.
 */
internal class QuickReplyChatMessage(
    @IntRange(from = 1) serverId: Int,
    sid: String,
    timestamp: Date,
    content: String?,
    quickReplyButtons: List<NamedBase>,
    sender: MessageSender?,
    currentTimeMillis: Long
) : AbstractMessage(
    serverId, sid, timestamp, content, quickReplyButtons, sender, currentTimeMillis, null
)
