package io.mitavik.configstore.providers

import android.app.Application
import android.content.SharedPreferences
import io.mitavik.configstore.models.FeatureFlag
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/**
 * Remote values from LaunchDarkly, for the context that the SDK key names; ranked after Firebase.
 */
class LaunchDarklyConfigProvider(
    val isDebug: Boolean,
    private val application: Application,
    private val preferences: SharedPreferences,
    private var sdkKey: String,
) : RemoteValuesConfigProvider(version = 3) {

    private val changes = MutableStateFlow(0)

    fun getSdkKey(): String = sdkKey

    /**
     * Emits the flag's value now and again after every delivery or key change.
     */
    fun getFeatureFlagFlow(featureFlag: FeatureFlag): Flow<Boolean> =
        changes.map { isFeatureEnabled(featureFlag) }

    fun updateSdkKey(newSdkKey: String) {
        sdkKey = newSdkKey
        changes.value++
    }

    override fun putValues(delivered: Map<String, Any>) {
        super.putValues(delivered)
        changes.value++
    }
}
