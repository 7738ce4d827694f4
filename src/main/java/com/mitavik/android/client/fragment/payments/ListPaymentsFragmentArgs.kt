package com.mitavik.android.client.fragment.payments

import android.os.Bundle
import androidx.navigation.NavArgs

/** paymentMode -1: none was passed, the payment graph's own mode applies. */
data class ListPaymentsFragmentArgs(val paymentMode: Int = -1, val acceptedPayments: Int = 0) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ListPaymentsFragmentArgs =
            ListPaymentsFragmentArgs(bundle.getInt("paymentMode", -1), bundle.getInt("acceptedPaymentMethods", 0))
    }
}
