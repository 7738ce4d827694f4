/*
 * Represents the days dropdown as a DAYS duration keyed by its enum name, with zero minutes.
 */
package io.mitavik.api.utils

import io.mitavik.utils.utils.Text
import com.mitavik.parkcolumbus.R

data class DayDurationOptionsSelection(val options: Array<Int>) : DurationOptionsSelection(
    DurationType.DAYS.name,
    Text.ResourceText(R.string.days),
    DurationType.DAYS,
    0
)
