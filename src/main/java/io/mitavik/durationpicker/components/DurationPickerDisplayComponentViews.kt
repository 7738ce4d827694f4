/*
 * String ids for the picker display's parts: a value and a unit for day, hour and minute, plus
 * center and placeholder text.
 */
package io.mitavik.durationpicker.components

internal enum class DurationPickerDisplayComponentViews(val id: String) {
    DAY_VALUE("dayValue"),
    DAY_UNIT("dayUnit"),
    HOUR_VALUE("hourValue"),
    HOUR_UNIT("hourUnit"),
    MINUTE_VALUE("minuteValue"),
    MINUTE_UNIT("minuteUnit"),
    CENTER("center"),
    PLACEHOLDER_TEXT("placeholderText"),
}
