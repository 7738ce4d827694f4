/*
 * Converts a payment options response into the set of accepted payment methods and then into an
 * integer bitmask. toPaymentBitmask calls toPaymentEnumSet first and then sets one bit for each
 * accepted constant, at that constant's ordinal position.
 */
package payments.mapping

import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.payments.models.PaymentEnumSet
import java.util.EnumSet
import kotlin.math.pow

fun PaymentOptionsResponse.toPaymentEnumSet(): EnumSet<PaymentEnumSet> {
    val methods = mutableListOf<PaymentEnumSet>()

    // Map accepted credit card brands
    methods += creditCardTypesAccepted.mapNotNull { brand ->
        when (brand) {
            // Each brand string must equal a constant's ccBrandName exactly. Brands that match
            // none of the five listed constants are dropped by mapNotNull.
            PaymentEnumSet.VISA.ccBrandName -> PaymentEnumSet.VISA
            PaymentEnumSet.MASTER_CARD.ccBrandName -> PaymentEnumSet.MASTER_CARD
            PaymentEnumSet.AMEX.ccBrandName -> PaymentEnumSet.AMEX
            PaymentEnumSet.DISCOVER.ccBrandName -> PaymentEnumSet.DISCOVER
            PaymentEnumSet.JCB.ccBrandName -> PaymentEnumSet.JCB
            else -> null
        }
    }

    // Map other methods
    if (googlePayAccepted) methods += PaymentEnumSet.GOOGLE_PAY
    if (paypalAccepted) methods += PaymentEnumSet.PAYPAL
    if (walletAccepted) methods += PaymentEnumSet.WALLET

    // The EnumSet removes duplicates and iterates in ordinal order, whatever order the methods
    // were added in.
    return EnumSet.noneOf(PaymentEnumSet::class.java).apply { addAll(methods) }
}


fun PaymentOptionsResponse.toPaymentBitmask(): Int {
    val set = toPaymentEnumSet()

    // This maps every constant of the enum to its ordinal, so the containsKey check below passes
    // for every member of the set.
    val ordinalToValue: Map<PaymentEnumSet, Int> =
        PaymentEnumSet::class.java.enumConstants
            ?.associate { it to it.ordinal } ?: emptyMap()

    var bitmask = 0
    for (enumValue in set) {
        if (ordinalToValue.containsKey(enumValue)) {
            val enumValueInt = ordinalToValue[enumValue]!!
            // Each member adds 2 to the power of its ordinal, so members with ordinals 0 and 3
            // give 1 + 8 = 9. Because set members are distinct, the sum equals a bitwise OR.
            bitmask += 2.0.pow(enumValueInt).toInt()
        }
    }
    return bitmask
}
