/*
 * Supplies the Google Pay Task that loads payment data for a price, currency and card types.
 */
package io.mitavik.repo.payments.util

import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData

interface PaymentLoader {
    fun loadPaymentData(price: String, currencyCode: String, creditCardTypesAccepted: List<String>): Task<PaymentData?>
}
