/*
 * Chat message for a notification event. It serializes to JSON with type "noti", the event name,
 * and the detail object when present.
 */
package co.lorbemex.android

import org.json.JSONException
import org.json.JSONObject
import java.util.Date

internal class NotificationMessage(
        id: Int,
        timestamp: Date,
        val event: String,
        val detail: JSONObject?,
) : BaseChatMessage(id, timestamp) {

    override fun toJson(): JSONObject {
        val json = JSONObject()
        return try {
            json.apply {
                put("type", "noti")
                put("event", event)
                detail?.let {
                    put("detail", it)
                }
            }
        } catch (e: JSONException) {
            Logger.error(e, "failed convert notification message to json")
            json
        }
    }
}
