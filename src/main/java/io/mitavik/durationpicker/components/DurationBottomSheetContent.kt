/*
 * Renders the duration bottom sheet by choosing one of three views from the current picker type,
 * and turns each user choice into a total in minutes. With no specific type, a type picker is
 * shown. Choosing a predefined block there reports its minutes and block id straight away, while
 * any other type goes back through onTypePicked so the caller can show the matching selector. The
 * day and day-hour-minute selectors report the consecutive time block id with their totals.
 */
package io.mitavik.durationpicker.components

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import io.mitavik.api.shared.models.zone.TimeBlock
import app.pricing.models.DurationOptions
import app.pricing.models.PredefinedBlock

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun DurationBottomSheetContent(
    durationOptions: DurationOptions,
    currentPicker: DurationTypeEnum = DurationTypeEnum.UNDEFINED,
    onTypePicked: (DurationTypeEnum) -> Unit,
    // duration in minutes and the consecutive time block id
    onSelection: (Long, Int?) -> Unit,
) {
    when (currentPicker) {
        // A null day index falls back to the first entry. For example, day 1, hour 2 and minute
        // string "30" give 1440 + 120 + 30 = 1590 minutes.
        DurationTypeEnum.DAYS_HOURS_MINUTES -> DurationPickerDayHourMinuteSelector(
            daysHoursMinutesDurationSelection = durationOptions.dayHourMinutesDurationSelection,
            onSet = { dayIndex, hourIndex, minuteIndex ->
                val day = durationOptions.dayHourMinutesDurationSelection[dayIndex ?: 0].day
                val hourOption = hourIndex?.let { durationOptions.dayHourMinutesDurationSelection[dayIndex ?: 0].hourMinutes?.get(it) }
                val minuteString = minuteIndex?.let { hourOption?.minutes?.get(it) }

                val minutes = (day.toLong() * 24 * 60) + ((hourOption?.hour?.toLong() ?: 0L) * 60)
                onSelection(
                    // day + hours + minutes
                    minutes + (minuteString?.toLong() ?: 0L),
                    durationOptions.consecutiveTimeBlockId,
                )
            },
        )
        // Each selection is a day count, so picking 3 days reports 3 × 24 × 60 = 4320 minutes.
        DurationTypeEnum.DAYS -> DurationPickerDaySelectorComponent(
            durationOptions = durationOptions.dayDurationSelections,
            onSet = { dayIndex ->
                val daysQuantity = durationOptions.dayDurationSelections[dayIndex]
                onSelection(
                    daysQuantity.toLong() * 60L * 24L,
                    durationOptions.consecutiveTimeBlockId,
                )
            },
        )
        else -> {
            // The availability flags depend on whether each option list is non-empty, and the
            // multiple-days flag needs more than one day-hour-minute entry.
            DurationTypePicker(
                hasDayOption = durationOptions.dayDurationSelections.isNotEmpty(),
                hasHourMinuteOption = durationOptions.dayHourMinutesDurationSelection.isNotEmpty(),
                hasMultipleDaysWithHoursMinutes = durationOptions.dayHourMinutesDurationSelection.size > 1,
                predefinedBlocks = durationOptions.predefinedBlocks,
                onSelection = { type, timeBlockId ->
                    when (type) {
                        DurationTypeEnum.PREDEFINED -> {
                            // A null block id reports nothing, and an id with no matching block
                            // reports 0 minutes with that id.
                            timeBlockId?.let {
                                val selectedPredefinedBlock = durationOptions.predefinedBlocks.firstOrNull { block -> block.timeBlockId == it }
                                onSelection(
                                    selectedPredefinedBlock?.toMinutes()?.toLong()
                                        ?: 0L, // 0 when no block matches the id
                                    it, // timeBlockId
                                )
                            }
                        }
                        else -> onTypePicked(type)
                    }
                },
            )
        }
    }
}

/**
 * Extension function to convert time block parts to minutes.
 * @return The total duration in minutes.
 */
private fun PredefinedBlock.toMinutes(): Int {
    // Units other than minutes, hours or days count as 0. For example, 2 HOURS gives 120 and 1
    // DAYS gives 1440.
    return when (timeBlockUnit) {
        TimeBlock.TimeBlockUnit.MINUTES -> quantity
        TimeBlock.TimeBlockUnit.HOURS -> quantity * 60
        TimeBlock.TimeBlockUnit.DAYS -> quantity * 60 * 24
        else -> 0 // no unit or another unit
    }
}
