/*
 * Groups one user's payment methods: an optional wallet, a list of cards and a PayPal account,
 * each null until set.
 */
package io.mitavik.repo.payments.models

import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.payments.models.paypal.PayPal
import io.mitavik.repo.payments.models.wallet.WalletInfo

class PaymentMethodsResponse {
    var wallet: WalletInfo? = null
    var cards: ArrayList<CardInfo>? = null
    var payPal: PayPal? = null
}
