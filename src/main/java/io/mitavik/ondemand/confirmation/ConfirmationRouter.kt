/*
 * Declares the two navigations the confirmation logic can request, independent of any concrete
 * NavController.
 */
package io.mitavik.ondemand.confirmation

import io.mitavik.payments.models.PaymentEnumSet
import java.util.EnumSet

internal interface ConfirmationRouter {
    fun navigateToPaymentSelection(acceptedPaymentMethods: EnumSet<PaymentEnumSet>)
    fun navigateToAddPromoCode(internalZoneCode: String)
}
