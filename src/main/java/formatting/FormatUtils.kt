package formatting

import android.content.res.Resources
import java.math.BigDecimal
import java.text.NumberFormat
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import utils.TimeFormatter

/**
 * Display forms of the reservation screens' amounts, dates, durations and places.
 */
object FormatUtils {

    fun formatCurrency(amount: BigDecimal?): String =
        amount?.let { NumberFormat.getCurrencyInstance(Locale.US).format(it) } ?: ""

    /**
     * "Eastern Standard Time" gives "EST", as does a zone id, "America/New_York" (its short standard name).
     */
    fun getTimeZoneAbbreviation(standardName: String?): String =
        if (standardName in ZoneId.getAvailableZoneIds()) TimeZone.getTimeZone(standardName).getDisplayName(false, TimeZone.SHORT)
        else standardName.orEmpty().split(' ').filter { it.isNotEmpty() }.joinToString("") { it.first().uppercase() }

    /**
     * The time this many milliseconds from now, as the reservation screens write it.
     */
    fun formatDateTime(offsetMillis: Long): String =
        DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm a", Locale.getDefault())
            .format(ZonedDateTime.now().plusNanos(offsetMillis * 1_000_000))

    fun toDate(offsetMillis: Long): Date = Date(System.currentTimeMillis() + offsetMillis)

    fun formatDuration(minutes: Int, resources: Resources): String = TimeFormatter.timeIntoMinutes(minutes, resources)

    fun formatCityState(city: String?, state: String?): String =
        listOfNotNull(city, state).filter { it.isNotBlank() }.joinToString(", ")
}
