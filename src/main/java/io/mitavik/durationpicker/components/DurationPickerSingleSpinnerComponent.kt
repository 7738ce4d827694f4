package io.mitavik.durationpicker.components

import android.widget.NumberPicker
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.viewinterop.AndroidView
import io.mitavik.core.theme.AppTheme

/**
 * A Composable that implements a single spinner.
 * The spinner navigation is based on the input values
 *
 *  @param options The options to show in the spinner
 *  @param unit The unit label shown above the spinner
 *  @param currentPosition The default position of the spinner
 *  @param onChange Callback event if the spinner item changed
 */
@Composable
fun DurationPickerSingleSpinnerComponent(
    options: Array<String>,
    unit: String = "",
    currentPosition: Int = 0,
    onChange: (Int) -> Unit = {}
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = unit,
                style = AppTheme.typography.materialTypography.subtitle2
            )
        // NumberPicker needs maxValue >= minValue, so empty options fall back to the range 0..0.
        val max = if(options.isNotEmpty()) options.size -1 else 0
        // displayedValues needs one label per value in 0..max; for empty options the single "00"
        // fills that one slot.
        val items = if(options.isNotEmpty()) options else arrayOf("00")
        AndroidView(
            factory = { context ->
                NumberPicker(context).apply {
                    // newVal is an index within 0..max into items, not the label text.
                    setOnValueChangedListener { _, _, newVal ->
                        onChange(newVal)
                    }
                    minValue = 0
                    maxValue = max
                    displayedValues = items
                    value = currentPosition
                    // Stops scrolling past the last option back to the first.
                    wrapSelectorWheel = false
                }
            },
            update = { view ->
                // Cleared first so the new range does not clash with the previous displayed values
                view.displayedValues = null
                view.minValue = 0
                view.maxValue = max
                view.displayedValues = items
                view.value = currentPosition
                view.wrapSelectorWheel = false
            }
        )
    }
}
