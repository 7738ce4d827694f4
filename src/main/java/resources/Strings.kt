package resources

import com.mitavik.parkcolumbus.R

object Strings {
    @JvmField val changePassword = R.string.change_password
    @JvmField val chevronDescription = R.string.chevron_description
}
