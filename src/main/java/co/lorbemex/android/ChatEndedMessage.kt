/*
 * A chat message recording whether the end notice was incoming, along with its text. The public
 * constructor also takes a sid and sequence, while the internal one passes only localId and
 * timestamp to ChatMessage.
 */
package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date

class ChatEndedMessage : ChatMessage {
    val incoming: Boolean
    val text: String

    constructor(
        localId: Int, sid: String, timestamp: Date, incoming: Boolean,
        message: String, sequence: Long
    ) : super(localId, sid, timestamp, sequence) {
        this.incoming = incoming
        this.text = message
    }

    internal constructor(localId: Int, timestamp: Date, incoming: Boolean, message: String) : super(
        localId,
        timestamp
    ) {
        this.incoming = incoming
        this.text = message
    }
}
