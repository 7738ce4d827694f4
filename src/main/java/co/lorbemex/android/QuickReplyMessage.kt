/*
 * Builds a quick-reply message whose buttons go to AbstractMessage, turning a null text into an
 * empty string; localId is annotated as at least 1.
 */
package co.lorbemex.android

import androidx.annotation.IntRange
import java.util.Date

class QuickReplyMessage(
    @IntRange(from = 1)
    localId: Int,
    sid: String,
    timestamp: Date,
    text: String?,
    quickReplyButtons: List<NamedBase>,
    author: Participant2?,
    serverId: Long
) : AbstractMessage(localId, sid, timestamp, text.orEmpty(), quickReplyButtons, author, serverId)
