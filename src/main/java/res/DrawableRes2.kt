package res

import com.mitavik.parkcolumbus.R

object DrawableRes2 {
    @JvmField val ic_button = R.drawable.ic_button
    @JvmField val ic_confirmation = R.drawable.ic_confirmation
    @JvmField val ic_message = R.drawable.ic_message
    @JvmField val ic_palette = R.drawable.ic_palette
    @JvmField val ic_password_invalid_24dp = R.drawable.ic_password_invalid_24dp
    @JvmField val ic_password_valid_24dp = R.drawable.ic_password_valid_24dp
}
