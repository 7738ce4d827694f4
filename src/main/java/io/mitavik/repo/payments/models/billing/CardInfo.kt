/*
 * Describes a stored card for display and transfer: brand, status, expiry and last four digits,
 * with Gson reading and writing each field under the same JSON key as its name.
 */
package io.mitavik.repo.payments.models.billing

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class CardInfo : PaymentInfo, Serializable {

    @SerializedName("cardBrand")
    var cardBrand: String? = null

    @SerializedName("cardStatus")
    var cardStatus: String? = null

    @SerializedName("expiryMonth")
    var expiryMonth = 0

    @SerializedName("expiryYear")
    var expiryYear = 0

    @SerializedName("externalSourceType")
    var externalSourceType: String? = null

    @SerializedName("last4Digits")
    var last4Digits: String? = null

    /**
     * Zip Code associated with the card account.
     */
    @SerializedName("zipCode")
    var zipCode: String? = null

    /**
     * Each constant carries its lowercase network name in brand, such as "americanexpress" for
     * AMEX_BRAND.
     */
    enum class Brands(val brand: String) {
        VISA_BRAND("visa"),
        AMEX_BRAND("americanexpress"),
        MASTERCARD_BRAND("mastercard"),
        DISCOVER_BRAND("discover"),
        JCB_BRAND("jcb");
    }

    enum class CardStatus {
        PRIMARY, SECONDARY
    }
}
