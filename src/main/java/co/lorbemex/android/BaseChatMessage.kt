/*
 * Base for chat messages that extends the data-layer ChatMessage class and also implements the
 * module-manager ChatMessage interface; its constructors pass straight to the superclass.
 */
package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date

abstract class BaseChatMessage : ChatMessage, co.lorbemex.android.modulemanager.entrypoints.chat.ChatMessage {
    constructor(
            type: Int,
            sid: String,
            timestamp: Date,
            createdAt: Long,
    ) : super(type, sid, timestamp, createdAt)

    constructor(type: Int, timestamp: Date) : super(type, timestamp)

    constructor()

    /**
     * Final, so subclasses can't change it, and it always uses the module-manager interface's
     * toMap.
     */
    final override fun toMap(): HashMap<String, Any?> {
        return super<co.lorbemex.android.modulemanager.entrypoints.chat.ChatMessage>.toMap()
    }
}
