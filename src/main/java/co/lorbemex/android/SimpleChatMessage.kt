/*
 * Adds nothing to ChatMessage; takes timestamp before sid and passes both on in ChatMessage's
 * order.
 */
package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date

class SimpleChatMessage(id: Int, timestamp: Date, sid: String, sequence: Long) : ChatMessage(id, sid, timestamp, sequence)
