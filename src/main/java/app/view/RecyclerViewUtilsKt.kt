/*
 * Sizes a RecyclerView to a whole number of the theme's large list rows by writing the height into
 * its ConstraintLayout params.
 */
package app.view

import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.computeListItemHeight(activity: FragmentActivity, multiplier: Int): Int {
    val typedValue = TypedValue()
    activity.theme.resolveAttribute(android.R.attr.listPreferredItemHeightLarge, typedValue, true)
    TypedValue.coerceToString(typedValue.type, typedValue.data)

    val metrics = DisplayMetrics().also { activity.windowManager.defaultDisplay.getMetrics(it) }
    // The pixel height is truncated before multiplying, so 80.5 px with multiplier 3 gives 240.
    return typedValue.getDimension(metrics).toInt() * multiplier
}

fun RecyclerView.applyListItemHeight(activity: FragmentActivity, multiplier: Int) {
    val height = computeListItemHeight(activity, multiplier)
    (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
        this.height = height
        layoutParams = this
        isNestedScrollingEnabled = false
    }
}
