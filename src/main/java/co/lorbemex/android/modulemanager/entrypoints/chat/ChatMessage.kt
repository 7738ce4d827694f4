package co.lorbemex.android.modulemanager.entrypoints.chat

import org.json.JSONObject

/**
 * A message that a chat transport sends; its JSON form is the message body.
 */
interface ChatMessage {
    fun toJson(): JSONObject
}
