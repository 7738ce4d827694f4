/*
 * Builds a log record as a map of fields, filled with the message, level, platform and a UTC
 * timestamp when created, to which callers add optional fields.
 */
package co.lorbemex.android

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

class LogEntry(logLevel: String, message: String) {

    val fields: HashMap<String, Any> = HashMap<String, Any>().apply {
        put("message", message)
        put("application", "android")
        // SimpleDateFormat is not thread-safe, so the shared formatter is locked for each use.
        put("timestamp", synchronized(TIMESTAMP_FORMAT) { TIMESTAMP_FORMAT.format(Date()) })
        put("loglevel", logLevel)
        put("sdk_version", "0.50.2")
    }

    /**
     * A null value is skipped, leaving any earlier value for that key in place.
     */
    fun putOptional(key: String, value: String?) {
        if (value == null) {
            return
        }

        fields[key] = value
    }

    companion object {

        /**
         * Times are in UTC with milliseconds, and the zone offset is written as +0000.
         */
        private val TIMESTAMP_FORMAT =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }

        val MAP_TYPE = TypeToken<HashMap<String, Any>>(HashMap::class.java)
    }
}
