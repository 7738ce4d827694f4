package app.ui.target

import android.view.View

/**
 * Covariant in T, so a ViewTarget<ImageView> is accepted where a ViewTarget<View> is expected.
 */
interface ViewTarget<out T : View> : DrawableTarget {

    /** The view this target is displaying this drawable in. */
    val view: T
}
