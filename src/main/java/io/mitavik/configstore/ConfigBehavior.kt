/*
 * ConfigBehavior keeps one shared, ordered list of config providers and answers every lookup from
 * it, choosing among the providers that hold a value the one with the lowest getVersion().
 * initialize must run first, because it sets the lateinit sharedPrefs that providers,
 * enableProvider and getPreferenceCount rely on. Providers can be added or removed by type later,
 * and override setters write only into the local SharedPreferences and in-memory providers. The
 * list is copy-on-write, so lookups iterate a snapshot while providers are added or removed.
 */
package io.mitavik.configstore

import android.app.Application
import android.content.SharedPreferences
import android.util.Patterns
import androidx.annotation.VisibleForTesting
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.configstore.models.Field
import io.mitavik.configstore.models.IntField
import io.mitavik.configstore.models.StringField
import io.mitavik.configstore.providers.ConfigProvider
import io.mitavik.configstore.providers.FirebaseConfigProvider
import io.mitavik.configstore.providers.InMemoryConfigProvider
import io.mitavik.configstore.providers.LaunchDarklyConfigProvider
import io.mitavik.configstore.providers.RefreshableConfigProvider
import io.mitavik.configstore.providers.SharedPreferencesConfigProvider
import java.util.concurrent.CopyOnWriteArrayList
import app.keys.KeyProvider
import kotlinx.coroutines.flow.Flow

object ConfigBehavior {
  /**
   * Set only by initialize, so reading it earlier throws UninitializedPropertyAccessException.
   */
  private lateinit var sharedPrefs: SharedPreferences

  private var debugMode: Boolean = false

  private val providers = CopyOnWriteArrayList<ConfigProvider>()

  /**
   * Holds the key given to initialize, with null stored as empty, and is reused when
   * enableProvider adds a LaunchDarkly provider.
   */
  private var sdkKey = ""

  @VisibleForTesting
  @JvmStatic
  fun addProvider(provider: ConfigProvider) = providers.add(provider)

  @JvmStatic
  fun refreshProviders() {
    // Only SharedPreferencesConfigProvider entries are cleared, and the other providers are left
    // untouched.
    providers.map {
      (it as? SharedPreferencesConfigProvider)?.clear()
    }
  }

  @JvmStatic
  fun enableProvider(provider: RemoteConfigProviderTypes, application: Application): Boolean {
    when (provider) {
      RemoteConfigProviderTypes.FIREBASE -> {
        // Returns false without adding a second instance when one of this type is already present.
        if (providers.any { it is FirebaseConfigProvider }) return false

        addProvider(FirebaseConfigProvider(debugMode, sharedPrefs))
      }

      RemoteConfigProviderTypes.LAUNCH_DARKLY -> {
        if (providers.any { it is LaunchDarklyConfigProvider }) return false

        addProvider(LaunchDarklyConfigProvider(debugMode, application, sharedPrefs, sdkKey))
      }
    }
    return true
  }

  @JvmStatic
  fun getFirebaseInstance(): FirebaseConfigProvider? = providers.firstOrNull { it is FirebaseConfigProvider } as? FirebaseConfigProvider

  @JvmStatic
  fun getIntValue(field: IntField, defaultValue: Int): Int {
    // A provider counts only if hasValue is true for the field, and the lowest version wins among
    // those.
    val answer = providers.filter { it.hasValue(field) }.minByOrNull { it.getVersion() }?.getInt(field)
    // Zero is treated like a missing value, so a provider that returns 0 with a default of 5
    // yields 5.
    return if (answer != null && answer != 0) answer else defaultValue
  }

  @JvmStatic
  fun getPreferenceCount(): Int = sharedPrefs.all.size

  @JvmStatic
  fun getString(field: StringField): String = getStringValue(field)

  @JvmStatic
  fun getStringValue(field: StringField, default: String = ""): String {
    val answer = providers.filter { it.hasValue(field) }.minByOrNull { it.getVersion() }?.getString(field)
    return answer ?: default
  }

  /**
   * This method gets called to check if config exists and if config value is valid url.
   * If it is, it returns that value, if not, it returns default value.
   */
  @JvmStatic
  fun getUrlValue(field: StringField, default: String): String {
    val answer =
      providers.filter { Patterns.WEB_URL.matcher(it.getString(field)).matches() }.minByOrNull { it.getVersion() }
        ?.getString(field)
    return answer ?: default
  }

