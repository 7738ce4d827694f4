/*
 * Backs the config contract with a SharedPreferences file, reading and writing each value under
 * its enum's key string. Setters and clear use apply, which updates memory at once and writes to
 * disk in the background.
 */
package io.mitavik.configstore.providers

import android.content.SharedPreferences
import app.keys.KeyProvider
import io.mitavik.configstore.models.IntField
import io.mitavik.configstore.models.StringField

class SharedPreferencesConfigProvider(
    private val sharedPreferences: SharedPreferences
): ConfigProvider {
    private val version: Int = 1

    override fun getInt(field: IntField): Int = sharedPreferences.getInt(field.key, 0)

    /**
     * An absent flag reads as false, so only hasFeature can tell a flag that is off from one that
     * was never set.
     */
    override fun isFeatureEnabled(feature: KeyProvider): Boolean = sharedPreferences.getBoolean(feature.key, false)

    /**
     * hasFeature and hasValue both test the same key space, so neither can tell a flag from a
     * field.
     */
    override fun hasFeature(feature: KeyProvider): Boolean = sharedPreferences.contains(feature.key)

    override fun getVersion(): Int {
        return version
    }

    override fun hasValue(field: KeyProvider): Boolean {
        return sharedPreferences.contains(field.key)
    }

    override fun getString(field: StringField): String {
        return sharedPreferences.getString(field.key, "") ?: ""
    }

    /**
     * Removes every key in the preferences file, including any not written through this class.
     */
    fun clear() = sharedPreferences.edit().clear().apply()

    fun setFeature(feature: KeyProvider, enabled: Boolean) {
        sharedPreferences.edit().putBoolean(feature.key, enabled).apply()
    }

    fun setString(field: StringField, value: String) {
        sharedPreferences.edit().putString(field.key, value).apply()
    }
}
