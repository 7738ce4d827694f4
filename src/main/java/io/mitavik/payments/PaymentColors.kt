package io.mitavik.payments

import com.mitavik.parkcolumbus.R

object PaymentColors {
    @JvmField val pending = R.color.payment_pending
}
