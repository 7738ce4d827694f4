/*
 * Wraps the optional list of external deflection links as a Channel; getLinksCopy returns the
 * stored list reference itself, or null.
 */
package co.lorbemex.android.clean.entity.menu.channel

import androidx.annotation.Keep
import co.lorbemex.android.JsonKey
import java.io.Serializable

@Keep
data class ExternalDeflectionLinks(
    @JsonKey("links")
    val links: List<ExternalDeflectionLink>? = null
) : Channel(), Serializable {

    fun getLinksCopy(): List<ExternalDeflectionLink>? {
        return links
    }
}
