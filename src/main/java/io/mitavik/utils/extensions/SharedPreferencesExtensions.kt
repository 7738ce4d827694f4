package io.mitavik.utils.extensions

import android.content.Context
import android.content.SharedPreferences

fun Context.getAppPreferences(): SharedPreferences = getSharedPreferences("mitavik_app", Context.MODE_PRIVATE)

/**
 * A separate file from appPreferences, so keys written to one are not visible in the other.
 */
fun Context.getLegacyPreferences(): SharedPreferences = getSharedPreferences("mitavik", Context.MODE_PRIVATE)

/**
 * The user's preferences: the legacy file that the API's token and credential code also reads.
 */
val Context.UserSharedPrefs: SharedPreferences
get() = getLegacyPreferences()

val Context.AppSharedPrefs: SharedPreferences
get() = getAppPreferences()
