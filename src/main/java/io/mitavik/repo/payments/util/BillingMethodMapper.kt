/*
 * Converts a BillingMethod into the stored entity for its kind: card, PayPal, wallet or Google
 * Pay. Each mapper passes the shared fields (id, type, effective order, sort order, preferred
 * flag) positionally and then the kind's own fields, so the argument order must match each entity
 * constructor.
 */
package io.mitavik.repo.payments.util

import billing.CardBillingMethodEntity
import billing.GooglePayBillingMethodEntity
import billing.PaypalBillingMethodEntity
import billing.WalletBillingMethodEntity
import payment.StoredBillingMethod
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.BillingMethodTypes
import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.payments.models.paypal.PayPal
import io.mitavik.repo.payments.models.wallet.WalletInfo

fun BillingMethod.mapBillingMethod(): StoredBillingMethod? {
    val creditCard = this.creditCard
    val payPal = this.payPal
    val wallet = this.wallet
    // The first non-null detail wins, so a method with both creditCard and payPal maps as a card.
    // Google Pay is recognised only by billingType, and anything else gives null.
    return if (creditCard != null) mapCreditCard(
        cardInfo = creditCard
    ) else if (payPal != null) mapPayPal(
        paypal = payPal
    ) else if (wallet != null) mapWallet(
        wallet = wallet
    ) else if (billingType == BillingMethodTypes.GOOGLE_PAY.type) mapGooglePay(
    ) else null
}

fun BillingMethod.mapCreditCard(cardInfo: CardInfo): CardBillingMethodEntity {
    // The two display strings are built with templates, so a null last4Digits or cardBrand becomes
    // the text "null".
    return CardBillingMethodEntity(
        billingMethodId,
        billingType,
        effectiveOrder,
        sortOrder,
        isPreferred,
        "${cardInfo.last4Digits}",
        "${cardInfo.cardBrand}",
        cardInfo.expiryMonth,
        cardInfo.expiryYear,
        cardInfo.last4Digits,
        cardInfo.externalSourceType,
        cardInfo.cardBrand,
        cardInfo.cardStatus,
        cardInfo.zipCode
    )
}

fun BillingMethod.mapGooglePay(): GooglePayBillingMethodEntity {
    // Google Pay has no detail object, so both display strings are empty.
    return GooglePayBillingMethodEntity(
        billingMethodId,
        billingType,
        effectiveOrder,
        sortOrder,
        isPreferred,
        "",
        ""
    )
}

fun BillingMethod.mapPayPal(paypal: PayPal): PaypalBillingMethodEntity {
    return PaypalBillingMethodEntity(
        billingMethodId,
        billingType,
        effectiveOrder,
        sortOrder,
        isPreferred,
        "",
        "",
        paypal.createdUtc,
        paypal.name
    )
}

fun BillingMethod.mapWallet(
    wallet: WalletInfo
): WalletBillingMethodEntity {
    // balance and replenishmentAmount are dereferenced with !!, so a wallet missing either throws
    // NullPointerException; address parts are null when the map or the key is absent.
    return WalletBillingMethodEntity(
        billingMethodId,
        billingType,
        effectiveOrder,
        sortOrder,
        isPreferred,
        "",
        "",
        wallet.balance!!.toDouble(),
        wallet.replenishmentAmount!!.toDouble(),
        wallet.firstname,
        wallet.lastname,
        wallet.walletAddress?.get("addressLine1"),
        wallet.walletAddress?.get("addressLine2"),
        wallet.walletAddress?.get("city"),
        wallet.walletAddress?.get("state"),
        wallet.walletAddress?.get("country"),
        wallet.walletAddress?.get("zipcode")
    )
}
