package io.mitavik.repo.payments.models

import v8.c_2

class PaymentMethodsOrderRequest {
    /**
     * These entries use the nested BillingMethod below, not the billing model class.
     */
    var paymentMethodOrder: List<BillingMethod> = ArrayList()

    class BillingMethod {
        var billingMethodId: Int = 0

        @c_2("preferred")
        var isPreferred: Boolean = false

        var sortOrder: Int = 0
    }
}
