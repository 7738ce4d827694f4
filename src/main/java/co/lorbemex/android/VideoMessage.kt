package co.lorbemex.android

import org.json.JSONException
import org.json.JSONObject
import java.util.Date

/**
 * Video sent by the end user; its JSON form carries its type, local id and media id.
 */
class VideoMessage(localId: Int, sid: String, timestamp: Date, mediaFile: MediaFile, sequence: Long) :
    BaseMediaMessage(localId, sid, timestamp, mediaFile, sequence) {

    override fun toJson(): JSONObject {
        val json = JSONObject()
        try {
            json.put("type", "video")
                .put("local_id", localId)
                .put("media_id", mediaFile.mediaId)
        } catch (e: JSONException) {
            Logger.warning(e, "failed convert video message to json")
        }
        return json
    }
}
