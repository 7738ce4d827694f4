/*
 * Supplies fixed reminder lead times of 5 to 30 minutes. The list is built once and the same
 * instance is returned on every call.
 */
package app.prefs

import io.mitavik.utils.utils.UnitBaseTime
import java.util.concurrent.TimeUnit

private val TIME_REMAINING_OPTIONS = listOf(
    UnitBaseTime(TimeUnit.MINUTES, 5),
    UnitBaseTime(TimeUnit.MINUTES, 10),
    UnitBaseTime(TimeUnit.MINUTES, 15),
    UnitBaseTime(TimeUnit.MINUTES, 20),
    UnitBaseTime(TimeUnit.MINUTES, 30),
)

fun getTimeRemainingOptions(): List<UnitBaseTime> = TIME_REMAINING_OPTIONS
