/*
 * Converts stored billing entities into the repository's BillingMethod model. toBillingMethod
 * picks a converter by the entity's runtime type. Each converter copies the same five shared
 * fields and then sets the payload that fits the entity: creditCard for a card, payPal for PayPal,
 * wallet for a wallet, and none for Google Pay. The other payloads are set to null.
 * BillingMethodFilters depends on this, because the non-null payload marks what kind of method it
 * is, and Google Pay can be told apart only by billingType. Any other StoredBillingMethod subtype
 * maps to null.
 */
package io.mitavik.repo.payments.util

import billing.CardBillingMethodEntity
import billing.GooglePayBillingMethodEntity
import billing.PaypalBillingMethodEntity
import billing.WalletBillingMethodEntity
import payment.StoredBillingMethod
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.payments.models.paypal.PayPal
import io.mitavik.repo.payments.models.wallet.WalletInfo
import java.math.BigDecimal

/**
 * Copies the card details into a new CardInfo. The cardStatus and cardBrand set here are what
 * hasCardStatus, findByCardStatus and isAccepted later read.
 */
internal fun CardBillingMethodEntity.fromCreditCardSource(): BillingMethod {
    val billingMethod = BillingMethod()

    val creditCard = CardInfo()
    creditCard.expiryMonth = expiryMonth
    creditCard.expiryYear = expiryYear
    creditCard.last4Digits = last4Digits
    creditCard.externalSourceType = externalSourceType
    creditCard.cardBrand = cardBrand
    creditCard.cardStatus = cardStatus
    creditCard.zipCode = zipCode

    billingMethod.billingMethodId = billingMethodId
    billingMethod.billingType = billingType
    billingMethod.effectiveOrder = effectiveOrder
    billingMethod.sortOrder = sortOrder
    billingMethod.isPreferred = isPreferred

    billingMethod.creditCard = creditCard
    // Setting these to null keeps the card as the only payload, so hasPayPal, hasWallet and
    // isAccepted's PayPal and wallet branches skip this method.
    billingMethod.wallet = null
    billingMethod.payPal = null

    return billingMethod
}

/**
 * Google Pay carries no payload, so the result holds only the shared fields and all three payloads
 * are null.
 */
internal fun GooglePayBillingMethodEntity.fromBasicSource(): BillingMethod {
    val billingMethod = BillingMethod()

    billingMethod.billingMethodId = billingMethodId
    billingMethod.billingType = billingType
    billingMethod.effectiveOrder = effectiveOrder
    billingMethod.sortOrder = sortOrder
    billingMethod.isPreferred = isPreferred
    billingMethod.creditCard = null
    billingMethod.wallet = null
    billingMethod.payPal = null

    return billingMethod
}

internal fun PaypalBillingMethodEntity.fromPayPalSource(): BillingMethod {
    val billingMethod = BillingMethod()

    val payPalInfo = PayPal()
    payPalInfo.createdUtc = createdUtc
    payPalInfo.name = name

    billingMethod.billingMethodId = billingMethodId
    billingMethod.billingType = billingType
    billingMethod.effectiveOrder = effectiveOrder
    billingMethod.sortOrder = sortOrder
    billingMethod.isPreferred = isPreferred
    billingMethod.creditCard = null
    billingMethod.wallet = null
    billingMethod.payPal = payPalInfo

    return billingMethod
}

internal fun WalletBillingMethodEntity.fromWalletSource(): BillingMethod {
    val billingMethod = BillingMethod()

    // The six keys are fixed names, and any of their values may be null on its own.
    val walletAddress =
        hashMapOf<String?, String?>(
            "addressLine1" to addressLine1,
            "addressLine2" to addressLine2,
            "city" to city,
            "state" to state,
            "country" to country,
            "zipcode" to zipcode)

    val wallet = WalletInfo()
    wallet.balance = BigDecimal(balance)
    wallet.replenishmentAmount = BigDecimal(replenishmentAmount)
    wallet.firstname = firstname
    wallet.lastname = lastname
    // An address whose six parts are all null becomes null rather than a map of nulls. If any part
    // is present, the whole map is kept; for example, with only city set, the map still has six
    // keys and five null values.
    wallet.walletAddress =
        if (walletAddress.values.all { it == null }) {
            null
        } else {
            walletAddress
        }

    billingMethod.billingMethodId = billingMethodId
    billingMethod.billingType = billingType
    billingMethod.effectiveOrder = effectiveOrder
    billingMethod.sortOrder = sortOrder
    billingMethod.isPreferred = isPreferred
    billingMethod.creditCard = null
    billingMethod.wallet = wallet
    billingMethod.payPal = null

    return billingMethod
}

/**
 * A subtype not listed here yields null, so callers must handle a null result.
 */
fun StoredBillingMethod.toBillingMethod(): BillingMethod? =
    when (this) {
        is CardBillingMethodEntity -> {
            fromCreditCardSource()
        }
        is PaypalBillingMethodEntity -> {
            fromPayPalSource()
        }
        is WalletBillingMethodEntity -> {
            fromWalletSource()
        }
        is GooglePayBillingMethodEntity -> {
            fromBasicSource()
        }
        else -> {
            null
        }
    }
