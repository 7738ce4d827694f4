package io.mitavik.map

import com.mitavik.parkcolumbus.R

object MapColors {
    @JvmField val closed = R.color.closed_zone
    @JvmField val CLOSED = R.color.closed_zone
    @JvmField val highOccupancy = R.color.high_occupancy
    @JvmField val lowOccupancy = R.color.low_occupancy
    @JvmField val mediumOccupancy = R.color.medium_occupancy
}
