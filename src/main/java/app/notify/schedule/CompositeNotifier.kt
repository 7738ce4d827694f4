/*
 * Combines two notifiers behind one TimeRangeNotifier call. schedule first hands the session
 * window to a NotificationScheduler for timed reminder and end alarms, then asks a
 * PersistentNotifier to show the ongoing notification for the same id. Both helpers are built from
 * the same context and SharedPreferences, and each applies its own enable checks.
 */
package app.notify.schedule

import android.content.Context
import android.content.SharedPreferences
import io.mitavik.configstore.ConfigBehavior
import java.time.Instant

class CompositeNotifier(
    context: Context?,
    private val configBehavior: ConfigBehavior,
    val sharedPreferences: SharedPreferences
) : TimeRangeNotifier {
    private val persistentNotifier = PersistentNotifier(context, configBehavior, sharedPreferences)
    private val scheduler = NotificationScheduler(context, sharedPreferences)

    override fun schedule(
        startTime: Instant?,
        stopTime: Instant?,
        scheduleId: Int,
        signageCode: String,
        locationName: String
    ) {
        scheduler.schedule(
            startTime,
            stopTime,
            scheduleId,
            signageCode,
            locationName
        )
        persistentNotifier.showPersistent(scheduleId)
    }
}
