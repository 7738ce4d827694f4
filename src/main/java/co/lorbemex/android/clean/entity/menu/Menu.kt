package co.lorbemex.android.clean.entity.menu

import androidx.annotation.Keep
import co.lorbemex.android.JsonKey
import co.lorbemex.android.VoipFallbackChannel
import co.lorbemex.android.clean.entity.menu.channel.Channel
import co.lorbemex.android.clean.entity.psa.PreSessionSmartActionSetting
import java.io.Serializable

/**
 * A help topic of the menu tree: a leaf offers channels, any other menu has children.
 */
@Keep
class Menu : Serializable {
    @JsonKey("id")
    var id: Int = 0

    @JsonKey("name")
    var name: String? = null

    @JsonKey("children")
    var children: Array<Menu>? = null

    @JsonKey("channels")
    var channels: Channels? = null

    @JsonKey("redirection")
    var redirect: MenuContactOption? = null

    @JsonKey("enabled")
    private var enabled: Boolean = true

    @JsonKey("deflectable")
    val isDeflectable: Boolean = false

    @JsonKey("recording_option")
    private var recordingSetting: String? = null

    @JsonKey("smart_actions")
    val smartActionSettings: SmartActionSettings = SmartActionSettings()

    val isLeaf: Boolean
        get() = children.isNullOrEmpty()

    /**
     * An enabled topic that leads somewhere: to sub-topics, a redirect or a channel.
     */
    val isSelectable: Boolean
        get() = enabled && (!isLeaf || redirect != null || hasChannels())

    /**
     * The menu's call goes by phone: its voice call settings list the phone (PSTN) call.
     */
    val isFallbackNeeded: Boolean
        get() = path().channels().any { it is VoipFallbackChannel }

    fun getTitle(): String? = name

    fun id(): Int = id

    fun isEnabled(): Boolean = enabled

    fun children(): Array<Menu> = children ?: emptyArray()

    fun redirect(): MenuContactOption? = redirect

    /**
     * The channels this menu offers (none when the payload had none).
     */
    fun path(): Channels = channels ?: Channels()

    fun getRecordingSetting(): String? = recordingSetting

    fun hasChatOption(): Boolean = channels?.chatChannel != null

    fun isEmailEnabled(): Boolean = channels?.emailChannel?.isEnabled() == true

    fun getChatOption(): Channels? = channels

    fun getContactOption(): MenuContactOption? = redirect

    fun hasChannels(): Boolean = channels?.getEnabledChannels()?.isNotEmpty() == true

    /**
     * The only channel of a leaf that offers exactly one, else null.
     */
    fun getChannel(): Channel? = channels?.getEnabledChannels()?.singleOrNull()

    @Keep
    class SmartActionSettings : Serializable {
        @JsonKey("pre_session_smart_action")
        var preSessionSetting: PreSessionSmartActionSetting? = null
    }
}
