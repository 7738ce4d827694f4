/*
 * Base for media chat messages that serializes the media type, local id and media id into JSON. A
 * JSONException is logged and the partly filled object is still returned.
 */
package co.lorbemex.android

import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * @hide
 */
abstract class MediaMessage(
    localId: Int,
    sid: String,
    timestamp: Date,
    uploadMedia: MediaFile,
    sequence: Long
) : BaseMediaMessage(localId, sid, timestamp, uploadMedia, sequence) {
    override fun toJson(): JSONObject {
        val json = JSONObject()

        try {
            json
                .put("type", mediaFile.type)
                .put("local_id", localId)
                .put("media_id", mediaFile.mediaId)
        } catch (e: JSONException) {
            Logger.warning(e, "failed convert document message to json")
        }

        return json
    }
}
