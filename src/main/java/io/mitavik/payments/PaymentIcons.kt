package io.mitavik.payments

import com.mitavik.parkcolumbus.R

object PaymentIcons {
    @JvmField val defaultOption = R.drawable.payment_icon_default_option
    @JvmField val genericCard = R.drawable.payment_icon_generic_card
    @JvmField val googlePay = R.drawable.payment_icon_google_pay
    @JvmField val payPal = R.drawable.payment_icon_pay_pal
    @JvmField val wallet = R.drawable.payment_icon_wallet
}
