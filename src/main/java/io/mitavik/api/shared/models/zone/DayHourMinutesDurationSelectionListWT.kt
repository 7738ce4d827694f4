/*
 * Converts a nullable array of per-day hour/minute selections into the pricing model's
 * DurationOptionsDaysHoursMinutes array, turning each day, hour and minute integer into a string.
 * A null selection array gives null, and a day with no hour list gets null hours.
 */
package io.mitavik.api.shared.models.zone

import app.pricing.models.DurationOptionsDaysHoursMinutes
import app.pricing.models.DurationOptionsHoursMinutes
import java.io.Serializable

class DayHourMinutesDurationSelectionListWT : Serializable {
    private var dayHourMinuteDurationSelections: Array<DurationSelectionDayHourMinutesWT>? = null

    fun generateDayHoursMinOptions(): Array<DurationOptionsDaysHoursMinutes>? {
        return dayHourMinuteDurationSelections?.map { dayHourMinutesWT ->
            val durationOptionsHoursMinutesList = dayHourMinutesWT.hourMinuteDuration
            val durationOptionsHoursMinutes = durationOptionsHoursMinutesList?.map { durationSelectionHourMinutes ->
                val hour = durationSelectionHourMinutes.hour.toString()
                // The labelled return ends only this inner map step, so an hour with null minutes
                // still appears, e.g. hour 2 becomes ("2", []).
                val minutes = durationSelectionHourMinutes.minutes?.map { it.toString() }?.toTypedArray() ?: return@map DurationOptionsHoursMinutes(
                    hour,
                    arrayOf()
                )
                DurationOptionsHoursMinutes(hour, minutes)
            }?.toTypedArray()

            val day = dayHourMinutesWT.day.toString()
            DurationOptionsDaysHoursMinutes(day, durationOptionsHoursMinutes)
        }?.toTypedArray()
    }
}
