/*
 * Wraps the maximum parking time as a kotlin.time Duration rather than a raw number.
 */
package models.ondemand

import kotlin.time.Duration

data class NewParkingTimeInfo(
    val maxParkingTime: Duration
)
