/*
 * Contract for starting a digital payment and turning the activity result that follows into an
 * APIResult carrying DigitalPayPaymentInfo.
 */
package io.mitavik.repo.payments.util

import android.content.Intent
import io.mitavik.api.utils.APIResult
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo

interface PaymentLauncher {
    fun launchPayment(price: String?, currencyCode: String?, acceptedPaymentTypes: Set<String>)
    fun handleActivityResult(resultCode: Int, data: Intent?): APIResult<DigitalPayPaymentInfo>
}
