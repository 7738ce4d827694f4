/*
 * Mutable pair of a chosen billing method and its selection state, both nullable.
 */
package io.mitavik.payments

import io.mitavik.repo.payments.models.billing.BillingMethod

data class BillingSelectionResult(
  var billingMethod: BillingMethod? = null,
  var selectionType: PaymentsViewModel.SelectedBillingState? = null
)
