/*
 * Defines the read contract shared by the in-memory and SharedPreferences providers. The
 * has-checks report whether an entry is present and the getters return its value. Each
 * implementation decides what an absent entry yields.
 */
package io.mitavik.configstore.providers

import app.keys.KeyProvider
import io.mitavik.configstore.models.IntField
import io.mitavik.configstore.models.StringField

interface ConfigProvider {
    fun getInt(field: IntField): Int

    fun isFeatureEnabled(feature: KeyProvider): Boolean

    fun hasFeature(feature: KeyProvider): Boolean

    fun getVersion(): Int

    fun hasValue(field: KeyProvider): Boolean

    fun getString(field: StringField): String?
}
