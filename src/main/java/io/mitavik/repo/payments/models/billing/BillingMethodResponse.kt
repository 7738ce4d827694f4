/*
 * Wraps a single billing method record as a response body.
 */
package io.mitavik.repo.payments.models.billing

data class BillingMethodResponse(
    val billingMethodInfo: BillingMethodInfo
)
