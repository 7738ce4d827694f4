package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date

/**
 * The chat was dismissed; dismissStatus is the server's status of the dismissal.
 */
class ChatFileMessage(id: Int, sid: String, timestamp: Date, sequence: Long, val dismissStatus: String?) :
    ChatMessage(id, sid, timestamp, sequence)
