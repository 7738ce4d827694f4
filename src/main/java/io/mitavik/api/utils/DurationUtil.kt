package io.mitavik.api.utils

import io.mitavik.api.shared.models.zone.ParkInfo

object DurationUtil {

    /**
     * Determine the possible duration options for the given ParkInfo.
     *   There are three possible types of duration time input.
     *
     * 1) Pre-defined Duration Times (ex: 30 minutes, 1 hour, etc.)
     * 2) Custom-defined Duration Times
     *    a) Dropdown selection - Choose Hours and Minutes
     *    b) Dropdown selection - Choose Days
     *
     * Note that the options available depend on the Zone
     * and the values configured by that Zone's ParkInfo
     */
    fun getDurationOptions(info: ParkInfo?): List<DurationOptionsSelection> {
        // The order is fixed: hour-minute dropdown, then days dropdown, then predefined blocks in
        // timeBlocks order.
        val options = mutableListOf<DurationOptionsSelection>()

        // A null info or durationSelections skips both dropdowns; an empty list is returned, never
        // null.
        info?.durationSelections?.let {
            // Custom Duration available: Hour and Minutes dropdown
            if (it.hasHourMinuteSelections) {
                options.add(
                    HourMinutesDurationOptionsSelection(
                        info.durationSelections?.hourMinuteDurationSelections ?: emptyArray()
                    )
                )
            }

            // Custom Duration available: Days dropdown
            if (it.hasDaySelections) {
                options.add(
                    DayDurationOptionsSelection(
                        info.durationSelections?.dayDurationSelections ?: emptyArray()
                    )
                )
            }
        }

        // Pre-defined Durations - map into PreDefinedDurationOptionsSelection
        info?.timeBlocks?.forEach {
            val name = it.name
            // Blocks of any other type, or without a name, are dropped without notice.
            if (it.timeBlockType == "PreDefined" && name != null) {
                options.add(PreDefinedDurationOptionsSelection(it, name))
            }
        }

        return options
    }
}
