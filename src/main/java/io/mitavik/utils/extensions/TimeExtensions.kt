/*
 * Time display helpers: a short zone name that is blank for the device's own zone, a coarse
 * elapsed-time label, and rounding up to a quarter hour.
 */
package io.mitavik.utils.extensions

import java.time.Instant
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.TimeZone

fun getTimeZoneAbbreviation(zone: TimeZone): String {
    val cal = Calendar.getInstance()
    cal.timeZone = zone
    val timeZone = cal.timeZone
    val fullName = timeZone.getDisplayName(false, TimeZone.SHORT)
    val defaultAbbrevation = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
    // Compared ignoring case with the default zone's short name; otherwise the short name is
    // returned with its spaces removed.
    return if (defaultAbbrevation.equals(fullName, true)) "" else
        fullName.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().joinToString("") { it }
}

fun Instant.getRelativeTime(otherInstant: Instant): String {
    val millis = until(otherInstant, ChronoUnit.MILLIS)
    // Uses the largest unit reached, truncating; e.g. 90 minutes is 5,400,000 ms, at least
    // 3,600,000, so "1h". Negative spans fall through to seconds.
    return when {
        millis >= 52L.weeksToMillis -> "${millis.millisToYears} years"
        millis >= 7L.daysToMillis -> "${millis.millisToWeeks} weeks"
        millis >= 24L.hoursToMillis -> "${millis.millisToDays}d"
        millis >= 60L.minutesToMillis -> "${millis.millisToHours}h"
        millis >= 60L.secondsToMillis -> "${millis.millisToMinutes}m"
        else -> "${millis.millisToSeconds}s"
    }
}

//Returns received 'now' date rounded up to the nearest 15min.
fun ZonedDateTime.roundUpToQuarterHour(): ZonedDateTime {
    // A minute of 0, 15, 30 or 45 returns the time unchanged, seconds included.
    if (minute % 15 < 1) {
        return this
    }
    // E.g. minute 47 gives (47 + 15) / 15 * 15 = 60, so the next hour. Truncating to hours first
    // drops the seconds.
    val roundedUpMinues = (minute + 15) / 15 * 15
    return this.truncatedTo(ChronoUnit.HOURS).plusMinutes(roundedUpMinues.toLong())
}
