package io.mitavik.repo.payments.models.wallet

import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.payments.models.billing.PaymentInfo
import v8.c_2

import java.math.BigDecimal
import java.util.HashMap

/**
 * A CardInfo whose payment type is always WALLET.
 */
class WalletInfo: CardInfo() {
    @c_2("firstname")
    var firstname: String? = null
    @c_2("lastname")
    var lastname: String? = null
    /**
     * mapWallet requires balance and replenishmentAmount to be non-null when it converts them to
     * Double.
     */
    var balance: BigDecimal? = null
    @c_2("replenishmentAmount")
    var replenishmentAmount: BigDecimal? = null
    @c_2("walletAddress")
    var walletAddress: HashMap<String?, String?>? = null

    override fun getPaymentType(): PaymentInfo.PaymentType {
        return PaymentInfo.PaymentType.WALLET
    }
}
