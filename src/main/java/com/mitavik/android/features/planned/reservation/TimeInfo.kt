/*
 * Holds one reservation time span as display strings, today flags, ZonedDateTime start and end
 * values, and a DateTimeFormatter, all read-only.
 */
package com.mitavik.android.features.planned.reservation

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

data class TimeInfo(
    val startDay: String,
    val startTime: String,
    val totalTime: String,
    val endDay: String,
    val endTime: String,
    val startIsToday: Boolean,
    val endIsToday: Boolean,
    val startDate: ZonedDateTime,
    val endDate: ZonedDateTime,
    val format: DateTimeFormatter
)
