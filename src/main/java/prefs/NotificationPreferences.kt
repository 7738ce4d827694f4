/*
 * Exposes the notification helpers from app.prefs as extension properties, so a SharedPreferences
 * reads and sets them like fields.
 */
package prefs

import android.content.SharedPreferences
import app.prefs.isPersistentNotificationsEnabled as persistentNotificationsEnabled
import app.prefs.isTimeRemainingReminderEnabled as timeRemainingReminderEnabled
import app.prefs.setPersistentNotificationsEnabled

/**
 * The notification settings of app.prefs in property form.
 */
var SharedPreferences.isPersistentNotificationsEnabled: Boolean
    get() = persistentNotificationsEnabled()
    set(value) {
        setPersistentNotificationsEnabled(value)
    }

/**
 * No setter is defined, so this setting can only be read through this property.
 */
val SharedPreferences.isTimeRemainingReminderEnabled: Boolean
    get() = timeRemainingReminderEnabled()
