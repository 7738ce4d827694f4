/*
 * Derives duration display values from a minute count, using a wall-clock end time and a fixed
 * month-day-time pattern.
 */
package io.mitavik.ondemand.confirmation.components

import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType
import io.mitavik.utils.utils.UnitBaseTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlin.time.Duration

data class DurationViewState(
    val duration: Int,
    val maxParkingTime: Duration?,
    val zoneType: ZoneType
) {
    /**
     * Built once when the state is constructed, from the same minute count that drives
     * endDateTime.
     */
    val durationFormatter = UnitBaseTime.fromMinutes(duration)

    /**
     * Recomputed from the system clock and default zone on every read, so two reads can differ;
     * with duration 90 it is now plus 90 minutes.
     */
    val endDateTime: ZonedDateTime
        get() = ZonedDateTime.now().plusMinutes(duration.toLong())

    fun formatEndDateTime(): String = dateFormatter.format(endDateTime)

    companion object {
        // Pattern without an explicit locale, so month names and AM/PM markers follow the device
        // default locale.
        private val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d, h:mm a")
    }
}
