package io.mitavik.utils.extensions

import android.content.Context
import android.content.SharedPreferences

val Context.appPreferences: SharedPreferences
get() = getSharedPreferences("mitavik_app", Context.MODE_PRIVATE)

/**
 * A separate file from appPreferences, so keys written to one are not visible in the other.
 */
val Context.legacyPreferences: SharedPreferences
get() = getSharedPreferences("mitavik", Context.MODE_PRIVATE)
