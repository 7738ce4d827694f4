package co.lorbemex.android

import android.os.Bundle

/**
 * Push payloads carry their values as strings; an int is read either way, 0 when absent or not a
 * number.
 */
object BundleExtras {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getInt(extras: Bundle, key: String): Int = when (val value = extras.get(key)) {
        is Int -> value
        is String -> value.trim().toIntOrNull() ?: 0
        else -> 0
    }
}
