/*
 * Maps a billing method to a PaymentMethod. A credit card takes precedence over a wallet. With
 * neither, a billingMethodId of 0 maps to Empty, and any other id maps to Unavailable.
 */
package billing

import app.payments.PaymentMethod
import app.pricing.models.Price
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.sessions.models.ui.billing.CardBrand
import java.util.Currency

/** The selected billing method as the confirmation screen shows it. */
internal fun BillingMethod.toPaymentMethod(): PaymentMethod {
    val card = creditCard
    val wallet = wallet
    return when {
        card != null -> PaymentMethod.CreditCard(
            when (card.cardBrand?.lowercase()?.replace(" ", "")) {
                CardInfo.Brands.VISA_BRAND.brand -> CardBrand.Visa
                CardInfo.Brands.AMEX_BRAND.brand -> CardBrand.AmericanExpress
                CardInfo.Brands.MASTERCARD_BRAND.brand -> CardBrand.MasterCard
                CardInfo.Brands.DISCOVER_BRAND.brand -> CardBrand.Discover
                CardInfo.Brands.JCB_BRAND.brand -> CardBrand.JCB
                else -> CardBrand.NotFound
            },
            "**** ${card.last4Digits.orEmpty()}",
        )
        // A missing balance shows as 0.0 USD.
        wallet != null -> PaymentMethod.Wallet(Price(Currency.getInstance("USD"), wallet.balance?.toDouble() ?: 0.0))
        billingMethodId == 0 -> PaymentMethod.Empty
        else -> PaymentMethod.Unavailable
    }
}
