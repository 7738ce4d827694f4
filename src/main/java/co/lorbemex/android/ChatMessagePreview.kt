/*
 * Wraps a chat preview text and its timestamp string as a ChatMessage value. Two previews are
 * equal when both strings match, and hashCode uses the same two fields. toJson and toMap write the
 * same two keys, chat_preview and chat_preview_updated_at. A shared formatter describes the
 * expected timestamp layout in GMT.
 */
package co.lorbemex.android

import android.annotation.SuppressLint
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatMessage
import java.text.SimpleDateFormat
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject

/**
 * The [ChatMessage] that can only describe message preview.
 */
class ChatMessagePreview(val message: String, val timestamp: String) : ChatMessage {

    companion object {
        /**
         * A single SimpleDateFormat lives on the companion and is shared by every caller.
         * SimpleDateFormat is not thread-safe, so calls on it from several threads must be
         * synchronized outside.
         */
        @SuppressLint("SimpleDateFormat")
        val timestampFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .apply {
                    this.timeZone = TimeZone.getTimeZone("GMT")
                }
    }

    override fun toString(): String {
        return "ChatMessagePreview(message=${message}, timestamp=${timestamp})"
    }

    /**
     * Field-by-field comparison keeps equals in step with hashCode, which is built from the same
     * message and timestamp.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatMessagePreview) return false
        if (this.message != other.message) return false
        if (this.timestamp != other.timestamp) return false
        return true
    }

    override fun hashCode(): Int {
        var result = message.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }

    /**
     * If a put throws, the warning is logged and the object is returned holding only the keys
     * written before the failure.
     */
    override fun toJson(): JSONObject {
        val json = JSONObject()
        try {
            json.put("chat_preview", message)
            json.put("chat_preview_updated_at", timestamp)
        } catch (e: JSONException) {
            Logger.warning(e, "failed convert message preview to json")
        }

        return json
    }

    override fun toMap(): HashMap<String, Any?> {
        return hashMapOf<String, Any?>(
                "chat_preview" to message,
                "chat_preview_updated_at" to timestamp
        )
    }
}
