package co.lorbemex.android.data.model

import androidx.annotation.Keep
import co.lorbemex.android.AssignmentStatus
import co.lorbemex.android.Communication
import co.lorbemex.android.JsonKey

/**
 * A chat as the API returns it under "chats/{chatId}". status and assignmentStatus are the same
 * value, read from the snake_case "status" name.
 */
@Keep
class Chat : Communication() {
    @JsonKey("status")
    private var statusName: String? = null

    @JsonKey("banner")
    val banner: String? = null

    @JsonKey("timed_out")
    val timedOut: Boolean = false

    @JsonKey("cobrowse_allowed")
    val cobrowseAllowed: Boolean = false

    @JsonKey("session_id")
    val sessionId: String? = null

    /** The chat's conversation channel, which the chat transport connects to. */
    @JsonKey("channel_sid")
    val channelSid: String? = null

    val status: AssignmentStatus?
        get() = AssignmentStatus.values().firstOrNull { it.value == statusName }

    val assignmentStatus: AssignmentStatus?
        get() = status

    override val title: String
        get() = "chat"

    override val sessionKey: String
        get() = "chats"
}
