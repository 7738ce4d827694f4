/*
 * Answers questions about a list of billing methods and reorders it for display. The has* checks
 * look either at which payload is set (creditCard, payPal, wallet) or at the billingType code.
 * Google Pay has no payload, so its checks compare billingType. findByCardStatus, findPayPal and
 * findWallet use first, which throws NoSuchElementException when nothing matches, so callers run
 * the matching has* check first. moveToFront reorders the list with moveElement and then rewrites
 * sortOrder and isPreferred on the elements.
 */
package io.mitavik.repo.payments.util

import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.BillingMethodTypes

object BillingMethodFilters {
    fun hasCardStatus(billingMethods: Collection<BillingMethod>): Boolean {
        return billingMethods.any { it.creditCard?.cardStatus != null }
    }

    fun findById(id: Int, billingMethods: Collection<BillingMethod>): BillingMethod? {
        return billingMethods.firstOrNull { it.billingMethodId == id }
    }

    /**
     * The match ignores case. A method with no card, or a card whose cardStatus is null, never
     * matches, because the nullable equals returns false against a non-null string.
     */
    fun findByCardStatus(cardStatus: String, billingMethods: Collection<BillingMethod>): BillingMethod {
        return billingMethods.first { it.creditCard?.cardStatus.equals(cardStatus, ignoreCase = true) }
    }

    /**
     * Returns null for an empty collection. On a tie, the first method with the lowest
     * effectiveOrder is returned.
     */
    fun findMinByEffectiveOrder(billingResults: Collection<BillingMethod>): BillingMethod? {
        return billingResults.minByOrNull { it.effectiveOrder }
    }

    fun findPayPal(billingMethods: Collection<BillingMethod>): BillingMethod {
        return billingMethods.first { it.payPal != null }
    }

    fun findWallet(billingMethods: Collection<BillingMethod>): BillingMethod {
        return billingMethods.first { it.wallet != null }
    }

    fun hasCreditCard(billingMethods: Collection<BillingMethod>): Boolean {
        return billingMethods.any { it.creditCard != null }
    }

    fun hasGooglePay(billingMethods: Collection<BillingMethod>): Boolean {
        return billingMethods.any { it.billingType == BillingMethodTypes.GOOGLE_PAY.type }
    }

    fun hasPayPal(billingMethods: Collection<BillingMethod>): Boolean {
        return billingMethods.any { it.payPal != null }
    }

    fun hasMultipleCreditCards(billingMethods: Collection<BillingMethod>): Boolean {
        return billingMethods.count { it.creditCard != null } >= 2
    }

    fun hasWallet(billingMethods: Collection<BillingMethod>): Boolean {
        return billingMethods.any { it.wallet != null }
    }

    /**
     * Unlike hasCreditCard, hasPayPal and hasWallet, this tests the billingType code rather than
     * which payload is set. It stops at the first match.
     */
    fun hasCreditPayPalOrWalletType(billingMethods: List<BillingMethod>): Boolean {
        billingMethods.forEach {
            if (it.billingType == BillingMethodTypes.CREDIT_TYPE.type ||
                it.billingType == BillingMethodTypes.PP_TYPE.type ||
                it.billingType == BillingMethodTypes.WALLET_TYPE.type) {
                return true
            }
        }
        return false
    }

    /**
     * The branches are tried in order and the first true one decides. A card whose brand is not in
     * creditCardTypesAccepted falls through to the later checks. Each accept flag must be exactly
     * true, so a null flag counts as not accepted.
     */
    fun isAccepted(response: PaymentOptionsResponse?, billingMethod: BillingMethod?): Boolean {
        return when {
            response == null -> false
            billingMethod == null -> false
            billingMethod.creditCard?.let { creditCard ->
                response.creditCardTypesAccepted.contains(creditCard.cardBrand)
            } == true -> true
            billingMethod.payPal != null && response.paypalAccepted == true -> true
            billingMethod.wallet != null && response.walletAccepted == true -> true
            billingMethod.billingType == BillingMethodTypes.GOOGLE_PAY.type &&
                response.googlePayAccepted == true -> true
            else -> false
        }
    }

    fun withoutApplePay(billingMethods: Collection<BillingMethod>): List<BillingMethod> {
        return billingMethods.filter { it.billingType != BillingMethodTypes.APPLE_PAY.type }
    }

    fun withoutGooglePay(billingMethods: Collection<BillingMethod>): List<BillingMethod> {
        return billingMethods.filter { it.billingType != BillingMethodTypes.GOOGLE_PAY.type }
    }

    /**
     * Expects a non-empty list, since this[0] is read even when nothing matches. The returned list
     * is new, but it holds the same element objects, so the sortOrder and isPreferred changes also
     * show through the caller's list.
     */
    fun moveToFront(billingMethods: List<BillingMethod>, billingMethod: BillingMethod): List<BillingMethod> {
        return billingMethods.toMutableList()
            .apply {
                var temp = indexOfFirst { billingMethod.billingMethodId == it.billingMethodId }
                // When nothing matches, the index stays 0. Then moveElement(0, 0) changes nothing
                // and the current first element becomes preferred.
                if (temp < 0) temp = 0
                moveElement(temp, 0)
            }
            .apply {
                val size = size
                // Example: for ids [5, 7, 9], moving 9 calls moveElement(2, 0), which gives [9, 5,
                // 7]. The loop then sets sortOrder to 0, 1, 2, and only 9 ends up preferred.
                for (i in 0 until size) {
                    this[i].isPreferred = false
                    this[i].sortOrder = i
                }
                this[0].sortOrder = 0
                this[0].isPreferred = true
            }
    }
}
