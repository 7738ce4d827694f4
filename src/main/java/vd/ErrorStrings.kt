package vd

import com.mitavik.parkcolumbus.R

object ErrorStrings {
    @JvmField val durationLabel = R.string.duration_label
}
