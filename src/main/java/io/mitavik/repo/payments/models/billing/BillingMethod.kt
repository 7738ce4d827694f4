/*
 * Models one stored billing method, which Gson reads and writes under the listed JSON keys, and
 * turns it into display text. Which of the card, wallet or PayPal fields is set, or the billing
 * type, decides what kind of method it is. getBillingDescription and getCardBrand both treat a
 * billingMethodId of zero as no stored method. The wallet text relies on the showPMWalletAmount
 * extension to pick which amount to show.
 */
package io.mitavik.repo.payments.models.billing

import android.content.Context
import android.content.res.Resources
import io.mitavik.repo.payments.R
import io.mitavik.repo.payments.models.paypal.PayPal
import io.mitavik.repo.payments.models.wallet.WalletInfo
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

open class BillingMethod : Serializable {

    @SerializedName("billingMethodId")
    var billingMethodId: Int = 0

    @SerializedName("effectiveOrder")
    var effectiveOrder: Int = 0

    @SerializedName("sortOrder")
    var sortOrder: Int = 0

    @SerializedName("creditCard")
    var creditCard: CardInfo? = null

    @SerializedName("wallet")
    var wallet: WalletInfo? = null

    @SerializedName("preferred")
    var isPreferred: Boolean = false

    @SerializedName("payPal")
    var payPal: PayPal? = null

    @SerializedName("billingType")
    var billingType: String = ""

    /**
     * Gson and Java serialization skip this field; it is returned as the text when billingMethodId
     * is zero.
     */
    @Transient
    var description: String = ""

    enum class BillingType {
        PRIMARY,
        SPACER
    }

    fun getBillingDescription(resources: Resources, isAccessibilityOn: Boolean = false): String {
        if (billingMethodId != 0) {
            // Without a card brand, the text falls back to wallet, then PayPal, then Google Pay,
            // then an empty string.
            if (creditCard?.cardBrand.isNullOrEmpty()) {
                return if (wallet != null) {
                    val format = NumberFormat.getCurrencyInstance(Locale.US)
                    // For example, a balance of 0 with a replenishment amount of 25 formats as
                    // "$25.00".
                    val amount = format.format(wallet?.showPMWalletAmount())
                    resources.getString(R.string.wallet_balance, amount)
                } else if (payPal != null) {
                    payPal?.name ?: "Paypal"
                } else {
                    if (this.billingType.equals(BillingMethodTypes.GOOGLE_PAY.type, ignoreCase = true)) {
                        "Google Pay"
                    } else {
                        ""
                    }
                }
            }
            val cardDigits: String? =
                if (isAccessibilityOn) separateChars(creditCard?.last4Digits) else creditCard?.last4Digits
            return "**** $cardDigits"
        }
        return description
    }

    // Puts a space between consecutive characters.
    private fun separateChars(cardDigits: String?): String {
        val builder = StringBuilder()
        cardDigits?.forEachIndexed { i, it ->
            builder.append(it)
            // No space goes after the last character, so "1234" becomes "1 2 3 4"; a null input
            // gives an empty string.
            if (i < cardDigits.length - 1) {
                builder.append(" ")
            }
        }
        return builder.toString()
    }

    fun getCardBrand(context: Context): String {
        return if (billingMethodId != 0) {
            if (creditCard?.cardBrand.isNullOrEmpty()) ""
            else {
                val brand = creditCard?.cardBrand
                // Brands outside these five map to an empty string.
                when (brand) {
                    CardInfo.Brands.VISA_BRAND.brand -> context.getString(R.string.visa)
                    CardInfo.Brands.MASTERCARD_BRAND.brand -> context.getString(R.string.mastercard)
                    CardInfo.Brands.AMEX_BRAND.brand -> context.getString(R.string.amex)
                    CardInfo.Brands.DISCOVER_BRAND.brand -> context.getString(R.string.discover)
                    CardInfo.Brands.JCB_BRAND.brand -> context.getString(R.string.jcb)
                    else -> ""
                }
            }
        } else ""
    }

    /**
     * Returns the balance when both amounts are nonzero and the replenishment amount when only the
     * balance is zero. It returns null when the replenishment amount is zero or when the receiver
     * or either amount is null.
     */
    fun WalletInfo?.showPMWalletAmount(): BigDecimal? {
        return if (this != null && this.balance != null && this.replenishmentAmount != null) {
            if (this.balance == BigDecimal(0) &&
                this.replenishmentAmount != BigDecimal(0)
            ) this.replenishmentAmount
            else if (this.balance != BigDecimal(0) &&
                this.replenishmentAmount != BigDecimal(
                    0
                )
            ) this.balance
            else null
        } else null
    }
}
