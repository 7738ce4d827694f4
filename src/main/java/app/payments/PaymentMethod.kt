/*
 * Closed set of payment-method states, so a when over it must cover loading, card, wallet balance,
 * empty, failed and unavailable.
 */
package app.payments

import app.pricing.models.Price
import io.mitavik.repo.sessions.models.ui.billing.CardBrand

internal sealed interface PaymentMethod {

    object Loading : PaymentMethod

    data class CreditCard(
        val brand: CardBrand,
        val description: String
    ) : PaymentMethod

    data class Wallet(
        val balance: Price
    ) : PaymentMethod

    /**
     * These three states carry no data.
     */
    object Empty : PaymentMethod
    object Failed : PaymentMethod
    object Unavailable : PaymentMethod
}
