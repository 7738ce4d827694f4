/*
 * Saves and clears a few values in a private shared preferences file: a menu id with its voicemail
 * reason, a recording permission string and a recording-message flag. Every method reopens the
 * same file through getPrefs and writes with apply, so the disk write is asynchronous but later
 * reads through the same preferences see the new values.
 */
package co.lorbemex.android

import android.content.Context
import android.content.SharedPreferences

/**
 * Internal data kept in its own shared preferences file.
 */
class AppInternalData {

    companion object {
        fun getPrefs(context: Context): SharedPreferences {
            return context.getSharedPreferences(
                "co.lorbemex.android.preferences.app.internal_data",
                Context.MODE_PRIVATE
            )
        }

        fun saveVoiceMailMenu(menuId: Int, staticVoicemailMetadata: String?, context: Context) {
            getPrefs(context).edit()
                .putInt("menu_id", menuId)
                .putString("voice_mail_reason", staticVoicemailMetadata)
                .apply()
        }

        /**
         * Removes all four keys that the save methods write, so reads after this fall back to
         * their defaults.
         */
        fun clearInternalData(context: Context) {
            getPrefs(context).edit()
                .remove("menu_id")
                .remove("voice_mail_reason")
                .remove("recording_permission_status")
                .remove("recording_message_status")
                .apply()
        }

        fun saveRecordingPermission(recordingPermission: String, context: Context) {
            getPrefs(context).edit()
                .putString("recording_permission_status", recordingPermission)
                .apply()
        }

        fun saveRecordingMessageStatus(context: Context) {
            getPrefs(context).edit()
                .putBoolean("recording_message_status", true)
                .apply()
        }
    }
}
