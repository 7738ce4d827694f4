/*
 * Models a stored PayPal billing method as a CardInfo whose payment type is always PAYPAL; Gson
 * maps createdUtc, name and token by their serialized names.
 */
package io.mitavik.repo.payments.models.paypal

import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.payments.models.billing.PaymentInfo
import com.google.gson.annotations.SerializedName

class PayPal: CardInfo() {
    @SerializedName("createdUtc")
    var createdUtc: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("token")
    var token: String? = null

    override fun getPaymentType(): PaymentInfo.PaymentType {
        return PaymentInfo.PaymentType.PAYPAL
    }
}
