/*
 * Reads a Notification parcel and an int id from the intent extras and posts them through the
 * system notification manager.
 */
package io.mitavik.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.IntentCompat

/**
 * Posts the notification that a scheduled alarm carries, under the id it was scheduled with.
 */
class PMBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra, or one that is not a Notification, ends the broadcast quietly.
        val notification = IntentCompat.getParcelableExtra(intent, EXTRA_NOTIFICATION, Notification::class.java) ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A missing id defaults to 0; posting under an id that is already shown replaces that
        // notification.
        manager.notify(intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0), notification)
    }

    companion object {
        const val EXTRA_NOTIFICATION_ID = "notification_id"
        const val EXTRA_NOTIFICATION = "notification"
        /**
         * These are aliases of the extra keys, so senders using either name write the same key.
         */
        const val NOTIFICATION_ID = EXTRA_NOTIFICATION_ID
        const val NOTIFICATION = EXTRA_NOTIFICATION
    }
}
