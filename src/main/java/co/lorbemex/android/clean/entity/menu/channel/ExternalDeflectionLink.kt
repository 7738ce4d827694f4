package co.lorbemex.android.clean.entity.menu.channel

import androidx.annotation.Keep
import co.lorbemex.android.JsonName
import java.io.Serializable

/**
 * One external link. Every field has a default, so missing JSON keys give null or false. Channels
 * reads only isEnabled.
 */
@Keep
internal data class ExternalDeflectionLink(
    @JsonName("name")
    val name: String? = null,

    @JsonName("enabled")
    val isEnabled: Boolean = false,

    @JsonName("deflection_type")
    val deflectionType: String? = null,

    @JsonName("display_name")
    val displayName: String? = null,

    @JsonName("url")
    val url: String? = null,

    @JsonName("call_to_action")
    val callToAction: String? = null,

    @JsonName("mobile_icon_id")
    val mobileIconId: String? = null,

    @JsonName("web_icon")
    val webIcon: String? = null
) : Serializable
