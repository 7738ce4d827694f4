/*
 * Reads and writes the onboarding-viewed flag in SharedPreferences.
 */
package onboarding

import android.content.SharedPreferences

/**
 * An unset flag reads as not viewed.
 */
fun SharedPreferences.hasViewedOnboarding() = getBoolean("HasViewedOnboarding", false)

fun SharedPreferences.setViewedOnboarding(viewed: Boolean) = edit()
    .putBoolean(
        "HasViewedOnboarding",
        viewed
    )
    .apply()
