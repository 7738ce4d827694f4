/*
 * Chat message carrying a greeting's text; id, sid, timestamp and time go to ChatMessage.
 */
package co.lorbemex.android

import androidx.annotation.IntRange
import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date

/**
 * The id must be at least 1.
 */
class GreetingChatMessage(
  @IntRange(from = 1) id: Int,
  sid: String,
  timestamp: Date,
  message: String, time: Long
) : ChatMessage(id, sid, timestamp, time) {

  val text = message
}
