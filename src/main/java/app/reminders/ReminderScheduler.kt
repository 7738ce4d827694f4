/*
 * Schedules local session notifications through AlarmManager: an optional warning a chosen number
 * of minutes before a session's stop time, and a notice at the stop time itself. Each notification
 * is built up front and packed into a broadcast intent for PMBroadcastReceiver, which the alarm
 * delivers. showChangeTimeDialog lets the user pick another lead time, which onReminderChosen
 * passes to scheduleExpiryReminder. The chosen minutes are stored per id in PmPreferences, where
 * getReminderSetting reads them back.
 */
package app.reminders

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import logging.Logger
import preferences.PmPreferences
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.parkcolumbus.R
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.notifications.PMBroadcastReceiver
import io.mitavik.utils.extensions.secondsToMillis
import java.time.ZonedDateTime
import java.util.Date
import java.util.concurrent.TimeUnit

object ReminderScheduler {

    private fun scheduleAlarm(context: Context, intent: PendingIntent, utcDate: ZonedDateTime) {
        val now = ZonedDateTime.now()
        Logger.log("Notification schedule:%s", utcDate.toInstant().toEpochMilli())
        // A time already in the past is logged and skipped, so no alarm is set.
        if (now.isAfter(utcDate)) {
            Logger.log("Not scheduling notification.  It already passed.")
        } else {
            Logger.log("Schedule Notification Time")
            val mAlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // RTC_WAKEUP takes wall-clock epoch milliseconds and can fire while the device sleeps.
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, utcDate.toInstant().toEpochMilli(), intent)
        }
    }

    /**
     * Requires a non-null zone, because the !! below throws otherwise; id is the request code for
     * both PendingIntents and the notification id.
     */
    private fun scheduleExpiryReminder(
        context: Context,
        zone: Zone?,
        stopdateutc: ZonedDateTime,
        id: Int,
        minutes: Int
    ) {
        Logger.log("Schedule tme remaining notification: $minutes")
        // Example: a stop time of 12:00 with minutes 15 gives a shown time of 11:45, in epoch
        // milliseconds.
        val notificationstopdateutc = stopdateutc.minusMinutes(minutes.toLong()).toEpochSecond().secondsToMillis
        val contentText = context.resources.getString(
            R.string.notification_expiration_warning,
            zone!!.signageCode,
            zone.locationName,
            minutes
        )
        val mBuilder = NotificationCompat.Builder(context, context.getString(R.string.channel_ID_alerts))
            .setContentTitle(context.resources.getString(R.string.notifications_session_reminder_title))
            .setContentText(contentText)
            .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setSmallIcon(R.drawable.logo)
            .setWhen(notificationstopdateutc)
        mBuilder.setDefaults(
            NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS
        )
        val resultIntent = Intent(context, ZoneActivity::class.java)
        val resultPendingIntent = TaskStackBuilder.create(context)
            .addNextIntentWithParentStack(resultIntent)
            .getPendingIntent(id, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE)
        mBuilder.setContentIntent(resultPendingIntent)
        val mNotification = mBuilder.build()

        val notificationIntent = Intent(context, PMBroadcastReceiver::class.java)
        notificationIntent.putExtra(PMBroadcastReceiver.NOTIFICATION_ID, id)
        notificationIntent.putExtra(PMBroadcastReceiver.NOTIFICATION, mNotification)
        // A broadcast with the same id and the same receiver replaces the earlier one because of
        // FLAG_UPDATE_CURRENT, so rescheduling an id does not stack alarms.
        val pendingIntent = PendingIntent.getBroadcast(
            context, id, notificationIntent,
            FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE
        )

        // Saved even when minutes is 0, so the stored setting then reads as no reminder.
        PmPreferences(context).saveReminderMinutes(id, minutes)

        if (minutes > 0) {
            val utcDate = stopdateutc.minusMinutes(minutes.toLong())
            scheduleAlarm(context, pendingIntent, utcDate)
        } else {
            // A minutes value of 0 or less cancels any alarm set earlier for this id; the match
            // goes by request code and intent, and extras are ignored.
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pendingIntent)
        }
    }

    private fun onReminderChosen(
        context: Context,
        actionInfo: ActionInfo,
        listener: (Int) -> Unit,
        @Suppress("UNUSED_PARAMETER") dialog: DialogInterface?,
        which: Int
    ) {
        val timeRemainingValues =
            context.resources.getIntArray(R.array.change_time_remaining_values)
        // which is the tapped row of change_time_remaining_choices; the values array must line up
        // with those labels index for index.
        val timeRemaining = timeRemainingValues[which]
        scheduleExpiryReminder(
            context,
            actionInfo.zone,
            actionInfo.stopDateUtc,
            actionInfo.masterId,
            timeRemaining
        )
        // The listener gets the same minutes only after the reminder has been rescheduled.
        listener.invoke(timeRemainingValues[which])
    }

    fun getReminderSetting(context: Context?, id: Int): Int = PmPreferences(context).getReminderMinutes(id)

    /**
     * A value of 0 maps to the "none" label, and any other value to the formatted minutes label.
     */
    fun formatRemainingLabel(context: Context, remaining: Int): String =
        if (remaining == 0) {
            context.getString(R.string.notifications_none)
        } else {
            context.resources.getString(R.string.notifications_minutes_remaining, remaining.toString())
        }

    fun scheduleNotifications(context: Context, actionInfo: ActionInfo) {
        val pmPreferences = PmPreferences(context)
        // The minutes warning runs only when this feature flag is off and the user has reminders
        // enabled; the expiry notice below is checked on its own.
        if (!ConfigBehavior.isFeatureEnabled(FeatureFlag.REMOTE_EXTENSION_NOTIFICATION_WITH_BRAZE) &&
            pmPreferences.isRemainingReminderEnabled()
        ) {
            // The session length in milliseconds; for example, 10:00 to 11:00 gives 3,600,000.
            val maxTimeMillis = Date(
                actionInfo.stopDateUtc.toInstant().toEpochMilli() -
                    actionInfo.startDateUtc.toInstant().toEpochMilli()
            ).time
            var minutes = pmPreferences.getRemainingReminderMinutes()
            // Reminder longer than the session: take the first listed choice shorter than it, else none.
            if (TimeUnit.MINUTES.toMillis(minutes.toLong()) > maxTimeMillis) {
                // The last entry is taken out of the list before the search.
                val timeRemainingValuesArray = context.resources.getStringArray(R.array.time_remaining_choices)
                val allMinutesLabels = timeRemainingValuesArray.toMutableList()
                allMinutesLabels.remove(allMinutesLabels.last())
                val labels = allMinutesLabels
                    .find {
                        // The label is stripped of the minutes text, formatted with an empty
                        // argument, and parsed; find assigns minutes on every step and stops at
                        // the first value shorter than the session. For example, labels parsing to
                        // 60, 30 and 15 with a 45-minute session give 30.
                        minutes = it.replace(
                            context.getString(R.string.notifications_minutes_remaining, ""),
                            ""
                        ).toInt()
                        TimeUnit.MINUTES.toMillis(minutes.toLong()) < maxTimeMillis
                    }
                // If no label fits, minutes still holds the last value parsed, so it must be reset
                // to 0 here.
                if (labels == null) {
                    minutes = 0
                }
            }

            scheduleExpiryReminder(context, actionInfo.zone, actionInfo.stopDateUtc, actionInfo.masterId, minutes)
        }
        if (pmPreferences.isExpiryNotificationEnabled()) {
            Logger.log("Schedule time end notification.")
            // The zone must be non-null here too, or the !! throws.
            val zone: Zone? = actionInfo.zone
            val contentText = context.resources.getString(
                R.string.notification_expiration,
                zone!!.signageCode,
                zone.locationName
            )
            val mBuilder = NotificationCompat.Builder(context, context.getString(R.string.channel_ID_alerts))
                .setContentTitle(context.resources.getString(R.string.notifications_session_expired_titled))
                .setContentText(contentText)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                .setSmallIcon(R.drawable.logo)
                .setWhen(actionInfo.stopDateUtc.toEpochSecond().secondsToMillis)
            mBuilder.setDefaults(
                NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS
            )
            val resultIntent = Intent(context, ZoneActivity::class.java)
            val resultPendingIntent = TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(resultIntent)
                .getPendingIntent(actionInfo.masterId * -1, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE)
            mBuilder.setContentIntent(resultPendingIntent)
            val notification = mBuilder.build()

            val notificationIntent = Intent(context, PMBroadcastReceiver::class.java)
            notificationIntent.putExtra(PMBroadcastReceiver.NOTIFICATION_ID, actionInfo.masterId * -1)
            notificationIntent.putExtra(PMBroadcastReceiver.NOTIFICATION, notification)
            val pendingIntent = PendingIntent.getBroadcast(
                context, actionInfo.masterId * -1, notificationIntent,
                FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE
            )
            // The alarm fires exactly at the stop time, and a stop time already past is skipped by
            // scheduleAlarm.
            scheduleAlarm(context, pendingIntent, actionInfo.stopDateUtc)
        }
    }

    fun showChangeTimeDialog(
        context: Context,
        actionInfo: ActionInfo,
        listener: (Int) -> Unit
    ) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.resources.getString(R.string.notifications_change_reminder_title))
            .setItems(R.array.change_time_remaining_choices) { dialog, which ->
                ReminderScheduler.onReminderChosen(context, actionInfo, listener, dialog, which)
            }
        // Picking an item reschedules under the same masterId, which replaces the pending warning
        // instead of adding a second one.
        builder.create().show()
    }
}
