/*
 * Contract for scheduling notifications over a session window whose start and stop may be null.
 */
package app.notify.schedule

import java.time.Instant

interface TimeRangeNotifier {
    fun schedule(
        startTime: Instant?,
        stopTime: Instant?,
        scheduleId: Int,
        signageCode: String,
        locationName: String
    )
}
