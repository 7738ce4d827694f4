/*
 * Copies a map's entries into an Android Bundle, keeping only Int, Long, Double, String and
 * Boolean values.
 */
package io.mitavik.analytics.providers.firebase

import android.os.Bundle

fun Map<String,*>.toBundle(): Bundle {
    val bundle = Bundle()
        for ((key, value) in this) {
            // Any other value, including null, Float or a nested collection, matches no branch and
            // is silently dropped.
            when(value) {
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Double -> bundle.putDouble(key, value)
                is String -> bundle.putString(key, value)
                is Boolean -> bundle.putBoolean(key, value)
            }
        }
    return bundle
}
