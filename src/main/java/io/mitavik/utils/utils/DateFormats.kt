/*
 * Builds DateTimeFormatter instances from a pattern and locale, optionally bound to a time zone.
 * Only the zoned variants keep a cache; plain and simple formatters are created anew on every
 * call. Every method is synchronized on the object, which guards the shared cache map.
 */
package io.mitavik.utils.utils

import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone

object DateFormats {

    private val formatterCache = mutableMapOf<String, DateTimeFormatter>()

    @JvmStatic
    @Synchronized
    fun getFormatter(dateFormat: String, locale: Locale): DateTimeFormatter =
        DateTimeFormatter.ofPattern(dateFormat, locale)

    @JvmStatic
    @Synchronized
    fun getZonedFormatter(dateFormat: String, locale: Locale, zoneId: ZoneId): DateTimeFormatter {
        // Example key: pattern yyyy-MM-dd with locale en-US and zone UTC gives
        // yyyy-MM-dd-en-US-UTC.
        val key = "$dateFormat-${locale.toLanguageTag()}-${zoneId.id}"
        val formatter = if (formatterCache.containsKey(key)) {
            formatterCache[key] as DateTimeFormatter
        } else {
            DateTimeFormatter.ofPattern(dateFormat, locale)
                .withZone(zoneId)
        }

        formatterCache[key] = formatter
        return formatter
    }

    @JvmStatic
    @Synchronized
    fun getFormatterForTimeZone(
        dateFormat: String,
        locale: Locale,
        timeZone: TimeZone
    ): DateTimeFormatter = getZonedFormatter(dateFormat, locale, ZoneId.of(timeZone.id))

    @JvmStatic
    @Synchronized
    fun getSimpleFormatter(dateFormat: String): DateTimeFormatter = DateTimeFormatter.ofPattern(dateFormat)
}
