/*
 * Shared helpers for the app's screens: reading an error message from a Retrofit response,
 * checking connectivity, and turning amounts, durations, dates, time zones, amenity codes and
 * package info into display strings. The object holds no fields, so each call depends only on its
 * arguments and the device. Several methods just delegate: isNetworkAvailable to isOnline,
 * formatPrice to formatCurrency, formatDayLabel to formatDate, and formatTimeZoneName to
 * formatTimeZone.
 */
package app.reminders

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.location.LocationManagerCompat
import com.google.gson.Gson
import com.mitavik.parkcolumbus.R
import io.mitavik.api.shared.models.ApiError
import retrofit2.Response
import java.math.BigDecimal
import java.text.NumberFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object NetworkUtils {

    /**
     * The PmErrorMessage header wins, then the message of the JSON error body, then the HTTP
     * status message.
     */
    fun getErrorMessage(response: Response<*>): String {
        // The exact header name is tried first, then its lowercase spelling; a blank value counts
        // as absent.
        val header = response.headers()["PmErrorMessage"] ?: response.headers()["pmerrormessage"]
        if (!header.isNullOrBlank()) return header
        // Reading or parsing the error body can throw; any exception leaves body null, so the
        // status message is used.
        val body = try {
            response.errorBody()?.string()?.let { Gson().fromJson(it, ApiError::class.java) }
        } catch (e: Exception) {
            null
        }
        // The body's message field is preferred over its error field.
        return body?.message ?: body?.error ?: response.message()
    }

    fun isOnline(context: Context?): Boolean {
        // A null context or a missing ConnectivityManager gives false rather than throwing.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // No active network, or no capabilities for it, also gives false.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun isNetworkAvailable(context: Context?): Boolean = isOnline(context)

    /**
     * Always US dollars in US format, e.g. 1234.5 gives "$1,234.50".
     */
    fun formatCurrency(amount: BigDecimal): String = NumberFormat.getCurrencyInstance(Locale.US).format(amount)

    /** A null price gives an empty string. */
    fun formatPrice(amount: BigDecimal?): String = amount?.let { formatCurrency(it) } ?: ""

    /**
     * Keeps maxLength - 1 characters and adds an ellipsis, so the result has exactly maxLength
     * characters: "abcdefg" with 5 gives "abcd…".
     */
    fun truncate(text: String?, maxLength: Int): String = when {
        text == null -> ""
        text.length <= maxLength -> text
        else -> text.take(maxLength - 1) + "…"
    }

    fun join(items: List<String>, separator: Char): String = items.joinToString(separator.toString())

    fun minutesToMilliseconds(minutes: Long): Long = TimeUnit.MINUTES.toMillis(minutes)

    /** 150 minutes read as "2 hours 30 minutes"; zero parts are left out. */
    fun formatDuration(totalMinutes: Int, resources: Resources): String {
        // For 1500 minutes: 1500 / 1440 = 1 day, 1500 % 1440 = 60 gives 1 hour, and 1500 % 60 = 0
        // minutes, so only the day and hour parts are shown.
        val days = totalMinutes / (24 * 60)
        val hours = totalMinutes % (24 * 60) / 60
        val minutes = totalMinutes % 60
        // When every part is zero or negative, a single zero-minute string is used, so the result
        // is never empty; count is passed twice, once to pick the plural form and once as its
        // format argument.
        return listOf(
            R.plurals.time_quantifier_day to days,
            R.plurals.time_quantifier_hour to hours,
            R.plurals.time_quantifier_minute to minutes,
        ).filter { it.second > 0 }
            .ifEmpty { listOf(R.plurals.time_quantifier_minute to 0) }
            .joinToString(" ") { (id, count) -> resources.getQuantityString(id, count, count) }
    }

    /** The given word for today (e.g. "Today"), else a date such as "Mon, Jun 3", both in [zone]. */
    fun formatDate(today: String, instant: Instant, zone: ZoneId): String =
        if (instant.atZone(zone).toLocalDate() == LocalDate.now(zone)) today
        else DateTimeFormatter.ofPattern("EEE, MMM d", Locale.getDefault()).withZone(zone).format(instant)

    fun formatDayLabel(today: String, instant: Instant, timeZone: TimeZone): String =
        formatDate(today, instant, timeZone.toZoneId())

    /** The zone's short name at this moment, e.g. "EDT" for America/New_York in summer. */
    fun formatTimeZone(timeZoneName: String?): String {
        if (timeZoneName.isNullOrEmpty()) return ""
        // An id that TimeZone does not recognise resolves to GMT.
        val zone = TimeZone.getTimeZone(timeZoneName)
        // The daylight flag picks the summer or the standard abbreviation for the current moment.
        return zone.getDisplayName(zone.inDaylightTime(java.util.Date()), TimeZone.SHORT, Locale.getDefault())
    }

    fun formatTimeZoneName(timeZoneName: String?): String = formatTimeZone(timeZoneName)

    fun amenityIcon(code: String, resources: Resources): Drawable? {
        // Codes other than the three listed return null with no drawable lookup.
        val id = when (code) {
            "DISABLED" -> R.drawable.ic_handicap
            "CHARGE" -> R.drawable.ic_evcharge
            "VALET" -> R.drawable.ic_valetparking
            else -> return null
        }
        return ResourcesCompat.getDrawable(resources, id, null)
    }

    /** Whether the device's location services are on, as the analytics events report it. */
    fun getCityState(context: Context): String {
        val manager = ContextCompat.getSystemService(context, LocationManager::class.java)
        return if (manager != null && LocationManagerCompat.isLocationEnabled(manager)) "enabled" else "disabled"
    }

    /**
     * A null context gives an empty string.
     */
    fun getVersionName(context: Context?): String =
        context?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName } ?: ""

    /** The version name with the build number, e.g. "5.2.0 (5200)". */
    fun getAppVersion(context: Context?): String {
        context ?: return ""
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return "${info.versionName} (${info.longVersionCode})"
    }

    /**
     * The current year in the device's default time zone.
     */
    fun getCopyrightYear(): String = Calendar.getInstance().get(Calendar.YEAR).toString()
}
