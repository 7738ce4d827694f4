package io.mitavik.api.utils

/**
 * How a zone lets the user pick a duration: from fixed options, by hours and minutes, or by days.
 */
enum class DurationType {
    PRE_DEFINED,
    HOURS_MINUTES,
    DAYS,
}
