package res

import com.mitavik.parkcolumbus.R

object DurationPlurals {
    @JvmField val days = R.plurals.duration_days
    @JvmField val hours = R.plurals.duration_hours
    @JvmField val minutes = R.plurals.duration_minutes
}
