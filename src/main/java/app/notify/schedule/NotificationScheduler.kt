/*
 * Turns a parking session's start and stop instants into exact AlarmManager alarms that later
 * broadcast prebuilt notifications to PMBroadcastReceiver. schedule passes straight to
 * scheduleReminders, which drops the call when either instant is null. Otherwise, depending on
 * preferences and a remote feature flag, it builds a time-remaining reminder and a session-end
 * alert. Each builder wraps its NotificationCompat notification and id in a broadcast
 * PendingIntent and hands it to scheduleAlarm, which ignores times already past. The context is
 * held weakly, so nothing is scheduled once it has been collected.
 */
package app.notify.schedule

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import com.mitavik.parkcolumbus.R
import logging.Logger
import app.prefs.getTimeRemainingOptions
import app.prefs.getTimeRemainingReminderAmount
import app.prefs.isSessionEndEnabled
import app.prefs.isTimeRemainingReminderEnabled
import preferences.AppPreferences
import util.InstantPair
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.notifications.PMBroadcastReceiver
import io.mitavik.utils.extensions.findClosestBelow
import java.lang.ref.WeakReference
import java.time.Instant
import java.util.concurrent.TimeUnit

class NotificationScheduler(
    context: Context?,
    val sharedPreferences: SharedPreferences
) : TimeRangeNotifier {
    /**
     * Held weakly so the scheduler does not keep the context alive; every use goes through get()
     * and skips the work when it returns null.
     */
    private val contextRef = WeakReference(context)

    private fun scheduleAlarm(
        context: Context,
        intent: PendingIntent,
        time: Instant
    ) {
        val now = Instant.now()

        Logger.log("Notification schedule:%s", time.toEpochMilli())

        // isAfter is strict, so a time equal to now is still scheduled and only strictly past
        // times are dropped; a reminder whose fire time has already gone is skipped, not fired at
        // once.
        if (now.isAfter(time)) {
            Logger.log("Not scheduling notification.  It already passed.")
            return
        }

        Logger.log("Schedule Notification Time")

        val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP with setExact fires at the wall-clock epoch time and wakes the device; a
        // later call with an equal PendingIntent replaces this alarm.
        alarm.setExact(AlarmManager.RTC_WAKEUP, time.toEpochMilli(), intent)
    }

    private fun scheduleReminders(
        startTime: Instant?,
        stopTime: Instant?,
        signageCode: String,
        locationName: String,
        scheduleId: Int
    ) {
        // Both instants are required; with either missing, neither the reminder nor the end alert
        // is scheduled.
        if (startTime == null || stopTime == null) {
            return
        }

        // From here on, the code uses the pair's lowest() as the start and highest() as the stop
        // instead of the raw arguments.
        val pair = InstantPair(startTime, stopTime)
        val closerStart = pair.lowest()
        val fartherStop = pair.highest()

        // The reminder needs the REMOTE_EXTENSION_NOTIFICATION_WITH_BRAZE flag off and the
        // time-remaining preference on. The end alert below depends only on its own preference, so
        // either can be scheduled without the other.
        if (!ConfigBehavior.isFeatureEnabled(FeatureFlag.REMOTE_EXTENSION_NOTIFICATION_WITH_BRAZE)
            && sharedPreferences.isTimeRemainingReminderEnabled()
        ) {
            contextRef.get()?.let { context ->
                scheduleReminderNotification(
                    context,
                    closerStart,
                    fartherStop,
                    signageCode,
                    locationName,
                    scheduleId
                )
            }
        }

        if (sharedPreferences.isSessionEndEnabled()) {
            contextRef.get()?.let { context ->
                scheduleEndNotification(
                    context,
                    signageCode,
                    locationName,
                    fartherStop,
                    scheduleId
                )
            }
        }
    }

    private fun scheduleEndNotification(
        context: Context,
        signageCode: String,
        locationName: String,
        stopTime: Instant,
        scheduleId: Int
    ) {
        Logger.log("Schedule time end notification.")

        val text =
            context.resources.getString(R.string.end_time_text, signageCode, locationName)
        val builder =
            NotificationCompat.Builder(context, context.getString(R.string.channel_ID_alerts))
                .setContentTitle(context.resources.getString(R.string.end_title))
                .setContentText(text)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setSmallIcon(R.drawable.notification_small_icon)
                .setWhen(stopTime.toEpochMilli())
        builder.setDefaults(
            NotificationCompat.DEFAULT_SOUND or
                    NotificationCompat.DEFAULT_LIGHTS or
                    NotificationCompat.DEFAULT_VIBRATE
        )

        val resultIntent = Intent()
        val resultPendingIntent: PendingIntent? = TaskStackBuilder.create(context)
            .addNextIntentWithParentStack(resultIntent)
            .getPendingIntent(
                scheduleId * -1,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

        builder.setContentIntent(resultPendingIntent)

        val notification = builder.build()

        // The notification is built now and carried in the broadcast extras with its negated id,
        // so PMBroadcastReceiver gets a ready notification when the alarm fires at stopTime.
        val notificationIntent = Intent(context, PMBroadcastReceiver::class.java)
        notificationIntent.putExtra(
            PMBroadcastReceiver.EXTRA_NOTIFICATION_ID,
            scheduleId * -1
        )
        notificationIntent.putExtra(
            PMBroadcastReceiver.EXTRA_NOTIFICATION,
            notification
        )

        // Request code scheduleId * -1 keeps the end alert apart from the reminder, which uses
        // scheduleId. For id 7 the reminder uses 7 and the end alert -7, so FLAG_UPDATE_CURRENT on
        // one never overwrites the other's extras.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            scheduleId * -1,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        scheduleAlarm(context, pendingIntent, stopTime)
    }

    private fun scheduleReminderNotification(
        context: Context,
        startTime: Instant,
        stopTime: Instant,
        signageCode: String,
        locationName: String,
        scheduleId: Int
    ) {
        // Session length in milliseconds; for example, 10:00 to 10:30 gives 1,800,000.
        val timeDiff = (stopTime.toEpochMilli() - startTime.toEpochMilli())
        // The lead time is in minutes, as the TimeUnit.MINUTES conversions below show.
        val reminderTime = sharedPreferences.getTimeRemainingReminderAmount()
        var notificationTime = reminderTime.toLong()

        // Fall back to the closest smaller predefined reminder time
        if (TimeUnit.MINUTES.toMillis(notificationTime) > timeDiff) {
            // Runs when the lead time exceeds the session. A 45-minute preference (2,700,000 ms)
            // on a 30-minute session (1,800,000 ms) swaps 45 for a lower value taken from the
            // getTimeRemainingOptions base times.
            val notifications =
                getTimeRemainingOptions().map { it.baseTime }
            val lowerNotification = notifications.findClosestBelow(reminderTime)

            // If the lookup yields null or Int.MAX_VALUE, the method returns before building
            // anything, so it neither schedules nor cancels a reminder.
            if (lowerNotification == null || lowerNotification == Int.MAX_VALUE) {
                return
            }

            notificationTime = lowerNotification.toLong()
        }

        Logger.log("Schedule tme remaining notification: $notificationTime")
        // The fire time is the stop minus the lead time: a 10:30 stop with 15 minutes gives 10:15,
        // which is also shown as the notification timestamp.
        val notificationDateTime =
            stopTime.minusMillis(TimeUnit.MINUTES.toMillis(notificationTime))

        val text =
            context.resources.getString(
                R.string.reminder_text,
                signageCode,
                locationName,
                notificationTime
            )
        val builder =
            NotificationCompat.Builder(context, context.getString(R.string.channel_ID_alerts))
                .setContentTitle(context.resources.getString(R.string.reminder_title))
                .setContentText(text)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setSmallIcon(R.drawable.notification_small_icon)
                .setWhen(notificationDateTime.toEpochMilli())
        builder.setDefaults(
            NotificationCompat.DEFAULT_SOUND or
                    NotificationCompat.DEFAULT_LIGHTS or
                    NotificationCompat.DEFAULT_VIBRATE
        )

        val resultIntent = Intent()
        val resultPendingIntent: PendingIntent? = TaskStackBuilder.create(context)
            .addNextIntentWithParentStack(resultIntent)
            .getPendingIntent(
                scheduleId,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

        builder.setContentIntent(resultPendingIntent)

        val notification = builder.build()

        val notificationIntent = Intent(context, PMBroadcastReceiver::class.java)
        notificationIntent.putExtra(
            PMBroadcastReceiver.EXTRA_NOTIFICATION_ID,
            scheduleId
        )
        notificationIntent.putExtra(
            PMBroadcastReceiver.EXTRA_NOTIFICATION,
            notification
        )

        // FLAG_UPDATE_CURRENT refreshes the extras of a matching earlier PendingIntent, so
        // rescheduling the same id carries the new notification. FLAG_IMMUTABLE is required for
        // PendingIntents on newer Android versions.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            scheduleId,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // A positive lead time is saved for this id through AppPreferences and then scheduled. A
        // zero or negative one instead cancels any alarm holding an equal PendingIntent, which is
        // an earlier reminder for this id.
        if (notificationTime > 0L) {
            AppPreferences(context).saveReminder(scheduleId, notificationTime.toInt())
            scheduleAlarm(context, pendingIntent, notificationDateTime)
        } else {
            val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarm.cancel(pendingIntent)
        }
    }

    override fun schedule(
        startTime: Instant?,
        stopTime: Instant?,
        scheduleId: Int,
        signageCode: String,
        locationName: String
    ) {
        scheduleReminders(startTime, stopTime, signageCode, locationName, scheduleId)
    }
}
