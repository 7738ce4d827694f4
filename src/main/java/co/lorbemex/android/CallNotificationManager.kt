/*
 * Builds and shows the ongoing call notification for the call service, and turns its Mute and
 * Speaker buttons into call-state changes. The constructor creates the notification channel.
 * startForegroundNotification builds the notification, promotes the service to the foreground and
 * registers actionReceiver, once per instance. Each button fires a broadcast whose action the
 * receiver matches; the receiver flips the matching flag in service.callState and asks the service
 * to apply it.
 */
package co.lorbemex.android

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import co.lorbemex.android.service.UjetCallService

class CallNotificationManager(
    val service: UjetCallService
) : NotificationHelper(service) {

    var foregroundStarted = false

    /**
     * Toggles rather than sets, so each tap inverts the current flag, which is changed before the
     * apply call reads it.
     */
    val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (ACTION_MUTE == intent.action) {
                service.callState.muted = !service.callState.muted
                service.applyMuteState()
            } else if (ACTION_SPEAKER == intent.action) {
                service.callState.speakerOn = !service.callState.speakerOn
                service.applySpeakerState()
            }
        }
    }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            createChannel(CHANNEL_ID, R.string.ujet_common_call, NotificationManager.IMPORTANCE_DEFAULT)
        }
    }

    fun createNotification(text: String): Notification {
        val builder = createBuilder(CHANNEL_ID)
            .setContentTitle(AppUtils.getAppLabel(context))
            .setContentText(text)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOngoing(true)
            .setSmallIcon(R.drawable.ujet_ic_call_white_img)
            .setCategory(NotificationCompat.CATEGORY_CALL)

        // From API 31 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        // Mute action
        builder.addAction(
            R.drawable.ujet_ic_mute_img,
            service.getString(R.string.ujet_incall_mute),
            PendingIntent.getBroadcast(context, 1, Intent(ACTION_MUTE), flag)
        )

        // Speaker action
        builder.addAction(
            R.drawable.ujet_ic_volume_img,
            service.getString(R.string.ujet_incall_speaker),
            PendingIntent.getBroadcast(context, 2, Intent(ACTION_SPEAKER), flag)
        )

        builder.setContentIntent(createContentIntent(NOTIFICATION_ID_FOREGROUND))

        return builder.build()
    }

    fun updateContentText(text: String?) {
        text ?: return

        // Uses NOTIFICATION_ID (100011), not the foreground ID 100012, so this posts or replaces a
        // second notification rather than the one given to startForeground.
        showNotification(NOTIFICATION_ID, text)
    }

    fun startForegroundNotification(contentText: String) {
        // The guard makes repeat calls no-ops, so this instance never registers the receiver
        // twice.
        if (foregroundStarted) {
            return
        }

        val noti = createNotification(contentText)
        service.startForeground(NOTIFICATION_ID_FOREGROUND, noti)
        Logger.info("Start CallService as a foreground")

        try {
            val filter = IntentFilter()
            filter.addAction(ACTION_MUTE)
            filter.addAction(ACTION_SPEAKER)
            // Not exported, so other apps cannot deliver these actions; an
            // IllegalArgumentException here is swallowed and foregroundStarted is still set.
            ContextCompat.registerReceiver(context, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        } catch (e: IllegalArgumentException) {
        }

        foregroundStarted = true
    }

    companion object {
        private const val CHANNEL_ID = "ujet_call_channel"
        private const val ACTION_MUTE = "b_mute_internal"
        private const val ACTION_SPEAKER = "b_speaker_internal"
        private const val NOTIFICATION_ID = 100011
        private const val NOTIFICATION_ID_FOREGROUND = 100012
    }
}
