/*
 * Base for menu channels parsed from JSON keys. It holds an enabled flag, virtual agent
 * availability, menu id, subtitle, deflection state and reason, and a pre-session smart action
 * flag. The copy constructor lets a subclass start from another channel's values. The deflection
 * helpers combine the deflected flag with a fixed reason string.
 */
package co.lorbemex.android.clean.entity.menu.channel

import androidx.annotation.Keep
import co.lorbemex.android.JsonKey

@Keep
abstract class Channel {

    /**
     * Determines whether channel is enabled (available) for user
     */
    @JsonKey("enabled")
    @JvmField
    var isEnabled: Boolean = false

    /**
     * Determines whether a virtual agent is available
     */
    @JsonKey("virtual_agent_available")
    private var virtualAgentAvailable: Boolean = false

    @JsonKey("menu_id")
    private var menuId: Int? = null

    @JsonKey("subtitle")
    private var subtitle: String? = null

    /**
     * Determines if channel is deflected
     */
    @JsonKey("deflected")
    private var isDeflected: Boolean = false

    @JsonKey("deflected_reason")
    private var deflectionReason: String? = null

    @JsonKey("pre_session_smart_action")
    private var isPsaEnabled: Boolean = false

    constructor()

    constructor(channel: Channel) {
        this.menuId = channel.menuId
        // Goes through the open isEnabled() and setEnabled(), so a subclass override of either
        // decides the copied value.
        setEnabled(channel.isEnabled())
        this.subtitle = channel.subtitle
        this.isDeflected = channel.isDeflected
        this.deflectionReason = channel.deflectionReason
        this.isPsaEnabled = channel.isPsaEnabled
        setVirtualAgentAvailable(channel.isVirtualAgentAvailable())
    }

    fun getDeflectionReason(): String? {
        return deflectionReason
    }

    open fun setEnabled(enabled: Boolean) {
        this.isEnabled = enabled
    }

    fun setVirtualAgentAvailable(virtualAgentAvailable: Boolean) {
        this.virtualAgentAvailable = virtualAgentAvailable
    }

    fun isVirtualAgentAvailable(): Boolean {
        return virtualAgentAvailable
    }

    fun isDeflectedAfterHours(): Boolean {
        // The literal is on the left, so a null reason compares false. A true result needs
        // deflected set and the reason "after_hours".
        return isDeflected && "after_hours" == deflectionReason
    }

    open fun isEnabled(): Boolean {
        return isEnabled
    }

    fun isDeflectedOverCapacity(): Boolean {
        // Same rule with the reason "over_capacity". A channel can match at most one of the two
        // checks, since the reason holds one value.
        return isDeflected && "over_capacity" == deflectionReason
    }

    fun isPsaEnabled(): Boolean {
        return isPsaEnabled
    }
}
