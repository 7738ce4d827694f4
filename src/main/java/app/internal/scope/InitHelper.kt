package app.internal.scope

import androidx.annotation.RestrictTo

/**
 * [InitHelper]: an empty helper; [init] does nothing.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object InitHelper {
    @JvmStatic
    fun init() {
        // Intentionally empty.
    }
}
