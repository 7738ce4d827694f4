package io.mitavik.payments.models

import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.utils.extensions.toBitSet

import java.util.EnumSet

/**
 * Ordinal order defines the bitmask layout. Reordering or inserting constants changes what
 * existing masks mean. A non-null ccBrandName marks a card brand.
 */
enum class PaymentEnumSet(val ccBrandName: String?) {
  VISA(CardInfo.Brands.VISA_BRAND.brand),
  MASTER_CARD(CardInfo.Brands.MASTERCARD_BRAND.brand),
  AMEX(CardInfo.Brands.AMEX_BRAND.brand),
  DISCOVER(CardInfo.Brands.DISCOVER_BRAND.brand),
  JCB(CardInfo.Brands.JCB_BRAND.brand),
  GOOGLE_PAY(null),
  PAYPAL(null),
  WALLET(null);

  companion object {
    /**
     * Example: mask 33 (bits 0 and 5) yields VISA and GOOGLE_PAY. Mask 0 skips the loop and gives
     * no brands with all flags false.
     */
    fun fromBitmask(bitmask: Int): PaymentOptionsResponse {
      val values = EnumSet.noneOf(PaymentEnumSet::class.java)
      val options: Array<out PaymentEnumSet>? = PaymentEnumSet::class.java.getEnumConstants()
      val bits = bitmask.toBitSet()
      // Bit i of the mask selects the enum constant with ordinal i
      for (i in bits.length() - 1 downTo 0) {
        val option = options?.getOrNull(i)
        if (bits[i] && option != null) {
          values.add(option)
        }
      }
      return buildResponse(values)
    }

    /**
     * EnumSet iterates in ordinal order, so ccBrands follows declaration order. Apple Pay is never
     * set from the mask.
     */
    private fun buildResponse(set: EnumSet<PaymentEnumSet>): PaymentOptionsResponse {
      val other = mutableMapOf<PaymentEnumSet, Boolean>()
      val ccBrands = mutableListOf<String>()
      set.forEach {
        if (it.ccBrandName == null) {
          other[it] = true
        }
        it.ccBrandName?.let { brand -> ccBrands.add(brand) }
      }

      // GOOGLE_PAY feeds both Google Pay flags. Flags absent from the set default to false.
      val appleGoogle = other[GOOGLE_PAY] ?: false
      val paypal = other[PAYPAL] ?: false
      val wallet = other[WALLET] ?: false
      return PaymentOptionsResponse(
        androidPayAccepted = appleGoogle,
        applePayAccepted = false,
        creditCardTypesAccepted = ccBrands,
        googlePayAccepted = appleGoogle,
        paypalAccepted = paypal,
        walletAccepted = wallet
      )
    }
  }
}
