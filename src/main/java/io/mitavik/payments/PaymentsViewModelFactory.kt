/*
 * Supplies PaymentsViewModel instances built with the given PaymentRepo.
 */
package io.mitavik.payments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.mitavik.repo.payments.PaymentRepo

internal class PaymentsViewModelFactory(
  private val paymentRepo: PaymentRepo
) : ViewModelProvider.NewInstanceFactory() {

  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // Returns a PaymentsViewModel whatever modelClass is requested, hence the unchecked cast.
    return PaymentsViewModel(paymentRepo) as T
  }
}
