package co.lorbemex.android.data.chat.message.base

import co.lorbemex.android.MessageStatus
import co.lorbemex.android.Participant2
import java.util.Date

/**
 * A message of the chat transcript: its local id, the transport's message sid (none for a message
 * made on the device), when it was sent and its order in the conversation.
 */
abstract class ChatMessage {
    val localId: Int
    var sid: String?
    var timestamp: Date
    val sequence: Long
    /** Delivery of a message made on the device; one with a sid came from the transport. */
    var status: MessageStatus

    constructor(localId: Int, sid: String?, timestamp: Date, sequence: Long) {
        this.localId = localId
        this.sid = sid
        this.timestamp = timestamp
        this.sequence = sequence
        this.status = if (sid == null) MessageStatus.Sending else MessageStatus.Sent
    }

    constructor(localId: Int, timestamp: Date) : this(localId, null, timestamp, 0L)

    constructor() : this(0, null, Date(), 0L)

    /**
     * What the message carries besides its text, such as its author; none by default.
     */
    open fun getPayload(): Any? = null

    open fun getAuthor(): Participant2? = null

    open fun toMap(): HashMap<String, Any?> =
        hashMapOf("local_id" to localId, "sid" to sid, "timestamp" to timestamp, "sequence" to sequence)
}
