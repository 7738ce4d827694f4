/*
 * Request body that lists billing methods by ID, each with a preferred flag and a sort position.
 */
package io.mitavik.repo.payments.models

import com.google.gson.annotations.SerializedName

class PaymentMethodsOrderRequest {
    var paymentMethodOrder: List<BillingMethod> = ArrayList()

    class BillingMethod {
        var billingMethodId: Int = 0

        @SerializedName("preferred")
        var isPreferred: Boolean = false

        var sortOrder: Int = 0
    }
}
