/*
 * Gates the ongoing parking-session notification behind three checks and otherwise delegates to
 * ParkingNotificationService. Every public method first calls canUseNotifications, which requires
 * the user preference, the PERSISTENT_NOTIFICATIONS_ENABLED remote flag and Android N (API 24) or
 * later. It then acts only if the weakly held context is still alive. Start, update and show all
 * call startNotification and differ only in the boolean passed; stop and hide both cancel the
 * session notification; scheduleExpiry asks the service for a delayed action.
 */
package app.notify.schedule

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import app.prefs.isPersistentNotificationsEnabled
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.notifications.ParkingNotificationService
import java.lang.ref.WeakReference

class PersistentNotifier(
    context: Context?,
    private val configBehavior: ConfigBehavior,
    private val sharedPrefs: SharedPreferences
) {
    private val contextRef = WeakReference(context)

    /**
     * Evaluated on every call rather than cached, so a change to the preference or remote flag
     * applies from the next call.
     */
    private fun canUseNotifications(): Boolean {
        val enabled = sharedPrefs.isPersistentNotificationsEnabled()
        val featureEnabled =
            ConfigBehavior.isFeatureEnabled(FeatureFlag.PERSISTENT_NOTIFICATIONS_ENABLED)
        val result =
            enabled
                    && featureEnabled
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        return result
    }

    fun startPersistent(id: Int) {
        if (!canUseNotifications())
            return
        contextRef.get()?.let { context ->
            ParkingNotificationService.startNotification(context, id, false)
        }
    }

    fun stopPersistent(id: Int) {
        if (!canUseNotifications())
            return
        contextRef.get()?.let { context ->
            ParkingNotificationService.cancelSessionNotification(context, id)
        }
    }

    fun updatePersistent(
        id: Int,
        timeEnded: Int
    ) {
        if (!canUseNotifications())
            return

        contextRef.get()?.let { context ->
            ParkingNotificationService.startNotification(context, id, false)
        }
    }

    fun scheduleExpiry(
        id: Int,
        time: Long
    ) {
        if (!canUseNotifications())
            return

        contextRef.get()?.let { context ->
            ParkingNotificationService.scheduleDelayedAction(context, id, time)
        }
    }

    fun showPersistent(id: Int) {
        if (!canUseNotifications())
            return
        val debugMessage =
            "---------------canUseNotifications ${canUseNotifications()}-------------------------"
        contextRef.get()?.let { context ->
            ParkingNotificationService.startNotification(context, id, true)
        }
    }

    fun hidePersistent(id: Int) {
        if (!canUseNotifications())
            return
        contextRef.get()?.let { context ->
            ParkingNotificationService.cancelSessionNotification(context, id)
        }
    }
}
