/*
 * Keeps config in two process-wide maps keyed by the enum constants themselves, so tests or setup
 * code can set flags directly with putFeature.
 */
package io.mitavik.configstore.providers

import app.keys.KeyProvider
import io.mitavik.configstore.models.IntField
import io.mitavik.configstore.models.StringField

object InMemoryConfigProvider: ConfigProvider {
    private val version: Int = 0

    private val featureValues = HashMap<KeyProvider, Boolean>()
    private val fieldValues = HashMap<KeyProvider, Any>()

    /**
     * A missing entry and a non-Int entry both read as 0.
     */
    override fun getInt(field: IntField): Int = fieldValues[field] as? Int ?: 0

    /**
     * Throws NullPointerException when the flag was never put, so callers must check hasFeature
     * first.
     */
    override fun isFeatureEnabled(feature: KeyProvider): Boolean = featureValues[feature]!!

    override fun hasFeature(feature: KeyProvider): Boolean = featureValues.containsKey(feature)

    override fun getVersion(): Int {
        return version
    }

    override fun hasValue(field: KeyProvider): Boolean {
        return fieldValues.containsKey(field)
    }

    /**
     * Narrows the interface's nullable return to non-null and gives an empty string when the entry
     * is absent.
     */
    override fun getString(field: StringField): String {
       return fieldValues[field] as? String ?: ""
    }

    fun putFeature(feature: KeyProvider, enabled: Boolean) = featureValues.put(feature, enabled)
}
