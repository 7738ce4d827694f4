/*
 * A FrameLayout that inflates the zone pin layout into itself and lets callers set the label's
 * background drawable and text. ZonePinViewHelper renders it off screen into marker bitmaps.
 */
package zonemap

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import databinding.ZonePinBinding

/**
 * Pin view whose drawable is set from a zone's availability and occupancy.
 */

class ZonePinView
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.textViewStyle) :
    FrameLayout(context, attrs, defStyle) {

    // Set at construction and never cleared here, so binding can be read at any time.
    private var _binding: ZonePinBinding? = ZonePinBinding.inflate(LayoutInflater.from(context), this, true)
    private val binding: ZonePinBinding
        get() = _binding!!

    fun setDrawable(drawable: Drawable) {
        binding.label.background = drawable
    }

    fun setText(text: String) {
        binding.label.text = text
    }
}
