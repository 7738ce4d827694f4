/*
 * Holds duration choices as plain day counts and as hour/minute pairs, and converts both to
 * string-based pricing options. The day/hour/minute conversion puts every hour/minute option under
 * one day labelled "0", so it returns either null or an array of exactly one element.
 */
package io.mitavik.api.shared.models.zone

import app.pricing.models.DurationOptionsDaysHoursMinutes
import app.pricing.models.DurationOptionsHoursMinutes
import java.io.Serializable

class DurationSelection : Serializable {
    var dayDurationSelections: Array<Int>? = null
        private set
    var hasDaySelections: Boolean = false
        private set
    var hasHourMinuteSelections: Boolean = false
        private set
    var hourMinuteDurationSelections: Array<DurationSelectionHourMinutes>? = null
        private set

    fun generateDayDurationOptions(): Array<String>? {
        return dayDurationSelections?.map { it.toString() }?.toTypedArray()
    }

    fun generateDaysHoursMinutesOptions(): Array<DurationOptionsDaysHoursMinutes>? {

        val durationOptionsHoursMinutes = hourMinuteDurationSelections?.map { durationSelectionHourMinutes ->
            val hour = durationSelectionHourMinutes.hour.toString()
            // Null minutes keep the hour with an empty minutes array, e.g. hour 1 becomes ("1",
            // []).
            val minutes = durationSelectionHourMinutes.minutes?.map { it.toString() }?.toTypedArray() ?: return@map DurationOptionsHoursMinutes(
                hour,
                arrayOf()
            )

            DurationOptionsHoursMinutes(hour, minutes)
        }?.toTypedArray()


        // Null hour/minute selections give null, not a day "0" entry; an empty array still gives
        // one day "0" entry with an empty hours array.
        return durationOptionsHoursMinutes?.let {
            arrayOf(
                DurationOptionsDaysHoursMinutes("0", it)
            )
        }
    }
}
