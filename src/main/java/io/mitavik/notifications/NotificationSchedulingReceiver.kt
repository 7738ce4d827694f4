package io.mitavik.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the session alarms of ParkingNotificationService: request code 1 fires at the session's
 * stop time and removes its notification, 2 is a delayed action that shows it.
 */
class NotificationSchedulingReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val sessionId = intent.getIntExtra("SESSION_ID", 0)
        when (intent.getIntExtra("DELAYED_ACTIONS", 0)) {
            1 -> ParkingNotificationService.cancelSessionNotification(context, sessionId)
            2 -> ParkingNotificationService.startNotification(context, sessionId, true)
        }
    }
}