  @JvmStatic
  fun initialize(
    sharedPrefs: SharedPreferences,
    key: String? = null,
    application: Application? = null,
    debug: Boolean = false,
    inMemory: Boolean = false,
  ) {
    // Remove any previous providers
    providers.clear()
    this.sharedPrefs = sharedPrefs
    debugMode = debug

    sdkKey = key.orEmpty()
    // Runs before the inMemory branch, so feature keys are registered in both modes.
    loadFeatureFlags()

    // If inMemory is true, we'll use the InMemoryConfigProvider instead, don't add the others
    if (inMemory) {
      addProvider(provider = InMemoryConfigProvider)
      // In-memory mode ends here, leaving InMemoryConfigProvider as the only provider.
      return
    }

    addProvider(SharedPreferencesConfigProvider(sharedPreferences = sharedPrefs))
    addProvider(FirebaseConfigProvider(isDebug = debug, preferences = sharedPrefs))

    // LaunchDarkly is added only when both application and key are supplied.
    if (application != null && key != null) {
      addProvider(LaunchDarklyConfigProvider(debug, application, sharedPrefs, key))
    }
  }

  @JvmStatic
  fun isFeatureEnabled(feature: KeyProvider): Boolean =
    providers.filter { it.hasFeature(feature) }.minByOrNull { it.getVersion() }?.isFeatureEnabled(
      feature,
    ) ?: false

  private fun loadFeatureFlags() {
    // The registry setter merges these keys with any already stored.
    FeatureFlagRegistry.features = FeatureFlag.values().map { it as Field }.toHashSet()
  }

  @VisibleForTesting
  @JvmStatic
  fun removeProvider(provider: ConfigProvider): Boolean = providers.remove(provider)

  @JvmStatic
  fun setFeatureOverride(
    feature: KeyProvider,
    value: Boolean,
  ) {
    // Writes to every in-memory and SharedPreferences provider; whether the override is read back
    // depends on those providers having the lowest version.
    providers.forEach {
      (it as? InMemoryConfigProvider)?.putFeature(feature, value)
      (it as? SharedPreferencesConfigProvider)?.setFeature(feature, value)
    }
  }

  /**
   * For manually setting StringValues.
   */
  @JvmStatic
  fun setStringOverride(
    field: StringField,
    value: String,
  ) {
    providers.forEach {
      (it as? SharedPreferencesConfigProvider)?.setString(field, value)
    }
  }

  fun removeProviderType(provider: RemoteConfigProviderTypes): Boolean {
    val existingProvider = when (provider) {
      RemoteConfigProviderTypes.FIREBASE -> providers.firstOrNull { it is FirebaseConfigProvider }
      RemoteConfigProviderTypes.LAUNCH_DARKLY -> providers.firstOrNull { it is LaunchDarklyConfigProvider }
    }
    if (existingProvider != null) {
      removeProvider(existingProvider)
    }
    // Returns true even when no provider of that type was found.
    return true
  }

  /**
   * Retrieves the LaunchDarkly SDK key.
   */
  fun getLaunchDarklyKey(): String {
    val provider = providers.firstOrNull { it is LaunchDarklyConfigProvider } as? LaunchDarklyConfigProvider
    // Reads the key from the active provider, not from sdkKey, and returns an empty string when
    // none is active.
    return provider?.getSdkKey() ?: ""
  }

  enum class RemoteConfigProviderTypes {
    LAUNCH_DARKLY,
    FIREBASE,
  }

  fun isProviderActive(provider: RemoteConfigProviderTypes): Boolean {
    return when (provider) {
      RemoteConfigProviderTypes.FIREBASE -> providers.any { it is FirebaseConfigProvider }
      RemoteConfigProviderTypes.LAUNCH_DARKLY -> providers.any { it is LaunchDarklyConfigProvider }
    }
  }

  fun getFeatureFlagFlow(
    featureFlag: FeatureFlag,
  ): Flow<Boolean>? {
    val ld = providers.firstOrNull { it is LaunchDarklyConfigProvider } as? LaunchDarklyConfigProvider
    // Null when no LaunchDarkly provider is active.
    return ld?.getFeatureFlagFlow(featureFlag)
  }

  /**
   * Refreshes all refreshable configuration providers with the latest data from the server.
   *
   * This method triggers a remote configuration fetch for all registered RefreshableConfigProviders
   * to retrieve the most recent configuration values.
   *
   * @return `true` if all providers successfully refreshed their configuration, `false` if any provider failed.
   */
  suspend fun refreshRemote(): Boolean =
    providers
      .filterIsInstance<RefreshableConfigProvider>()
      .map { it.refresh() }
      .all { it }

  /**
   * Updates the LaunchDarkly provider with a new SDK key.
   *
   * @param newSdkKey The new SDK key to initialize with
   */
  suspend fun updateSdkKey(newSdkKey: String) {
    val ld = providers.firstOrNull { it is LaunchDarklyConfigProvider } as? LaunchDarklyConfigProvider
    // Does nothing without a LaunchDarkly provider, and sdkKey is not updated, so a later
    // enableProvider still uses the key from initialize.
    ld?.updateSdkKey(newSdkKey)
  }
}
