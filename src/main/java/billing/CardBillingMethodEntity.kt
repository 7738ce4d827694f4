/*
 * Holds one stored card billing method as a single flat record and splits it into two database
 * rows: toEntityPair copies the shared fields into a BillingMethodEntity and the card fields into
 * a CardInfoEntity, both given the same billingMethodId so the two rows can be matched up again.
 */
package billing

import io.mitavik.database.mitavik.payments.BillingMethodEntity
import payment.StoredBillingMethod
import payments.database.CardInfoEntity

data class CardBillingMethodEntity(
	override val billingMethodId: Int,
	val billingType: String,
	val effectiveOrder: Int,
	val sortOrder: Int,
	val isPreferred: Boolean,
	val description: String,
	val subBillingType: String,
	val expiryMonth: Int,
	val expiryYear: Int,
	val last4Digits: String?,
	val externalSourceType: String?,
	val cardBrand: String?,
	val cardStatus: String?,
	val zipCode: String?,
): StoredBillingMethod {
	companion object

	fun toEntityPair(): Pair<BillingMethodEntity, CardInfoEntity> {
		// The first item of the pair is the shared row and the second is the card row; nullable
		// card fields such as last4Digits and zipCode pass through unchanged, null included.
		return Pair(
			BillingMethodEntity(
				billingMethodId = billingMethodId,
				billingType = billingType,
				effectiveOrder = effectiveOrder,
				sortOrder = sortOrder,
				isPreferred = isPreferred,
				description = description,
				subBillingType = subBillingType,
			),
			CardInfoEntity(
				billingMethodId = billingMethodId,
				expiryMonth = expiryMonth,
				expiryYear = expiryYear,
				last4Digits = last4Digits,
				externalSourceType = externalSourceType,
				cardBrand = cardBrand,
				cardStatus = cardStatus,
				zipCode = zipCode,
			)
		)
	}
}
