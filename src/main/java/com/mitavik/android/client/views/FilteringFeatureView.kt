/*
 * Wraps an inflated cell with a checkbox and an icon, filled from the FilteringFeatureView XML
 * attributes when the view is built. cellBinding keeps the inflated views for the view's whole
 * life. binding is a nullable handle that detaching clears and attaching restores, so setChecked
 * and isChecked reach the checkbox only while binding is set. A view that is built but not yet
 * attached still works, because binding starts equal to cellBinding.
 */
package com.mitavik.android.client.views

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.FilteringFeatureCellBinding
import com.mitavik.parkcolumbus.R

@StabilityInferred(parameters = 0)
class FilteringFeatureView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * attachToParent is true, so the cell's views become children of this layout straight away.
     */
    private val cellBinding: FilteringFeatureCellBinding =
        FilteringFeatureCellBinding.inflate(LayoutInflater.from(context), this, true)

    private var binding: FilteringFeatureCellBinding? = cellBinding

    init {
        if (attrs != null) {
            val a = context.theme.obtainStyledAttributes(attrs, R.styleable.FilteringFeatureView, 0, 0)

            try {
                // Index 0 holds the label text, index 1 the icon
                binding?.checkbox?.text = a.getString(0) ?: ""

                // Without an icon attribute an empty ShapeDrawable is used, so setImageDrawable
                // always receives a drawable.
                val drawable = a.getDrawable(1)
                    ?: ShapeDrawable()

                binding?.icon?.setImageDrawable(drawable)
                // CENTER_INSIDE is applied only when the drawable's bitmap filtering flag is set;
                // otherwise the icon keeps the layout's scale type.
                if (drawable.isFilterBitmap) {
                    binding?.icon?.scaleType = ImageView.ScaleType.CENTER_INSIDE
                }
            } finally {
                // Recycling in finally returns the TypedArray even if reading an attribute throws.
                a.recycle()
            }
        }
    }

    fun setChecked(state: Boolean) {
        binding?.checkbox?.isChecked = state
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding = cellBinding
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // While detached, setChecked does nothing and isChecked reports false.
        binding = null
    }

    fun isChecked() = binding?.checkbox?.isChecked ?: false
}
