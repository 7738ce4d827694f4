/*
 * Shows an ongoing notification for an active parking session and keeps its alarms in step with
 * it. Callers use the companion: startNotification or startNotificationService start the service
 * with a session id, and scheduleDelayedAction either does that at once or sets an alarm that
 * broadcasts to NotificationSchedulingReceiver later. onStartCommand checks the preference and
 * feature flag, then fetches active sessions through ActiveSessionRepo on a background coroutine,
 * picks the matching one, loads extension options when extension is allowed and passes them to
 * buildNotification. buildNotification sets a stop-time alarm clock, a chronometer and one extend
 * action per option, and posts under the session id so the cancel helpers can remove it.
 */
package io.mitavik.notifications

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import android.widget.RemoteViews

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf

import com.mitavik.parkcolumbus.R
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.zone.DurationSelectionHourMinutes
import io.mitavik.api.utils.DayDurationOptionsSelection
import io.mitavik.api.utils.DurationOptionsSelection
import io.mitavik.api.utils.DurationUtil
import io.mitavik.api.utils.HourMinutesDurationOptionsSelection
import io.mitavik.api.utils.PreDefinedDurationOptionsSelection
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.configstore.models.IntField
import io.mitavik.notifications.networking.ActiveSessionRepo
import io.mitavik.utils.extensions.findClosest
import io.mitavik.utils.extensions.getLegacyPreferences
import io.mitavik.utils.utils.Text
import prefs.isPersistentNotificationsEnabled
import deeplink.ParkingLinks

