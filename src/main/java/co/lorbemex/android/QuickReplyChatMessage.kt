package co.lorbemex.android

import androidx.annotation.IntRange
import java.util.Date

/**
 * serverId must be at least 1. The buttons go to AbstractMessage with the sender as author.
 */
internal class QuickReplyChatMessage(
    @IntRange(from = 1) serverId: Int,
    sid: String,
    timestamp: Date,
    content: String?,
    quickReplyButtons: List<NamedBase>,
    sender: Participant2?,
    currentTimeMillis: Long
) : AbstractMessage(
    serverId, sid, timestamp, content.orEmpty(), quickReplyButtons, sender, currentTimeMillis
)
