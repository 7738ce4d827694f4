/*
 * Shows a duration picker with day, hour and minute spinners over an array of day entries, each
 * holding hour entries that hold minute strings. It keeps the selected day and hour positions as
 * state and derives the hour, minute and day labels from them, so changing a position updates the
 * dependent spinners. Picking a day resets the hour to 0, and each new day or hour resets the
 * minute position. The header is drawn above the spinners, the actions below them, and the actions
 * report the three selected positions through onSet.
 */
package io.mitavik.durationpicker.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.pricing.models.DurationOptionsDaysHoursMinutes
import io.mitavik.core.theme.AppTheme
import com.mitavik.parkcolumbus.R

@ExperimentalMaterialApi
@Composable
fun DurationPickerDayHourMinuteSelector(
        daysHoursMinutesDurationSelection: Array<DurationOptionsDaysHoursMinutes>,
        onSet: (dayPosition: Int?, hourPosition: Int?, minutePosition: Int?) -> Unit
) {
    // Every lookup below indexes the array at selectedDayPosition, so an empty array shows nothing
    // rather than failing on element 0.
    if (daysHoursMinutesDurationSelection.isEmpty()) return

    var selectedHourPosition by remember { mutableStateOf(0) }
    var selectedDayPosition by remember { mutableStateOf(0) }

    // Recomputed when selectedDayPosition changes. A day whose hourMinutes is null gives an empty
    // hour list.
    val hourOptions by remember {
        derivedStateOf {
            val durationHours = daysHoursMinutesDurationSelection[selectedDayPosition].hourMinutes
            durationHours?.map { durationHour ->
                durationHour.hour
            }?.toTypedArray() ?: emptyArray()
        }
    }

    // Depends on both the day and hour positions. An hour whose minutes list is empty shows the
    // single label "00". A null hourMinutes or a null minutes list yields null, which hides the
    // minute spinner. Otherwise each minute is zero-padded, so "5" becomes "05".
    val minuteOptions by remember {
        derivedStateOf {
            val durationHours = daysHoursMinutesDurationSelection[selectedDayPosition].hourMinutes
            val durationMinutes = durationHours?.get(selectedHourPosition)

            if (durationHours != null && durationMinutes != null && durationMinutes.minutes?.isEmpty() == true) {
                arrayOf("00")
            } else {
                durationMinutes?.minutes?.map { minute ->
                    "%02d".format(minute.toIntOrNull())
                }?.toTypedArray()
            }
        }
    }

    // Reads only the array, so it yields one day label per element.
    val dayOptions by remember {
        derivedStateOf {
            daysHoursMinutesDurationSelection.map { durationDay ->
                durationDay.day
            }.toTypedArray()
        }
    }

    // The minute position that a newly selected hour starts at: 0, or null when that hour has no
    // minute options.
    fun firstMinutePosition(): Int? {
        val durationHours = daysHoursMinutesDurationSelection[selectedDayPosition].hourMinutes
        val durationMinutes = durationHours?.get(selectedHourPosition)
        return if (durationHours != null && durationMinutes != null && durationMinutes.minutes?.isEmpty() == true) {
            null
        } else {
            0
        }
    }

    // Starts at the first hour's minute position and follows each newly picked day and hour.
    var selectedMinutePosition: Int? by remember { mutableStateOf(firstMinutePosition()) }

    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
        DurationPickerSelectorHeader(Modifier.padding(AppTheme.dims.margin_md))

        Row(modifier = Modifier.padding(top = AppTheme.dims.margin_md), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // With a single day there is no day spinner, and selectedDayPosition stays 0.
            if (daysHoursMinutesDurationSelection.size > 1) {
                // firstMinutePosition reads the day and hour state, so both must be set before it
                // is called. Otherwise the minute position would come from the previous day's
                // hour.
                DurationPickerSingleSpinnerComponent(
                        options = dayOptions,
                        unit = stringResource(R.string.days_label),
                        currentPosition = selectedDayPosition,
                        onChange = { position ->
                            selectedDayPosition = position
                            selectedHourPosition = 0
                            // An hour without minute options has no minute selection
                            selectedMinutePosition = firstMinutePosition()
                        }
                )

                Spacer(modifier = Modifier.width(AppTheme.dims.margin_sm))
            }

            // Here too, the hour is stored first so that the minute position is worked out for the
            // new hour.
            DurationPickerSingleSpinnerComponent(
                    options = hourOptions,
                    unit = stringResource(R.string.hours_label),
                    currentPosition = selectedHourPosition,
                    onChange = { hourPosition ->
                        selectedHourPosition = hourPosition
                        selectedMinutePosition = firstMinutePosition()
                    }
            )

            Spacer(modifier = Modifier.width(AppTheme.dims.margin_sm))

            // Copies the delegated state once, so the null check and the spinner see the same
            // array.
            val minuteOptionsValues = minuteOptions

            // No currentPosition is passed here, unlike the day and hour spinners.
            minuteOptionsValues?.let { options ->
                DurationPickerSingleSpinnerComponent(
                        options = options,
                        unit = stringResource(R.string.minutes_label),
                        onChange = { minutePosition ->
                            selectedMinutePosition = minutePosition
                        }
                )
            }
        }

        // onSet receives positions, not labels. For an hour with an empty minutes list, the
        // spinner shows "00" but the minute position passed on is null.
        DurationPickerSelectorActions(Modifier, onSet = { onSet(selectedDayPosition, selectedHourPosition, selectedMinutePosition) })
    }
}

/**
 * Draws the centred title with a 1dp divider line below it. The same modifier is applied to the
 * column, the text and the divider.
 */
@ExperimentalMaterialApi
@Composable
private fun DurationPickerSelectorHeader(modifier: Modifier) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
                text = stringResource(R.string.header_title),
                modifier = modifier
                        .fillMaxWidth()
                        .padding(top = AppTheme.dims.margin_md),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.materialTypography.subtitle1
        )

        Spacer(modifier = modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(AppTheme.colors.divider))
    }
}
