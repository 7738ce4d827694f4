package res

import com.mitavik.parkcolumbus.R

object StringRes2 {
    @JvmField val day = R.string.day
    @JvmField val days = R.string.days
    @JvmField val filters_applied = R.string.filters_applied
    @JvmField val filters_unapplied = R.string.filters_unapplied
    @JvmField val hour = R.string.hour
    @JvmField val hours = R.string.hours
    @JvmField val minute = R.string.minute
    @JvmField val minutes = R.string.minutes
    @JvmField val minutes_label = R.string.minutes_label
    @JvmField val second = R.string.second
    @JvmField val seconds = R.string.seconds
}
