package ondemand

import com.mitavik.parkcolumbus.R

object OnDemandState {
    @JvmField val placeholderImage = R.drawable.placeholder_image
}
