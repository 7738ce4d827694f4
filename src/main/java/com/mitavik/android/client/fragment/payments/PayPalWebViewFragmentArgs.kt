/*
 * Reads the PayPal web view's payment mode from a Bundle, and an absent value gives mode 0.
 */
package com.mitavik.android.client.fragment.payments

import android.os.Bundle
import androidx.navigation.NavArgs

data class PayPalWebViewFragmentArgs(val paymentMode: Int = 0) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PayPalWebViewFragmentArgs = PayPalWebViewFragmentArgs(bundle.getInt("paymentMode", 0))
    }
}
