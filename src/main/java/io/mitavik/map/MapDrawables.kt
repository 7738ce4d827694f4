package io.mitavik.map

import com.mitavik.parkcolumbus.R

object MapDrawables {
    @JvmField val legendPlaceholder = R.drawable.legend_placeholder
}
