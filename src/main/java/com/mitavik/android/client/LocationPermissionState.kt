package com.mitavik.android.client

import android.content.SharedPreferences
import location.permissions.setLocationServicesRequested

/**
 * Whether the app has asked for location access, kept in the preference that the onboarding's
 * permission screen sets.
 */
class LocationPermissionState(private val prefs: SharedPreferences) {
    fun setAsked(asked: Boolean) = prefs.setLocationServicesRequested(asked)
}
