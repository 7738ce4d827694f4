/*
 * A CardInfo for a wallet billing method, holding the holder's name, balance, replenishment amount
 * and address map, with the payment type fixed to WALLET.
 */
package io.mitavik.repo.payments.models.wallet

import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.payments.models.billing.PaymentInfo
import com.google.gson.annotations.SerializedName

import java.math.BigDecimal
import java.util.HashMap

class WalletInfo: CardInfo() {
    @SerializedName("firstname")
    var firstname: String? = null
    @SerializedName("lastname")
    var lastname: String? = null
    /**
     * balance has no SerializedName, so its JSON name follows the field name; mapWallet
     * dereferences it with !!, so it must be set before mapping.
     */
    var balance: BigDecimal? = null
    @SerializedName("replenishmentAmount")
    var replenishmentAmount: BigDecimal? = null
    @SerializedName("walletAddress")
    var walletAddress: HashMap<String?, String?>? = null

    override fun getPaymentType(): PaymentInfo.PaymentType {
        return PaymentInfo.PaymentType.WALLET
    }
}
