/*
 * Holds one stored Google Pay billing method and splits it into a BillingMethodEntity with the
 * shared fields and a GooglePayInfoEntity.
 */
package billing

import io.mitavik.database.mitavik.payments.BillingMethodEntity
import payment.StoredBillingMethod
import payments.database.GooglePayInfoEntity

data class GooglePayBillingMethodEntity(
	override val billingMethodId: Int,
	val billingType: String,
	val effectiveOrder: Int,
	val sortOrder: Int,
	val isPreferred: Boolean,
	val description: String,
	val subBillingType: String,
):StoredBillingMethod {
	companion object

	fun toEntityPair(): Pair<BillingMethodEntity, GooglePayInfoEntity> {
		// The GooglePayInfoEntity is built from billingMethodId alone, so here it only links back
		// to the shared row with the same id.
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
			GooglePayInfoEntity(
				billingMethodId = billingMethodId,
			)
		)
	}
}
