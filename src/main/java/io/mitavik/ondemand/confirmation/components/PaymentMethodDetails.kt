package io.mitavik.ondemand.confirmation.components

import app.payments.PaymentMethod

/**
 * Stores the selected id beside the method. Nothing here ties the two together.
 */
data class PaymentMethodDetails(
    val selectedBillingMethodId: Int,
    val billingMethod: PaymentMethod
)
