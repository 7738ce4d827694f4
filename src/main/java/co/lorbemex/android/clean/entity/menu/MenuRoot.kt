package co.lorbemex.android.clean.entity.menu

import androidx.annotation.Keep
import co.lorbemex.android.JsonKey

/**
 * The menus of one "menus" response. A direct-access response (a menu key given at start) holds
 * the keyed menu instead of the top-level tree.
 */
@Keep
class MenuRoot(
    menus: Array<Menu>? = null,
    @JsonKey("direct_access")
    val isDirectAccess: Boolean = false
) {
    @JsonKey("menus")
    val menus: Array<Menu> = menus ?: emptyArray()

    val isRoot: Boolean
        get() = !isDirectAccess
}
