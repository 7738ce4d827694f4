/*
 * Typed SharedPreferences accessors for notification settings. Each reads one fixed key with a
 * default: when a key is absent, the session-end and reminder toggles read true, the reminder
 * amount reads 15 and persistent notifications read false.
 */
package app.prefs

import android.content.SharedPreferences
import androidx.core.content.edit

fun SharedPreferences.isSessionEndEnabled(): Boolean =
    getBoolean("SESSION_END", true)

fun SharedPreferences.isTimeRemainingReminderEnabled(): Boolean =
    getBoolean("TIME_REMAINING_REMINDER", true)

fun SharedPreferences.getTimeRemainingReminderAmount(): Int =
    getInt("TIME_REMAINING_REMINDER_AMOUNT", 15)

fun SharedPreferences.isPersistentNotificationsEnabled(): Boolean =
    getBoolean("usePersistentNotifications", false)

fun SharedPreferences.setPersistentNotificationsEnabled(enabled: Boolean) =
    edit { putBoolean("usePersistentNotifications", enabled) }
