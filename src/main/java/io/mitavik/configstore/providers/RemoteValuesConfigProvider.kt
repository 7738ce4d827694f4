package io.mitavik.configstore.providers

import app.keys.KeyProvider
import io.mitavik.configstore.models.IntField
import io.mitavik.configstore.models.StringField

/**
 * Holds the values a remote config service last delivered. The services (Firebase Remote Config,
 * LaunchDarkly) can't be reached from this build, so a provider holds only what it was handed
 * through [putValues] and answers "unset" for everything else, letting the other providers and
 * the defaults decide.
 */
abstract class RemoteValuesConfigProvider(private val version: Int) : RefreshableConfigProvider {
    private val values = HashMap<String, Any>()
    private var fetchedAt: Long? = null

    @Synchronized
    open fun putValues(delivered: Map<String, Any>) {
        values.putAll(delivered)
        fetchedAt = System.currentTimeMillis()
    }

    /** When values were last delivered, or null before the first delivery. */
    @Synchronized
    fun lastFetchTimeMillis(): Long? = fetchedAt

    @Synchronized
    protected fun value(key: KeyProvider): Any? = values[key.key]

    override fun getInt(field: IntField): Int = (value(field) as? Number)?.toInt() ?: 0

    override fun isFeatureEnabled(feature: KeyProvider): Boolean = value(feature) as? Boolean ?: false

    override fun hasFeature(feature: KeyProvider): Boolean = value(feature) is Boolean

    override fun getVersion(): Int = version

    override fun hasValue(field: KeyProvider): Boolean = value(field) != null

    override fun getString(field: StringField): String = value(field)?.toString() ?: ""

    /**
     * No remote service answers here, so nothing new arrives.
     */
    override suspend fun refresh(): Boolean = false
}
