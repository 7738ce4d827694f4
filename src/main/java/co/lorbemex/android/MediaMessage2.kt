package co.lorbemex.android

import co.lorbemex.android.Checks.checkNotNull
import java.util.Date

/**
 * Base for chat messages that carry a file. The second constructor also forwards a sid and
 * duration to ChatMessage2.
 */
abstract class MediaMessage2 : ChatMessage2 {
    val mediaFile: FileInfo

    constructor(id: Int, timestamp: Date, mediaFile: FileInfo) : super(id, timestamp) {
        this.mediaFile = checkNotNull(mediaFile)
    }

    constructor(id: Int, sid: String, timestamp: Date, mediaFile: FileInfo,
                duration: Long) : super(id, sid, timestamp, duration) {
        this.mediaFile = checkNotNull(mediaFile)
    }

}
