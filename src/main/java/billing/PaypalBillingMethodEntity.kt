/*
 * Holds one stored PayPal billing method as a flat record; toEntityPair copies the shared fields
 * into a BillingMethodEntity and createdUtc and name into a PaypalInfoEntity, both keyed by the
 * same billingMethodId.
 */
package billing

import io.mitavik.database.mitavik.payments.BillingMethodEntity
import payment.StoredBillingMethod
import payments.database.PaypalInfoEntity

data class PaypalBillingMethodEntity(
	override val billingMethodId: Int,
	val billingType: String,
	val effectiveOrder: Int,
	val sortOrder: Int,
	val isPreferred: Boolean,
	val description: String,
	val subBillingType: String,
	val createdUtc: String?,
	val name: String?,
): StoredBillingMethod {
	companion object

	fun toEntityPair(): Pair<BillingMethodEntity, PaypalInfoEntity> {
		// createdUtc is passed on as the given text, null included, and is not parsed as a time.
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
			PaypalInfoEntity(
				billingMethodId = billingMethodId,
				createdUtc = createdUtc,
				name = name,
			)
		)
	}
}
