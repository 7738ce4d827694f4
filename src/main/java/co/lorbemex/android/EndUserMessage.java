package co.lorbemex.android;

import androidx.annotation.IntRange;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message from End User to an Agent
 */
public final class EndUserMessage extends BaseChatMessage {
    public String content;

    /**
     * Create EndUserMessage with its channel and id
     *
     * @param localId local sequence id
     * @param channel channel of chat which this message belongs to
     * @param sentAt  Time when message was sent
     * @param content content of the message
     * @param id      id of the message
     */
    public EndUserMessage(@IntRange(from = 1) int localId, String channel, Date sentAt, String content, long id) {
        // Used for messages that already carry a channel and a server id.
        super(localId, channel, sentAt, id);
        this.content = content;
    }

    /**
     * Create EndUserMessage from text message sent by user
     *
     * @param localId local sequence id
     * @param sentAt  Time when message sent by user
     * @param content content of the message
     */
    public EndUserMessage(@IntRange(from = 1) int localId, Date sentAt, String content) {
        // Used for a text the user has just typed; channel and id are left to the base class.
        super(localId, sentAt);
        this.content = content;
    }

    /**
     * Only type, local id and content are serialized; channel, send time and server id are left
     * out. A JSONException is logged instead of thrown, so the caller may get an object holding
     * only the fields put before the failure.
     */
    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "text");
            jsonObject.put("local_id", getLocalId());
            jsonObject.put("content", content);
        } catch (JSONException e) {
            Logger.warning(e, "failed convert end user message to json");
        }

        return jsonObject;
    }
}
