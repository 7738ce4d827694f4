package io.mitavik.payments

import com.mitavik.parkcolumbus.R

object PaymentStrings {
    @JvmField val defaultOptionLabel = R.string.payment_default_option_label
    @JvmField val descriptionPrefix = R.string.payment_description_prefix
    @JvmField val descriptionPaymentType = R.string.payment_description_payment_type
    @JvmField val descriptionSuffix = R.string.payment_description_suffix
    @JvmField val emptyState = R.string.payment_empty_state
    @JvmField val freeState = R.string.payment_free_state
    @JvmField val googlePayLabel = R.string.payment_google_pay_label
    @JvmField val payPalLabel = R.string.payment_pay_pal_label
    @JvmField val pending = R.string.payment_pending
    @JvmField val unavailableState = R.string.payment_unavailable_state
    @JvmField val walletLabel = R.string.payment_wallet_label
}
