/*
 * Chat message carrying a Participant2 payload and a MediaFile. The constructor copies the
 * payload's name into label, or null when there is no payload, and getPayload returns the payload
 * unchanged.
 */
package co.lorbemex.android;

import androidx.annotation.IntRange;

import co.lorbemex.android.data.chat.message.base.ChatMessage;

import java.util.Date;

public final class PayloadMessage extends ChatMessage {

    public final Participant2 payload;
    public MediaFile content;
    public String label;

    public PayloadMessage(@IntRange(from = 1) int id, String text, Date date, MediaFile content, Participant2 payload, long deliveryId) {
        super(id, text, date, deliveryId);
        this.content = content;
        this.payload = payload;
        this.label = (payload != null)? payload.getName() : null;
    }

    @Override
    public final Participant2 getPayload() {
        return payload;
    }
}
