package resources

import com.mitavik.parkcolumbus.R

object DurationStrings {
    @JvmField val dayOption = R.string.day_option
    @JvmField val daysLabel = R.string.days_label
    @JvmField val durationTypeTitle = R.string.duration_type_title
    @JvmField val headerTitle = R.string.header_title
    @JvmField val hoursLabel = R.string.hours_label
    @JvmField val hoursMinutesOption = R.string.hours_minutes_option
    @JvmField val minutesLabel = R.string.minutes_label
    @JvmField val multipleDaysHoursMinutesOption = R.string.multiple_days_hours_minutes_option
    @JvmField val setDuration = R.string.set_duration
}
