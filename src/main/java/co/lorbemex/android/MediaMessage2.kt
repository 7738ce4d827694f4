package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date

/**
 * Base for chat messages that carry a file. The second constructor also forwards a sid and
 * duration to ChatMessage.
 */
abstract class MediaMessage2 : ChatMessage {
    val mediaFile: Attachment2

    constructor(id: Int, timestamp: Date, mediaFile: Attachment2) : super(id, timestamp) {
        this.mediaFile = checkNotNull(mediaFile)
    }

    constructor(id: Int, sid: String, timestamp: Date, mediaFile: Attachment2,
                duration: Long) : super(id, sid, timestamp, duration) {
        this.mediaFile = checkNotNull(mediaFile)
    }

}
