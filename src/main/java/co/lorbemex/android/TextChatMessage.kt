/*
 * A ChatMessage with a text body and a mutable showHistory flag that starts false.
 */
package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date

class TextChatMessage(id: Int, sid: String, timestamp: Date, val message: String, sequence: Long) : ChatMessage(id, sid, timestamp, sequence) {
    var showHistory = false
}
