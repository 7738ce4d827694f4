package io.mitavik.configstore.providers

import android.content.SharedPreferences

/**
 * Remote values from Firebase Remote Config, ranked after the shared-preference overrides.
 */
class FirebaseConfigProvider(
    val isDebug: Boolean,
    private val preferences: SharedPreferences,
) : RemoteValuesConfigProvider(version = 2)
