/*
 * Receives a placeholder, an error drawable or a result, each through a main-thread callback whose
 * default does nothing.
 */
package app.ui.target

import android.graphics.drawable.Drawable
import androidx.annotation.MainThread

/**
 * A target that receives [Drawable]s.
 */
interface DrawableTarget {
    @MainThread
    fun onStart(placeholder: Drawable?) {
    }

    @MainThread
    fun onError(error: Drawable?) {
    }

    @MainThread
    fun onSuccess(result: Drawable?) {
    }
}
