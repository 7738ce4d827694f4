/*
 * Builds the display values for a parking session from park info, a start time and a raw duration.
 * The constructor picks one of two paths. The start-duration path keeps the raw minutes and words
 * the end time from the start time. The stop-duration path formats the maximum parking time and
 * words the end time from the maximum local stop time. With no park info, the start path runs and
 * its end message is then replaced by the fallback. Every result is a property set during init and
 * read-only from outside.
 */
package app.parking

import android.content.Context

import app.reminders.NetworkUtils.formatDuration

import com.mitavik.parkcolumbus.R

import io.mitavik.api.shared.models.zone.ParkInfo
import io.mitavik.api.utils.DurationType
import io.mitavik.api.utils.DurationUtil
import io.mitavik.utils.utils.DateFormats

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale

class ParkingSessionDetails(
    locationName: String? = null,
    parkInfo: ParkInfo? = null,
    startTime: String?,
    rawDuration: Int,
    fallbackMessage: String? = null,
    appContext: Context
) : ParkingSessionBase() {

    val locationName: String? = locationName
    private val parkInfo: ParkInfo? = parkInfo
    private val startTime: String? = startTime
    private val rawDuration: Int = rawDuration
    private val fallbackMessage: String? = fallbackMessage
    private val appContext: Context = appContext

    var durationMinutes: Long = 0
        private set
    var durationText: String? = null
        private set
    var endMessage: String? = null
        private set


    /**
     * Order matters in the null branch: initStartDuration may set endMessage from startTime, but
     * the fallback assignment after it always wins, even when the fallback is null.
     */
    init {
        if (parkInfo != null) {
            if (parkInfo.isStartDuration) {
                initStartDuration()
            } else {
                initStopDuration()
            }
        } else {
            initStartDuration()
            endMessage = fallbackMessage
        }
    }

    fun initStartDuration() {
        // Only the first duration option decides customDuration, and an empty option list leaves
        // it false.
        val options = DurationUtil.getDurationOptions(parkInfo)
        if (options.isNotEmpty()) {
            val firstOption = options.first()
            if (firstOption.durationType != DurationType.PRE_DEFINED) {
                customDuration = true
            }
        }

        // durationMinutes is filled only on this path; the stop path leaves it at 0.
        durationMinutes = rawDuration.toLong()

        val dateTimeFormat = "yyyy-MM-dd'T'HH:mm:ss"
        val zone = ZoneId.of("UTC")
        val zonedFormatter = DateFormats.getZonedFormatter(dateTimeFormat, Locale.getDefault(), zone)
        val start = startTime

        // A null or empty start time leaves endMessage untouched here. Any other text must match
        // the pattern, or parse throws.
        if (!start.isNullOrEmpty()) {
            val zonedStartDateTime = ZonedDateTime.parse(start, zonedFormatter)
            val time = DateFormats.getFormatter("hh:mm a", Locale.getDefault())
                .format(zonedStartDateTime)
            val date = DateFormats.getFormatter("MMM dd, yyyy", Locale.getDefault())
                .format(zonedStartDateTime)

            // The date comes first, then the time. For example, an instant at 14:05 prints its
            // time part as 02:05 PM in an English locale before both go into parking_ends_msg.
            endMessage = "$date $time"
            endMessage = appContext.resources.getString(R.string.parking_ends_msg, endMessage)
        }
    }

    fun initStopDuration() {
        // durationText stays null when park info has no maximum parking time.
        val maxDuration = parkInfo?.maxParkingTime
        if (maxDuration != null) {
            durationText = formatDuration(maxDuration.totalMinutes, appContext.resources)
        }

        val dateTimeFormat = "yyyy-MM-dd'T'HH:mm:ss"
        val formatter = DateFormats.getFormatter(dateTimeFormat, Locale.US)
        // maxStopTimeLocal is parsed as a local date-time with no zone conversion. It must be
        // present and match the pattern, or parsing throws.
        val zonedStartDateTime =
            LocalDateTime.parse(parkInfo?.maxStopTimeLocal, formatter)
        val time = DateFormats.getFormatter("hh:mm a", Locale.getDefault())
            .format(zonedStartDateTime)
        val date =
            DateFormats.getFormatter("MMM dd, yyyy", Locale.getDefault())
                .format(zonedStartDateTime)
        endMessage = "$date $time"
        endMessage = appContext.resources.getString(R.string.parking_ends_msg, endMessage)
    }
}
