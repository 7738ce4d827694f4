package co.lorbemex.android.clean.entity.psa

import androidx.annotation.Keep
import co.lorbemex.android.JsonKey
import co.lorbemex.android.clean.entity.menu.Menu
import co.lorbemex.android.clean.entity.menu.channel.Channel
import java.io.Serializable

/**
 * A menu's pre-session smart actions: which of verify, photo, video and text the end user is asked
 * for before the chat or call starts, with the title and description each prompt shows.
 */
@Keep
class PreSessionSmartActionSetting : Serializable {
    @JsonKey("verify")
    var verify: Action? = null

    @JsonKey("photo")
    var photo: Action? = null

    @JsonKey("video")
    var video: Action? = null

    @JsonKey("text")
    var text: Action? = null

    @JsonKey("pending_results_sent")
    var pendingResultsSent: Boolean = false

    /**
     * True when the channel asks for pre-session actions and at least one of them is enabled.
     */
    fun isEnabledFor(menu: Menu, channel: Channel): Boolean =
        channel.isPsaEnabled() && listOf(verify, photo, video, text).any { it?.enabled == true }

    @Keep
    class Action : Serializable {
        @JsonKey("enabled")
        var enabled: Boolean = false

        @JsonKey("title")
        var title: String? = null

        @JsonKey("description")
        var description: String? = null
    }
}
