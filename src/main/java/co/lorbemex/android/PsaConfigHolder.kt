/*
 * Persists a single configuration record in a private SharedPreferences file and reads its fields
 * back with fixed defaults. saveConfig writes every field in one apply(), so readers in the
 * process see the values at once while the disk write happens later. clearConfig wipes the whole
 * file. Every method opens the file by the same name, and each getter must use the same key string
 * saveConfig wrote.
 */
package co.lorbemex.android

import android.content.Context

internal class PsaConfigHolder {

    companion object PsaConfigStore {

        fun saveConfig(context: Context,
                       channelSelected: String?,
                       menuId: Int,
                       voiceMailReason: String?,
                       deflectionType: String?,
                       email: String?,
                       skip_enabled: Boolean,
                       enabledSmartActions: Set<String>,) {

            // putString with null removes the key, so a null argument makes the matching getter
            // return its default. getEnabledSmartActions reads the exact smart-actions key string
            // used here, so renaming it on one side only makes stored actions unreadable.
            context.getSharedPreferences(
                    "co.lorbemex.android.preferences.psa.config",
                    Context.MODE_PRIVATE
            ).edit()
                    .putString("channel_selected", channelSelected)
                    .putInt("menu_id", menuId)
                    .putString("voice_mail_reason", voiceMailReason)
                    .putString("email", email)
                    .putString("deflection_type", deflectionType)
                    .putBoolean("skip_enabled", skip_enabled)
                    .putStringSet("enbled_smart_actions", enabledSmartActions)
                    .apply()
        }

        fun getChannelSelected(context: Context): String {
            val preferences = context.getSharedPreferences(
                    "co.lorbemex.android.preferences.psa.config",
                    Context.MODE_PRIVATE
            )
            // The default ChannelNone applies when the key is absent, and the elvis keeps the
            // return type non-null.
            return preferences.getString("channel_selected", "ChannelNone") ?: "ChannelNone"
        }

        fun getVoiceMailReason(context: Context): String? {
            val preferences = context.getSharedPreferences(
                    "co.lorbemex.android.preferences.psa.config",
                    Context.MODE_PRIVATE
            )
            // Returns null when no reason was saved or it was saved as null.
            return preferences.getString("voice_mail_reason", null)
        }

        fun getMenuId(context: Context): Int {
            val preferences = context.getSharedPreferences(
                    "co.lorbemex.android.preferences.psa.config",
                    Context.MODE_PRIVATE
            )
            // Integer.MIN_VALUE marks a menu id that was never saved or has been cleared.
            return preferences.getInt("menu_id", Integer.MIN_VALUE)
        }

        fun getDeflectionType(context: Context): String? {
            val preferences = context.getSharedPreferences(
                    "co.lorbemex.android.preferences.psa.config",
                    Context.MODE_PRIVATE
            )
            return preferences.getString("deflection_type", null)
        }

        fun getEnabledSmartActions(context: Context): ArrayList<SmartActionType> {
            val preferences = context.getSharedPreferences(
                    "co.lorbemex.android.preferences.psa.config",
                    Context.MODE_PRIVATE
            )
            // A missing set becomes empty, which gives an empty list.
            val enabledSmartActions: Set<String> = preferences.getStringSet("enbled_smart_actions", setOf())?: setOf()
            val arrayList = ArrayList<SmartActionType>()
            // The result follows SmartActionType declaration order, not set order. Stored names that
            // match no entry are dropped.
            SmartActionType.values().forEach {
                if(enabledSmartActions.contains(it.name)) {
                    arrayList.add(it)
                }
            }
            return arrayList
        }

        fun clearConfig(context: Context) {

            // Removes every key, after which each getter returns its default.
            context.getSharedPreferences(
                    "co.lorbemex.android.preferences.psa.config",
                    Context.MODE_PRIVATE
            ).edit().clear().apply()
        }
    }
}