import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ParkingNotificationService : Service() {

    /**
     * Created on the first start that gets past all checks in onStartCommand and then reused by
     * later starts of the same service instance.
     */
    private var sessionRepo: ActiveSessionRepo? = null
    /**
     * The SupervisorJob keeps a failed fetch from cancelling the other launches; onDestroy cancels
     * the whole scope so fetches in flight stop with the service.
     */
    private val scope = CoroutineScope(SupervisorJob())

    /**
     * Adds one extend button for a single duration option. Options that resolve to 0 minutes get
     * no button.
     */
    private fun addDurationAction(
        duration: DurationOptionsSelection,
        aInfo: ActionInfo,
        builder: NotificationCompat.Builder
    ) {
        val (str, durationMinutes, duractionKey) = describeSelection(duration)
        if (durationMinutes != 0) {
            val intent = Intent()
            intent.data = Uri.parse("app://sessions.example/routing").buildUpon()
                .appendQueryParameter("action", "1")
                .appendQueryParameter("sessionId", aInfo.id.toString())
                .appendQueryParameter("duration", durationMinutes.toString())
                .build()
            intent.action = Intent.ACTION_VIEW
            // The request code is offset by the duration, so each button gets its own
            // PendingIntent and buttons on the same notification do not replace each other's data.
            val pIntent = PendingIntent.getActivity(
                this,
                durationMinutes + 88880,
                intent,
                PendingIntent.FLAG_ONE_SHOT
            )

            /*
            * Currently duration options constructed from zone details
            * */
            builder.addAction(
                R.drawable.notification_action_extend,
                str,
                pIntent
            )
        }
    }

    /**
     * Read once when the service is constructed, with 5 as the fallback when the config has no
     * value; describeSelection uses it to choose among minute-only options.
     */
    private val recommendedExtensionTime = ConfigBehavior.getIntValue(
        IntField.RECOMMENDED_EXTENSION_TIME,
        5
    )

    /**
     * How far, in the same units, the chosen minute option may be from recommendedExtensionTime
     * before describeSelection falls back to the first listed minute.
     */
    private val toleranceFromRecommendedExtensionTime = ConfigBehavior.getIntValue(
        IntField.TOLERANCE_FROM_RECOMMENDED_EXTENSION_TIME,
        5
    )

    /**
     * The channel id here must match the id passed to NotificationCompat.Builder in
     * buildNotification, or the notification has no channel on Android O and later.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel2() {
        val name = "Parking Timer"
        val descriptionText = "Shows current remaining parking session duraction"
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(
            "PARKING_TIMER",
            name,
            importance
        ).apply {
            description = descriptionText
        }
        channel.enableLights(true)
        channel.lightColor = Color.GREEN
        channel.enableVibration(true)

        val notificationManager: NotificationManager = getNotificationManager()
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Called from the service coroutine once the session and its options are known. It also
     * re-arms the stop-time alarm, so each rebuild refreshes that alarm too.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun buildNotification(
        aInfo: ActionInfo,
        options: List<DurationOptionsSelection>,
        isNewSession: Boolean
    ) {

        println("---------------isNewSession ${isNewSession}-------------------------")

        setAlarmClock(this, aInfo)

        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_VIEW
        shareIntent.data = ParkingLinks.sessionRouting(0, aInfo.id, 0)


        // The chronometer is set from SystemClock.elapsedRealtime, so wall-clock start and stop
        // times are turned into offsets from now before use.
        val expandedView = RemoteViews(packageName, R.layout.notification_parking_session)

        // Regular sessions count down to the stop time; gated and garage sessions count up from the start.
        if (aInfo.gatedExternalUuid != null) {
            // Count-up base is elapsed time minus time since start: a session that started 5
            // minutes ago gets elapsedRealtime - 300000, so the timer shows 05:00 and rises.
            val durationTimer = SystemClock.elapsedRealtime() -
                    (ZonedDateTime.now().toInstant().toEpochMilli() - aInfo.startDateUtc.toInstant().toEpochMilli())
            expandedView.setChronometer(
                R.id.notification_timer,
                durationTimer,
                null,
                true
            )
            expandedView.setChronometerCountDown(R.id.notification_timer, false)
        } else {
            // Sessions whose zone has no garage implementations (or no zone at all) count down;
            // garage sessions count up like gated ones.
            if (aInfo.zone?.garageImplementations.isNullOrEmpty()) {
                val endDate: Long =
                    (aInfo.stopDateUtc.toInstant().toEpochMilli() - ZonedDateTime.now()
                        .toInstant().toEpochMilli())

                // Countdown base is now plus time left: with 10 minutes to the stop time the base
                // is elapsedRealtime + 600000, so the timer starts at 10:00 and falls.
                val timeLeftTimer = SystemClock.elapsedRealtime() + endDate
                expandedView.setChronometer(
                    R.id.notification_timer,
                    timeLeftTimer,
                    null,
                    true
                )
                expandedView.setChronometerCountDown(R.id.notification_timer, true)
            } else {
                val durationTimer = SystemClock.elapsedRealtime() -
                        (ZonedDateTime.now().toInstant().toEpochMilli() - aInfo.startDateUtc.toInstant().toEpochMilli())
                expandedView.setChronometer(
                    R.id.notification_timer,
                    durationTimer,
                    null,
                    true
                )
                expandedView.setChronometerCountDown(R.id.notification_timer, false)
            }
        }

        val contentIntent = PendingIntent.getActivity(
            this,
            0,
            shareIntent,
            PendingIntent.FLAG_ONE_SHOT
        )

        // Reservations show the lot's street, and all other sessions show the signage code, or an
        // empty code when it is missing.
        val zoneText = if (aInfo?.zone?.isReservation == true) {
            "Lot: ${aInfo?.zone?.zoneInfo?.street}"
        } else {
            "Zone: ${aInfo?.zone?.signageCode ?: ""}"
        }

        expandedView.setTextViewText(R.id.notification_zone_id, zoneText)

        // Posting under the session id means a rebuild replaces the notification in place, and
        // setOnlyAlertOnce keeps those updates from alerting again.
        val notification = NotificationCompat.Builder(
            this,
            "PARKING_TIMER"
        ).setSmallIcon(R.drawable.notification_parking_status)
            .setCustomContentView(expandedView)
            .setLocalOnly(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(contentIntent)
            .setOnlyAlertOnce(true)
            .setGroupSummary(true)
            .setOngoing(true)
            .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_ALL)
            .setGroup("Timer Groups")
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())

        // Options are already empty when the session cannot be extended; this check also keeps any
        // passed list from adding buttons in that case.
        if (aInfo.canExtend) {
            options.forEach { option ->
                addDurationAction(
                    option,
                    aInfo,
                    notification
                )
            }
        }

        with(NotificationManagerCompat.from(this)) {
            notify(aInfo.id, notification.build())
        }
    }

    /**
     * Turns one duration option into its button label, the value sent in the extend link and the
     * option's key. The options list of the hour-minute and day cases must be non-empty, since
     * first() throws on an empty list.
     */
    private fun describeSelection(duration: DurationOptionsSelection): Triple<String, Int, String> {
        val (durationMinutes: Int, str: String) = when (duration) {
            is HourMinutesDurationOptionsSelection -> {
                // Sorting by total minutes makes the shortest choice the one offered on the
                // button.
                val sortedHourMinute =
                    duration.options.sortedWith(HourMinutesComparator())
                val firstMinimumSelection = sortedHourMinute.first()
                val selectionHour: Int = firstMinimumSelection.hour
                var selectionMinutes: Int = firstMinimumSelection.minutes?.firstOrNull() ?: 0
                // An entry counts as whole hours when it has no minutes, or exactly one minute
                // value of 0.
                val onlyHour = firstMinimumSelection.minutes.isNullOrEmpty() || (firstMinimumSelection.minutes?.size == 1) && (firstMinimumSelection.minutes?.firstOrNull() == 0)

                if (onlyHour && selectionHour != 0) {
                    Pair(
                        TimeUnit.HOURS.toMinutes(selectionHour.toLong()).toInt(),
                        "${firstMinimumSelection.hour} ${if (firstMinimumSelection.hour <= 1) "hour" else "hours"}"
                    )
                } else if (selectionHour != 0) {
                    // Hours plus the first minute value, for example hour 1 with minutes [30, 45]
                    // gives 90 and the label "1 hour, 30 mins".
                    Pair(
                        TimeUnit.HOURS.toMinutes(selectionHour.toLong()).toInt() + selectionMinutes,
                        "${firstMinimumSelection.hour} ${if (firstMinimumSelection.hour <= 1) "hour" else "hours"}, $selectionMinutes ${if (selectionMinutes <= 1) "min" else "mins"}"
                    )
                } else {
                    // With no hours, the minute nearest the recommended time is preferred. If
                    // findClosest returns 8 and the recommended time is 5, the gap of 3 is within
                    // a tolerance of 5, so 8 is used; otherwise the first listed minute is used.
                    val recommendedOption =
                        (firstMinimumSelection.minutes ?: emptyList()).findClosest(recommendedExtensionTime)
                            ?: 0
                    // With empty minutes the nearest is 0, and under the fallback values (5 and 5)
                    // the gap is exactly 5, so 0 is chosen and addDurationAction adds no button.
                    selectionMinutes =
                        if (abs(recommendedExtensionTime - recommendedOption) <=
                            toleranceFromRecommendedExtensionTime
                        ) recommendedOption
                        else
                            (firstMinimumSelection.minutes?.firstOrNull() ?: 0)
                    Pair(
                        selectionMinutes,
                        "$selectionMinutes ${if (selectionMinutes <= 1) "min" else "mins"}"
                    )
                }
            }
            is DayDurationOptionsSelection -> {
                // The first day count serves as both the value and the label, singular at 1 or
                // less.
                Pair(duration.options.first(), "${duration.options.first()} ${if (duration.options.first() > 1) "days" else "day"}")
            }
            is PreDefinedDurationOptionsSelection -> {
                // The label comes from a string, a resource, or a fixed word when the text is
                // empty; the value is the option's own minutes.
                val durationText = when (duration.durationDisplayText) {
                    Text.EmptyText -> "PreDefined"
                    is Text.ResourceText -> this.resources.getString(duration.durationDisplayText.resId)
                    is Text.StringText -> duration.durationDisplayText.text
                }
                Pair(duration.minutes, durationText)
            }
        }

        val duractionKey = duration.duractionKey
        return Triple(str, durationMinutes, duractionKey)
    }

    private fun getNotificationManager() =
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Orders entries by hours times 60 plus their first minute value, with missing minutes counted
     * as 0: hour 0 with [45] is 45 and sorts before hour 1 with [0], which is 60.
     */
    private class HourMinutesComparator : Comparator<DurationSelectionHourMinutes> {
        override fun compare(
            o1: DurationSelectionHourMinutes,
            o2: DurationSelectionHourMinutes
        ): Int {
            val o1Time = TimeUnit.HOURS.toMinutes(o1.hour.toLong()) + (o1.minutes?.firstOrNull() ?: 0).toLong()
            val o2Time = TimeUnit.HOURS.toMinutes(o2.hour.toLong()) + (o2.minutes?.firstOrNull() ?: 0).toLong()
            return (o1Time).compareTo(o2Time)
        }
    }

    /**
     * Request code 1 marks the stop-time alarm clock and 2 the delayed action. Both go through
     * createSessionPendingIntent, so scheduling and cancelling build matching PendingIntents.
     */
    companion object SessionNotificationHelper {
        private fun cancelAlarm(context: Context, sessionId: Int, requestCode: Int) {
            val alarmManager =
                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // AlarmManager matches by the PendingIntent, so this rebuilds the same receiver intent
            // with the same request code as the one used when the alarm was set.
            alarmManager.cancel(createSessionPendingIntent(context, sessionId, requestCode))
        }

        private fun createSessionPendingIntent(
            context: Context,
            sessionId: Int,
            requestCode: Int
        ): PendingIntent? {
            val mIntent = Intent(context, NotificationSchedulingReceiver::class.java)
            println("---------------mIntent ${mIntent != null}-------------------------")
            println("---------------SESSION_ID ${sessionId}-------------------------")
            println("---------------DELAYED_ACTIONS ${requestCode}-------------------------")
            mIntent.putExtras(
                bundleOf(
                    "SESSION_ID" to sessionId, "DELAYED_ACTIONS" to requestCode
                )
            )
            // The code sessionId * 2 + requestCode keeps the two alarms of each session apart from
            // each other and from other sessions: session 7 uses 15 and 16, session 8 uses 17 and
            // 18. FLAG_UPDATE_CURRENT replaces the extras of any existing match.
            return PendingIntent.getBroadcast(
                context,
                sessionId * 2 + requestCode,
                mIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        @RequiresApi(Build.VERSION_CODES.N)
        private fun setAlarmClock(context: Context, activeSession: ActionInfo) {
            val alarmManager: AlarmManager =
                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            println("---------------alarmManager ${alarmManager != null}-------------------------")
            println("---------------actionInfo ${activeSession.id}-------------------------")
            val pendingIntent: PendingIntent? =
                createSessionPendingIntent(context, activeSession.id, 1)
            println("---------------pendingIntent ${pendingIntent != null}-------------------------")
            // The alarm fires at the session's stop time, and the same broadcast intent is given
            // as the alarm clock's show intent.
            alarmManager.setAlarmClock(
                AlarmManager.AlarmClockInfo(
                    activeSession.stopDateUtc.toInstant().toEpochMilli(),
                    pendingIntent
                ), pendingIntent
            )
        }

        /**
         * Removes both the stop-time alarm and the notification, which was posted with the session
         * id as its id.
         */
        fun cancelSessionNotification(context: Context, sessionId: Int) {
            cancelAlarm(context, sessionId, 1)
            val mNotificationManager: NotificationManager? =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            mNotificationManager?.cancel(sessionId)
        }

        fun cancelDelayedActions(context: Context, sessionId: Int) {
            cancelAlarm(context, sessionId, 2)
        }

        fun startNotificationService(
            context: Context,
            oldSessionId: Int,
            sessionId: Int
        ) {
            // The previous session's notification and alarm are cleared first. No
            // IS_NEW_NOTIFICATION extra is set, so Bundle.getBoolean in onStartCommand returns
            // false and the service treats this as an existing session.
            cancelSessionNotification(context, oldSessionId)
            context.startService(Intent(context, ParkingNotificationService::class.java).apply {
                putExtras(
                    bundleOf(
                        "SESSION_ID" to sessionId
                    )
                )
            })
        }

        fun scheduleDelayedAction(context: Context, sessionId: Int, timeInMilis: Long) {
            // A time already past starts the notification now as a new one instead of scheduling
            // an alarm that would fire late.
            if (timeInMilis < System.currentTimeMillis()) {
                startNotification(context, sessionId, true)
            } else {
                (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
                    .setAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        timeInMilis,
                        createSessionPendingIntent(context, sessionId, 2)
                    )
            }

        }

        /**
         * Both extras are set here, so onStartCommand gets a nonzero id and an explicit
         * new-session flag from this path.
         */
        fun startNotification(context: Context, sessionId: Int, isNewNotification: Boolean) {
            val intent = Intent(context, ParkingNotificationService::class.java).apply {
                putExtras(
                    bundleOf(
                        "SESSION_ID" to sessionId,
                        "IS_NEW_NOTIFICATION" to isNewNotification
                    )
                )
            }
            println("---------------SESSION_ID ${sessionId}-------------------------")
            println("---------------IS_NEW_NOTIFICATION ${isNewNotification}-------------------------")
            context.startService(intent)
        }
    }

    override fun onDestroy() {
        getNotificationManager().cancel(1001)
        scope.cancel()
        super.onDestroy()
    }

    @SuppressLint("NewApi")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The early returns all stop the service's foreground state and return START_NOT_STICKY,
        // so the system does not restart the service after it is killed.
        val perf = getLegacyPreferences()

        if (!perf.isPersistentNotificationsEnabled || !ConfigBehavior.isFeatureEnabled(FeatureFlag.PERSISTENT_NOTIFICATIONS_ENABLED)) {
            stopForeground(true)
            return START_NOT_STICKY
        }

        // Bundle.getInt returns 0 for a missing key, so null here only means the intent or its
        // extras were absent; the 0 check below catches a missing id.
        val sessionId = intent?.extras?.getInt("SESSION_ID")
        if (sessionId == null) {
            stopForeground(true)
            return START_NOT_STICKY
        }
        // Null only when there are no extras, because getBoolean gives false for a missing key.
        val isNewSession = intent?.extras?.getBoolean("IS_NEW_NOTIFICATION")

        if (isNewSession == null) {
            stopForeground(true)
            return START_NOT_STICKY
        }

        if (sessionId == 0) {
            stopForeground(true)
            return START_NOT_STICKY
        }

        // Below Android N nothing is built, because buildNotification and the chronometer
        // countdown need API N.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                createNotificationChannel2()
            }

            if (sessionRepo == null) {
                sessionRepo = ActiveSessionRepo.create(this)
            }

            // The network work runs off the main thread. Each null along the response chain, or no
            // session with the requested id, ends the launch without posting anything.
            scope.launch(Dispatchers.Default) {
                val activeSessions = sessionRepo?.getActiveSessions()
                if (activeSessions == null) return@launch

                val parkSessions = activeSessions.success

                if (parkSessions == null) return@launch
                val actions = parkSessions.actions

                if (actions == null) return@launch

                /*
                * Notification extra captured and pass to data query
                * */
                val aInfo = actions.filter {
                    it.id == sessionId
                }.firstOrNull() ?: return@launch

                // A failed or empty zone-details fetch gives an empty list, so the notification is
                // still posted, just without extend buttons.
                val options = if (aInfo.canExtend) {
                    sessionRepo?.getZoneDetailsWithAllowedExtensions(aInfo)?.success?.let {
                        DurationUtil.getDurationOptions(it.parkInfo)
                    } ?: emptyList()
                } else emptyList()
                println("---------------isNewSession ${isNewSession}-------------------------")

                buildNotification(
                    aInfo,
                    options,
                    isNewSession
                )
            }
            // Returns at once, while the coroutine builds the notification later.
            return START_NOT_STICKY
        }
        stopForeground(true)
        return START_NOT_STICKY
    }

    /**
     * Only started through intents; binding is not supported, so no binder is returned.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
