/*
 * Room type converters that store LocalDateTime and ZonedDateTime as text. Each type is written
 * and read through the same pattern, so stored values parse back to equal fields.
 */
package database

import android.annotation.SuppressLint
import androidx.room.TypeConverter
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.TimeZone

class DateTimeConverters {
    @SuppressLint("SimpleDateFormat")
    private val legacySdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    private val localFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    /**
     * The trailing Z writes the offset as +HHMM. Parsing rebuilds the value with that fixed offset
     * rather than a region zone ID.
     */
    private val zonedFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z")

    @TypeConverter
    fun formatLocalDateTime(localDateTime: LocalDateTime): String = localFormatter.format(localDateTime)

    @TypeConverter
    fun parseLocalDateTime(value: String): LocalDateTime = LocalDateTime.parse(value, localFormatter)

    @TypeConverter
    fun formatZonedDateTime(zonedDateTime: ZonedDateTime): String = zonedFormatter.format(zonedDateTime)

    @TypeConverter
    fun parseZonedDateTime(value: String): ZonedDateTime = ZonedDateTime.parse(value, zonedFormatter)
}
