/*
 * Holds one external deflection link as parsed from JSON, with every field optional. Channels
 * treats the links collection as available only when at least one link has isEnabled set.
 */
package co.lorbemex.android.clean.entity.menu.channel

import androidx.annotation.Keep
import co.lorbemex.android.JsonKey
import java.io.Serializable

@Keep
data class ExternalDeflectionLink(
    @JsonKey("name")
    val name: String? = null,

    @JsonKey("enabled")
    val isEnabled: Boolean = false,

    @JsonKey("deflection_type")
    val deflectionType: String? = null,

    @JsonKey("display_name")
    val displayName: String? = null,

    @JsonKey("url")
    val url: String? = null,

    @JsonKey("call_to_action")
    val callToAction: String? = null,

    @JsonKey("mobile_icon_id")
    val mobileIconId: String? = null,

    @JsonKey("web_icon")
    val webIcon: String? = null
) : Serializable
