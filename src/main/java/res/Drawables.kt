package res

import com.mitavik.parkcolumbus.R

object Drawables {
    @JvmField val emailIcon = R.drawable.email_icon
    @JvmField val passwordIcon = R.drawable.password_icon
    @JvmField val phoneIcon = R.drawable.phone_icon
}
