/*
 * Carries an ordered list of billing methods with an error text that defaults to empty.
 */
package io.mitavik.repo.payments.models

import io.mitavik.repo.payments.models.billing.BillingMethod

data class OrderedBillingMethodsResponse(
    var orderedBillingMethods: List<BillingMethod>,
    var error: String = ""
)
