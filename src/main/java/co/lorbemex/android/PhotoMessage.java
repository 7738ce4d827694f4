/*
 * Photo media message that can build a small JSON object with type "photo", its local id and its
 * media file's id.
 */
package co.lorbemex.android;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhotoMessage extends BaseMediaMessage {
    public PhotoMessage(int i, Date date, MediaFile attachment2) {
        super(i, date, attachment2);
    }

    public PhotoMessage(int i, String str, Date date, MediaFile attachment2, long j) {
        super(i, str, date, attachment2, j);
    }

    public final JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("type", "photo");
            jSONObject.put("local_id", getLocalId());
            jSONObject.put("media_id", getMediaFile().getMediaId());
        } catch (JSONException e) {
            // A failed put is logged, and the partly filled object is still returned.
            Logger.warning(e, "failed convert photo message to json");
        }
        return jSONObject;
    }
}
