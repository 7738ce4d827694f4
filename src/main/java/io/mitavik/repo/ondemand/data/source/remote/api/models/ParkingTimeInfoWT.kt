/*
 * Wraps an integer minute count as a Kotlin Duration for the domain model, so 90 becomes 1h 30m.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import models.ondemand.NewParkingTimeInfo

data class ParkingTimeInfoWT(val totalMinutes: Int = 0) {
    fun generateParkingTimeInfo() = NewParkingTimeInfo(
        maxParkingTime = totalMinutes.toDuration(DurationUnit.MINUTES)
    )
}
