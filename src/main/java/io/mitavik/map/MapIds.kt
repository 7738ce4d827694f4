package io.mitavik.map

import com.mitavik.parkcolumbus.R

object MapIds {
    /** The legend draws its own toolbar, so the activity's bars are hidden there. */
    const val CHROME_HIDDEN = R.id.availabilityMapLegendFragment
    const val legendToInfo = R.id.action_legend_to_info
}
