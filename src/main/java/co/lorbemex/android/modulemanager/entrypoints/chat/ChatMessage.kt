package co.lorbemex.android.modulemanager.entrypoints.chat

import org.json.JSONObject

/**
 * A message that a chat transport sends; its JSON form is the message body, and toMap gives the
 * same keys and values.
 */
interface ChatMessage {
    fun toJson(): JSONObject

    fun toMap(): HashMap<String, Any?> {
        val json = toJson()
        val map = HashMap<String, Any?>()
        json.keys().forEach { key -> map[key] = json.opt(key) }
        return map
    }
}
