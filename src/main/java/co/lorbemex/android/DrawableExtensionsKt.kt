/*
 * Adds a Drawable extension that sets its color filter from a color and blend mode through the
 * AndroidX compat factory.
 */
package co.lorbemex.android

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

fun Drawable.applyColorFilter(@ColorInt color: Int, blendMode: BlendModeCompat) {
    colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, blendMode)
}
