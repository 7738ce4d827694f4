/*
 * Models the hours-and-minutes duration choice with a fixed key, type and resource label, and
 * minutes left at 0.
 */
package io.mitavik.api.utils

import io.mitavik.api.shared.models.zone.DurationSelectionHourMinutes
import io.mitavik.utils.utils.Text
import com.mitavik.parkcolumbus.R

/**
 * Only this subclass holds the option array; the base class gets constant values, so every
 * instance reports 0 minutes.
 */
data class HourMinutesDurationOptionsSelection(val options: Array<DurationSelectionHourMinutes>) :
    DurationOptionsSelection(
        duractionKey = "HOURS_MINUTES",
        durationType = DurationType.HOURS_MINUTES,
        durationDisplayText = Text.ResourceText(R.string.duration_label),
        minutes = 0
    )
