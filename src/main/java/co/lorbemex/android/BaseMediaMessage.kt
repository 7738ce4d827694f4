package co.lorbemex.android

import java.util.Date

/**
 * Base for chat messages that carry a file. The second constructor also forwards a sid and
 * duration to ChatMessage.
 */
abstract class BaseMediaMessage : BaseChatMessage {
    val mediaFile: MediaFile

    constructor(id: Int, timestamp: Date, mediaFile: MediaFile) : super(id, timestamp) {
        this.mediaFile = checkNotNull(mediaFile)
    }

    constructor(id: Int, sid: String, timestamp: Date, mediaFile: MediaFile,
                duration: Long) : super(id, sid, timestamp, duration) {
        this.mediaFile = checkNotNull(mediaFile)
    }

}
