package res

import com.mitavik.parkcolumbus.R

object DurationStrings {
    @JvmField val placeholder = R.string.duration_placeholder
}
