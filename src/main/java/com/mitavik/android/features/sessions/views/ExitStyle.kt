package com.mitavik.android.features.sessions.views

/**
 * Keyed by attribute value; each entry needs a distinct value, or `associateBy` keeps only the
 * last one.
 */
enum class ExitStyle(private val value: Int) {
    QRCODE(0),
    HELP(1);

    companion object {
        private val valueMap: Map<Int, ExitStyle> = values().associateBy { it.value }

        // Maps a styled attribute value to its entry, or null when none matches.
        fun fromValue(value: Int): ExitStyle? {
            return valueMap[value]
        }
    }
}
