// Stand-in for Google Pay's com.google.android.gms.wallet.PaymentData: the payment data JSON, as
// it travels back in a result intent.
package com.google.android.gms.wallet

import android.content.Intent

class PaymentData internal constructor(private val json: String) {
    fun toJson() = json

    fun putIntoIntent(intent: Intent) {
        intent.putExtra(EXTRA, json)
    }

    companion object {
        private const val EXTRA = "com.google.android.gms.wallet.PaymentData"

        @JvmStatic
        fun getFromIntent(intent: Intent): PaymentData? = intent.getStringExtra(EXTRA)?.let { PaymentData(it) }
    }
}
