/*
 * Holds one reservation session whose start and stop are UTC text stamps. The parsing methods turn
 * those stamps into ZonedDateTime values through the shared dateFormatterNew, and isUpcoming and
 * isActiveSession compare them with the current UTC clock to classify the session. Zone matching
 * uses only the numeric zone id.
 */
package io.mitavik.api.reservation.wire.reservation

import io.mitavik.api.shared.models.Identifier
import io.mitavik.utils.utils.DateFormats
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone

data class ActiveReservationSession(
    val id: Int,
    val zone: ReservationZone,
    var startUtc: String,
    var stopUtc: String,
    var parkingPrice: ParkingPrice,
    var startLocal: String? = null,
    var stopLocal: String? = null,
    var identifier: Identifier? = null,
) {

    /**
     * Parses stopUtc again on every call. Text that does not match the formatter's pattern makes
     * ZonedDateTime.parse throw DateTimeParseException.
     */
    fun getStopDateUtc(): ZonedDateTime {
        return ZonedDateTime.parse(stopUtc, dateFormatterNew)
    }

    fun getStartDateUtc(): ZonedDateTime {
        return ZonedDateTime.parse(startUtc, dateFormatterNew)
    }

    fun getNowDateUtc(): ZonedDateTime {
        return ZonedDateTime.now().withZoneSameInstant(ZoneId.of("UTC"))
    }

    /**
     * Parses startUtc exactly as getStartDateUtc does.
     */
    fun getStartDateUTC(): ZonedDateTime {
        return ZonedDateTime.parse(startUtc, dateFormatterNew)
    }

    fun getEndDateUTC(): ZonedDateTime {
        return ZonedDateTime.parse(stopUtc, dateFormatterNew)
    }

    /**
     * The comparison is strict, so a session starting at this very instant is neither upcoming nor
     * active.
     */
    fun isUpcoming(): Boolean {
        return getStartDateUtc().isAfter(getNowDateUtc())
    }

    fun isActiveSession(): Boolean {
        // Both bounds are exclusive, so this is false at the exact start or stop instant; a
        // session that has already stopped is neither active nor upcoming.
        return getNowDateUtc().isAfter(getStartDateUtc()) && getNowDateUtc().isBefore(getStopDateUtc())
    }

    fun isSameZone(otherZone: ReservationZone): Boolean {
        // Other zone fields are ignored, so two zones with the same zoneId match even if their
        // names or codes differ.
        return otherZone.zoneId == zone.zoneId
    }

    companion object {

        val dateFormater: DateTimeFormatter = DateFormats.getFormatterForTimeZone(
            "yyyy-MM-dd'T'HH:mm:ss",
            Locale.US,
            TimeZone.getTimeZone("UTC")
        )

        /**
         * Built with the same pattern, locale and zone as dateFormater; the parsing methods above
         * use this one.
         */
        val dateFormatterNew = DateFormats.getFormatterForTimeZone(
            "yyyy-MM-dd'T'HH:mm:ss",
            Locale.US,
            TimeZone.getTimeZone("UTC")
        )
        val calendarFormater = DateFormats.getFormatter("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
    }

}
