package resources

import com.mitavik.parkcolumbus.R

object Drawables {
    @JvmField val chevron = R.drawable.chevron
    @JvmField val googlePayLogo = R.drawable.google_pay_logo
}
