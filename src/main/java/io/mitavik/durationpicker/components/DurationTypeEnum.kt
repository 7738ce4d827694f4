/*
 * Duration formats: days-hours-minutes, days alone or predefined, plus UNDEFINED.
 */
package io.mitavik.durationpicker.components

enum class DurationTypeEnum {
    UNDEFINED, DAYS_HOURS_MINUTES, DAYS, PREDEFINED
}
