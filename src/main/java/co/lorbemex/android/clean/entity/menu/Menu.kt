package co.lorbemex.android.clean.entity.menu

import androidx.annotation.Keep
import co.lorbemex.android.JsonKey
import co.lorbemex.android.clean.entity.menu.channel.Channel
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
    internal var channels: Channels? = null

    @JsonKey("redirection")
    var redirect: MenuContactOption? = null

    val isLeaf: Boolean
        get() = children.isNullOrEmpty()

    fun getTitle(): String? = name

    fun getContactOption(): MenuContactOption? = redirect

    fun hasChannels(): Boolean = channels?.getEnabledChannels()?.isNotEmpty() == true

    /**
     * The only channel of a leaf that offers exactly one, else null.
     */
    fun getChannel(): Channel? = channels?.getEnabledChannels()?.singleOrNull()
}
