package io.mitavik.ondemand

import com.mitavik.parkcolumbus.R

object OnDemandDrawables {
    @JvmField val americanExpressIcon = R.drawable.american_express_icon
    @JvmField val discoverIcon = R.drawable.discover_icon
    @JvmField val gatedImage = R.drawable.gated_image
    @JvmField val jcbIcon = R.drawable.jcb_icon
    @JvmField val loadingPaymentMethodIcon = R.drawable.loading_payment_method_icon
    @JvmField val locationIcon = R.drawable.location_icon
    @JvmField val masterCardIcon = R.drawable.master_card_icon
    @JvmField val paymentIcon = R.drawable.payment_icon
    @JvmField val paymentMethodIcon = R.drawable.payment_method_icon
    @JvmField val unavailablePaymentMethodIcon = R.drawable.unavailable_payment_method_icon
    @JvmField val vehicleCardIcon = R.drawable.vehicle_card_icon
    @JvmField val visaIcon = R.drawable.visa_icon
    @JvmField val walletIcon = R.drawable.wallet_icon
}
