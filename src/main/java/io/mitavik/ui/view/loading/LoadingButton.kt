/*
 * A MaterialButton that, while loading, replaces its label with a chosen text and draws a circular
 * spinner centred over itself. startLoading saves the current label, sets the new label and
 * content description, and raises animatePending. The next onDraw then starts the spinner and
 * clears that flag. stopLoading restores the saved label unless a replacement is given, stops the
 * spinner and resets the description. onDraw re-sizes the spinner on every pass and posts another
 * invalidate for the next animation frame.
 */
package io.mitavik.ui.view.loading

import com.mitavik.parkcolumbus.R
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.google.android.material.button.MaterialButton
import io.mitavik.utils.utils.Text

class LoadingButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.on_demand_state_a) : MaterialButton(context, attrs, defStyleAttr) {

    /**
     * Built once per view with a single colour; onDraw changes only its bounds, radius and stroke.
     */
    private var spinner: CircularProgressDrawable = createSpinner()
    /**
     * Pixels per dp, used to scale the stroke width.
     */
    private var density = resources.displayMetrics.density
    // stash a reference to the initial text
    private var savedText: Text.StringText? = null
    /**
     * Set by startLoading so that spinner.start() runs on the next draw pass rather than inside
     * startLoading. stopLoading clears it, so a stop before that draw never starts the spinner.
     */
    private var animatePending = false
    /**
     * Both startLoading and stopLoading check this flag, so each acts only when the state actually
     * changes; a second startLoading keeps the first saved label.
     */
    var loading: Boolean = false

    /**
     * By default the label is cleared and the accessibility text comes from a string resource.
     */
    fun startLoading(newDisplayText: Text = Text.EmptyText, newAccessibilityText: Text = Text.ResourceText(R.string.string_res2_e)) {
        if(!loading) {
            // Captured before the label is replaced, so that stopLoading with EmptyText can put it
            // back.
            savedText = Text.StringText(this.text.toString())
            when (newDisplayText) {
                is Text.StringText ->
                    text = newDisplayText.text
                is Text.ResourceText ->
                    setText(newDisplayText.resId)
                is Text.EmptyText ->
                    text = null
            }
            //accessibilty
            val description = when(newAccessibilityText){
                // Matched by equality rather than by type; this branch removes the content
                // description.
                Text.EmptyText -> null
                is Text.StringText -> newAccessibilityText.text
                is Text.ResourceText -> resources.getString(newAccessibilityText.resId)
            }
            contentDescription = description
            animatePending = true
            loading = true
            invalidate()
        }
    }

    /**
     * EmptyText restores the saved label; a null accessibility text makes the description follow
     * the label.
     */
    fun stopLoading(newDisplayText: Text = Text.EmptyText, newAccessibilityText: Text? = null) {
        if (loading) {
            loading = false
            when (newDisplayText) {
                is Text.EmptyText -> text = savedText?.text
                is Text.StringText -> text = newDisplayText.text
                is Text.ResourceText -> setText(newDisplayText.resId)
            }

            val description = when (newAccessibilityText) {
                // Here text is the label set just above, so the restored or new label also becomes
                // the description.
                null -> text
                Text.EmptyText -> null
                is Text.StringText -> newAccessibilityText.text
                is Text.ResourceText -> resources.getString(newAccessibilityText.resId)
            }
            contentDescription = description
            spinner.stop()
            animatePending = false
            invalidate()
        }
    }
    /**
     * copyOf(1) passes exactly one colour to the colour scheme.
     */
    private fun createSpinner(): CircularProgressDrawable {
        val colors: IntArray = intArrayOf(ContextCompat.getColor(context, R.color.color_res_k))
        val spinner = CircularProgressDrawable(context)
        spinner.setStyle(CircularProgressDrawable.DEFAULT)
        spinner.setColorSchemeColors(*colors.copyOf(1))
        return spinner
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas ?: return
        // Saved so the canvas state can be restored after the spinner draws.
        val saveCount = canvas.save()

        // Set the bounds

        val sizeProportion = 0.4f
        // The spinner box is 40% of the shorter side, centred with integer halves. For example, on
        // a 300x120 button the side is 48, the box is (126,36)-(174,84) and the centre radius is
        // 24.
        val bounds = (if (height < width) height else width) * sizeProportion
        val bl = ((width / 2) - bounds / 2).toInt()
        val bt = ((height / 2) - bounds / 2).toInt()
        val br = ((width / 2) + bounds / 2).toInt()
        val bb = ((height / 2) + bounds / 2).toInt()
        spinner.setBounds(bl, bt, br, bb)

        spinner.centerRadius = (bounds / 2)

        // Draw it
        spinner.strokeWidth= (3 * density)
        spinner.draw(canvas)

        // Restore the canvas
        canvas.restoreToCount(saveCount)
        // only animate when doing progress
        if (animatePending) {
            // The animation starts from the draw pass, once per startLoading.
            spinner.start()
            animatePending = false
        }
        // Another frame is requested on every draw, so onDraw keeps running while the view is
        // shown.
        postInvalidateOnAnimation()
    }


}
