/*
 * Context helpers: thin wrappers over ContextCompat for colors and drawables, each also offered as
 * a plain function that takes the context, plus a check for spoken-feedback accessibility.
 */
package io.mitavik.ui.extensions

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.accessibility.AccessibilityManager
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

fun Context.color(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Context.drawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

fun getColorCompat(context: Context, @ColorRes id: Int): Int = context.color(id)

fun getDrawableCompat(context: Context, @DrawableRes id: Int): Drawable? = context.drawable(id)

fun Context.isAccessibilityEnabled(): Boolean {
    val accessibilityManager =
        getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    // Returns true only when accessibility is on and at least one enabled service gives spoken
    // feedback. Other enabled services on their own give false.
    if (accessibilityManager.isEnabled) {
        val accessibilityServices =
            accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)
        if (accessibilityServices.isNotEmpty()) {
            return true
        }
    }

    return false
}
