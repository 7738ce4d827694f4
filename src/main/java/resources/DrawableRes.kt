package resources

import com.mitavik.parkcolumbus.R

object DrawableRes {
    @JvmField val buttonIcon = R.drawable.button_icon
    @JvmField val ic_plus = R.drawable.ic_plus
}
