package co.lorbemex.android

import android.content.Context
import java.lang.ref.WeakReference

/**
 * The end user's profile holder, shared through ServiceLocator while something holds it.
 */
class ProfileManager(val context: Context) {
    companion object {
        @JvmField
        var instanceRef: WeakReference<*>? = null
    }
}
