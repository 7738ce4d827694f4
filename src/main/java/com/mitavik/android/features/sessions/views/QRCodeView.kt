/*
 * Shows a code image, its text value and an optional lot label on a colored card, filled from a
 * permit details state. setupView takes the background from the state's items: a text item
 * supplies a color string, an alternate item fills and shows the lot label, and an empty list
 * falls back to the theme background. It then loads the image from the state's value and shows
 * that value as text. expandedStyle, read from styled attributes at init, chooses the card's
 * margins through updateMargins.
 */
package com.mitavik.android.features.sessions.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import databinding.QrCodeViewBinding
import app.ui.util.loadQrCode
import permit.PermitItem as QRCodeItem
import permit.PermitState as QRCodeRenderer
import com.mitavik.parkcolumbus.R

class QRCodeView constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Initialized above the init block so updateMargins finds it when init assigns expandedStyle.
     */
    private var binding: QrCodeViewBinding? = QrCodeViewBinding.inflate(LayoutInflater.from(context), this, true)

    var expandedStyle: Boolean = false
        set(value) {
            field = value
            updateMargins()
        }

    init {
        attrs?.let { attrs ->
            val typedArray = context.theme.obtainStyledAttributes(
                attrs, R.styleable.QRCodeView, 0, 0,
            )
            try {
                // Assigning runs updateMargins; with no attrs it never runs and the layout's
                // margins stay.
                expandedStyle = typedArray.getBoolean(0, false)
            } finally {
                typedArray.recycle()
            }
        }
    }

    fun setupView(code: QRCodeRenderer.PermitDetailsState) {
        // Only an empty list resets the background; a non-empty list without a valid text item
        // leaves whatever color the view already had.
        if (code.items.isEmpty()) {
            val backgroundColor = ContextCompat.getColor(context, R.color.colorBackground)
            binding?.rootContainer?.setBackgroundColor(backgroundColor)
        }
        // Items are applied in order, so with several text items the last parseable color wins:
        // "#FF0000" then "bad" leaves red.
        code.items.forEach { item ->
            when (item) {
                is QRCodeItem.QRCodeTextItem -> {
                    // Invalid color strings are ignored.
                    try {
                        val backgroundColor = Color.parseColor(item.color)
                        binding?.rootContainer?.setBackgroundColor(backgroundColor)
                    } catch (e: Exception) {
                    }
                }
                is QRCodeItem.QRCodeAlternateItem -> {
                    binding?.lotColorView?.text = item.text.trim()
                    binding?.lotColorView?.visibility = View.VISIBLE
                }
            }
        }

        binding?.qrCodeView?.loadQrCode(code.value)

        binding?.qrCodeValueView?.text = code.value
    }

    private fun updateMargins() {
        // LayoutParams is the ConstraintLayout kind; any other params make this return without
        // changing margins.
        val params = binding?.boxContainer?.layoutParams as? LayoutParams ?: return
        val marginMedium = resources.getDimension(R.dimen.margin_xl).toInt()

        val marginLarge = resources.getDimension(R.dimen.margin_xxxl).toInt()
        params.topMargin = marginMedium
        params.bottomMargin = marginMedium
        binding?.boxContainer?.layoutParams = params

        // Top and bottom always get margin_xl; the sides get margin_xl when expanded and
        // margin_xxxl otherwise, and expanded also makes the root container fill its parent in
        // both directions.
        if (expandedStyle) {
            params.leftMargin = marginMedium
            params.rightMargin = marginMedium
            binding?.rootContainer?.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            params.leftMargin = marginLarge
            params.rightMargin = marginLarge
        }
        // Reassigning the params makes the view request a layout with the side margins just set.
        binding?.boxContainer?.layoutParams = params
    }

    /**
     * JvmName gives Java callers getQRCodeView instead of the default getQrCodeView.
     */
    @get:JvmName("getQRCodeView")
    val qrCodeView: ImageView?
        get() = binding?.qrCodeView

    @get:JvmName("getQRCodeValueView")
    val qrCodeValueView: TextView?
        get() = binding?.qrCodeValueView

    val lotColorView: TextView?
        get() = binding?.lotColorView

    val rootContainer: View?
        get() = binding?.rootContainer

    val boxContainer: View?
        get() = binding?.boxContainer
}
