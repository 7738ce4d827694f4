package utils

import android.content.res.Resources
import io.mitavik.ui.R

/**
 * Writes a number of minutes as days, hours and minutes in words, leaving out the zero parts.
 */
object TimeFormatter {

    fun format(totalMinutes: Long, resources: Resources, separator: String = " "): String {
        val days = totalMinutes / MINUTES_PER_DAY
        val hours = totalMinutes % MINUTES_PER_DAY / 60
        val minutes = totalMinutes % 60
        val parts = listOf(
            R.plurals.time_quantifier_day to days,
            R.plurals.time_quantifier_hour to hours,
            R.plurals.time_quantifier_minute to minutes,
        ).filter { it.second > 0 }.ifEmpty { listOf(R.plurals.time_quantifier_minute to 0L) }
        return parts.joinToString(separator) { (id, count) ->
            resources.getQuantityString(id, count.toInt(), count.toInt())
        }
    }

    fun timeIntoMinutes(minutes: Int, resources: Resources): String = format(minutes.toLong(), resources)

    private const val MINUTES_PER_DAY = 24 * 60
}
