/*
 * Shows exit instructions made of a title, three body texts and an accessory button, all driven by
 * four properties. exitStyle chooses the wording: body1 gets the drive_up template filled with
 * either the scan or the ticket text, and the button gets the matching label. alignment sets both
 * text alignment and gravity on the title and body texts, and two Booleans show or hide the button
 * and body3. Init reads all four from styled attributes, so without attrs nothing is applied and
 * the layout's own texts remain.
 */
package com.mitavik.android.features.sessions.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ReadyToLeaveBinding
import com.mitavik.parkcolumbus.R

class ReadyToLeaveView constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private var binding: ReadyToLeaveBinding? = ReadyToLeaveBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The HELP and START defaults are not applied to the views until something assigns the
     * property.
     */
    var exitStyle: ExitStyle = ExitStyle.HELP
        set(value) {
            field = value
            updateExitStyleText()
        }

    var alignment: ReadyToLeaveAlignment = ReadyToLeaveAlignment.START
        set(value) {
            field = value
            updateAlignment()
        }

    var showButton: Boolean = false
        set(value) {
            field = value
            binding?.accessoryButton?.visibility = if (value) VISIBLE else GONE
        }

    var showSwipeInstructionText: Boolean = false
        set(value) {
            field = value
            binding?.body3Text?.visibility = if (value) VISIBLE else GONE
        }

    init {
        attrs?.let { attrs ->
            val typedArray = context.theme.obtainStyledAttributes(
                attrs, R.styleable.ReadyToLeaveView, 0, 0,
            )
            try {
                // Indexes are positions in R.styleable.ReadyToLeaveView: 0 alignment, 1 exit
                // style, 2 button, 3 swipe text.
                showButton = typedArray.getBoolean(2, false)
                showSwipeInstructionText = typedArray.getBoolean(3, false)
                // A missing alignment reads 0, which maps to CENTER; only an unmapped number such
                // as 5 gives null and falls back to START.
                alignment = ReadyToLeaveAlignment.fromValue(typedArray.getInt(0, 0)) ?: ReadyToLeaveAlignment.START
                // A missing exit style reads 1, giving HELP; an unmapped number such as 7 also
                // falls back to HELP.
                exitStyle = ExitStyle.fromValue(typedArray.getInt(1, 1)) ?: ExitStyle.HELP
            } finally {
                typedArray.recycle()
            }
        }
    }

    private fun updateExitStyleText() {
        val exitStyleResId = when (exitStyle) {
            ExitStyle.QRCODE -> R.string.scan_qr_code
            ExitStyle.HELP -> R.string.insert_your_ticket
        }
        val exitStyleText = resources.getString(exitStyleResId)

        val exitStyleTextBody3ResId = when (exitStyle) {
            ExitStyle.QRCODE -> R.string.view_code_to_scan
            ExitStyle.HELP -> R.string.label_need_help
        }

        // The exit text is passed as the format argument of the drive_up template.
        binding?.body1Text?.text =
            String.format(resources.getString(R.string.drive_up), exitStyleText)
        binding?.accessoryButton?.setText(exitStyleTextBody3ResId)
    }

    private fun updateAlignment() {
        // Text alignment sets the horizontal placement of the text within each view.
        val gravity = when (alignment) {
            ReadyToLeaveAlignment.START -> View.TEXT_ALIGNMENT_VIEW_START
            ReadyToLeaveAlignment.END -> View.TEXT_ALIGNMENT_VIEW_END
            ReadyToLeaveAlignment.CENTER -> View.TEXT_ALIGNMENT_CENTER
        }

        binding?.titleText?.textAlignment = gravity
        binding?.body1Text?.textAlignment = gravity
        binding?.body2Text?.textAlignment = gravity
        binding?.body3Text?.textAlignment = gravity

        // Gravity is set to match; CENTER also centers vertically, while START and END leave the
        // vertical position as it was.
        val textGravity = when (alignment) {
            ReadyToLeaveAlignment.START -> Gravity.START
            ReadyToLeaveAlignment.END -> Gravity.END
            ReadyToLeaveAlignment.CENTER -> Gravity.CENTER
        }

        binding?.titleText?.gravity = textGravity
        binding?.body1Text?.gravity = textGravity
        binding?.body2Text?.gravity = textGravity
        binding?.body3Text?.gravity = textGravity
    }

    /**
     * Null only if the binding is null, which nothing in this class causes.
     */
    val button: Button?
        get() = binding?.accessoryButton
}
