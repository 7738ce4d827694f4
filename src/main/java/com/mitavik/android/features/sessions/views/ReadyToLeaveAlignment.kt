package com.mitavik.android.features.sessions.views

enum class ReadyToLeaveAlignment(private val value: Int) {
    START(1),
    END(2),
    /**
     * CENTER holds 0, the default read for an unset alignment attribute, so unset layouts resolve
     * to CENTER.
     */
    CENTER(0);

    companion object {
        private val valueMap: Map<Int, ReadyToLeaveAlignment> = values().associateBy { it.value }

        // Maps a styled attribute value to its entry, or null when none matches.
        fun fromValue(value: Int): ReadyToLeaveAlignment? {
            return valueMap[value]
        }
    }
}
