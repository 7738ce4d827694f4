package io.mitavik.payments

import com.mitavik.parkcolumbus.R

object PaymentIcons {
    @JvmField val amex = R.drawable.american_express_icon
    @JvmField val defaultOption = R.drawable.payment_icon_default_option
    @JvmField val discover = R.drawable.discover_icon
    @JvmField val genericCard = R.drawable.payment_icon_generic_card
    @JvmField val googlePay = R.drawable.payment_icon_google_pay
    @JvmField val jcb = R.drawable.jcb_icon
    @JvmField val mastercard = R.drawable.master_card_icon
    @JvmField val payPal = R.drawable.payment_icon_pay_pal
    @JvmField val visa = R.drawable.visa_icon
    @JvmField val wallet = R.drawable.payment_icon_wallet
}
