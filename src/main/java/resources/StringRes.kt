package resources

import com.mitavik.parkcolumbus.R

object StringRes {
    @JvmField val add_vehicle = R.string.add_vehicle
    @JvmField val add_vehicle_icon_description = R.string.add_vehicle_icon_description
    @JvmField val buttonIconDescription = R.string.buttonIconDescription
    @JvmField val show_less = R.string.show_less
    @JvmField val show_more = R.string.show_more
    @JvmField val vehicle_selector_title = R.string.vehicle_selector_title
}
