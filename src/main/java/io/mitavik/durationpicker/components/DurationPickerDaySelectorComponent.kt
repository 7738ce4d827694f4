package io.mitavik.durationpicker.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import io.mitavik.core.theme.AppTheme
import io.mitavik.durationpicker.R

/**
 * A composable that implements a duration selector.
 * It does not show any hours controls, only a single spinner with the given options.
 * The selected quantity of time is passed to [onSet].
 *
 *  @param durationOptions The options to show in the day selector component
 *  @param preSetValue The default value to show in the day selector component
 *  @param onSet Callback event with the selected value
 */
@Composable
fun DurationPickerDaySelectorComponent(
    durationOptions: Array<String>,
    preSetValue: Int = 0,
    onSet: (Int) -> Unit
) {
    // Holds the selected index into durationOptions, not its text. remember reads preSetValue only
    // on first composition, so a later preSetValue is ignored, and onSet gets preSetValue if the
    // spinner is never moved.
    val quantityState = remember { mutableStateOf( preSetValue ) }
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(R.string.duration_title),
            style = AppTheme.typography.materialTypography.subtitle1,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.dims.margin_md)
        )
        // Each spinner change overwrites the stored index; nothing is reported to the caller yet.
        DurationPickerSingleSpinnerComponent(
            options = durationOptions,
            unit = stringResource(R.string.duration_unit),
            onChange = {
                quantityState.value = it
            }
        )
        // The caller hears about the choice only here, getting the last index seen.
        DurationPickerSelectorActions(modifier = Modifier, onSet =  {
            onSet(quantityState.value)
        })
    }
}
