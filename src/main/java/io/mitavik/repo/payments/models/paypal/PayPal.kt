package io.mitavik.repo.payments.models.paypal

import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.payments.models.billing.PaymentInfo
import v8.c_2

/**
 * A CardInfo whose payment type is always PAYPAL; mapPayPal reads its createdUtc and name.
 */
class PayPal: CardInfo() {
    @c_2("createdUtc")
    var createdUtc: String? = null
    @c_2("name")
    var name: String? = null
    @c_2("token")
    var token: String? = null

    override fun getPaymentType(): PaymentInfo.PaymentType {
        return PaymentInfo.PaymentType.PAYPAL
    }
}
