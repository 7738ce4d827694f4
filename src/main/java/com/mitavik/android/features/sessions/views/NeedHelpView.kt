/*
 * Inflates a layout with cancel, email and phone buttons into this ConstraintLayout and lets
 * layout XML or code show or hide each one. Each Boolean property pushes its value onto its
 * button's visibility when assigned, and init assigns all three from styled attributes, defaulting
 * to hidden. Once onDetachedFromWindow clears the binding, the setters do nothing and the button
 * getters throw.
 */
package com.mitavik.android.features.sessions.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.NeedHelpViewBinding
import com.mitavik.parkcolumbus.R

class NeedHelpView constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Declared above the init block so it is already inflated when init runs the visibility
     * setters; moved below, those setters would find null and do nothing.
     */
    private var binding: NeedHelpViewBinding? = NeedHelpViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The false default does not touch the view; only an assignment does, so with no attrs the
     * button keeps the layout's own visibility.
     */
    var showCancelButton: Boolean = false
        set(value) {
            field = value
            binding?.cancelButton?.visibility = if (value) VISIBLE else GONE
        }

    var showEmailButton: Boolean = false
        set(value) {
            field = value
            binding?.emailButton?.visibility = if (value) VISIBLE else GONE
        }

    var showPhoneNumberButton: Boolean = false
        set(value) {
            field = value
            binding?.phoneButton?.visibility = if (value) VISIBLE else GONE
        }

    init {
        attrs?.let { attrs ->
            val typedArray = context.theme.obtainStyledAttributes(
                attrs, R.styleable.NeedHelpView, 0, 0,
            )
            try {
                // Indexes 0–2 must match the attribute order in `R.styleable.NeedHelpView`.
                showCancelButton = typedArray.getBoolean(0, false)
                showEmailButton = typedArray.getBoolean(1, false)
                showPhoneNumberButton = typedArray.getBoolean(2, false)
            } finally {
                // In finally so the TypedArray is recycled even if a read throws.
                typedArray.recycle()
            }
        }
    }

    private val safeBinding: NeedHelpViewBinding
        get() = binding!!

    val cancelButton: Button
        get() = safeBinding.cancelButton

    val emailButton: Button
        get() = safeBinding.emailButton

    val phoneButton: Button
        get() = safeBinding.phoneButton

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Nothing re-inflates the binding on a later attach.
        binding = null
    }
}
