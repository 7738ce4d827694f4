// Stand-in for Google Pay's com.google.android.gms.wallet (play-services-wallet is not served
// here). Google Pay answers "not available": isReadyToPay is false and a payment request fails,
// so nothing is paid. Only a test's own call to setTestPaymentData makes it ready and hand that
// payment data back.
package com.google.android.gms.wallet

import android.content.Context
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object Wallet {
    private var testPaymentData: String? = null

    @JvmStatic
    fun setTestPaymentData(paymentDataJson: String?) {
        testPaymentData = paymentDataJson
    }

    @JvmStatic
    fun getPaymentsClient(context: Context, options: WalletOptions) = PaymentsClient(options.environment)

    class WalletOptions private constructor(val environment: Int) {
        class Builder {
            private var environment = 1

            fun setEnvironment(environment: Int) = apply { this.environment = environment }

            fun build() = WalletOptions(environment)
        }
    }

    class PaymentsClient internal constructor(val environment: Int) {
        fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> = Tasks.forResult(testPaymentData != null)

        fun loadPaymentData(request: PaymentDataRequest): Task<PaymentData?> {
            val data = testPaymentData
                ?: return Tasks.forException(ApiException(Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Pay is not available")))
            return Tasks.forResult(PaymentData(data))
        }
    }
}

class IsReadyToPayRequest private constructor(val json: String) {
    companion object {
        @JvmStatic
        fun fromJson(json: String) = IsReadyToPayRequest(json)
    }
}

class PaymentDataRequest private constructor(val json: String) {
    companion object {
        @JvmStatic
        fun fromJson(json: String) = PaymentDataRequest(json)
    }
}
