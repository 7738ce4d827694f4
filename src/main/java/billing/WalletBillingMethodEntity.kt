/*
 * Holds one stored wallet billing method as a flat record; toEntityPair splits it into a
 * BillingMethodEntity with the shared fields and a WalletInfoEntity with the balance,
 * replenishment amount, holder name and address, both carrying the same billingMethodId.
 */
package billing

import io.mitavik.database.mitavik.payments.BillingMethodEntity
import payment.StoredBillingMethod
import payments.database.WalletInfoEntity

data class WalletBillingMethodEntity (
	override val billingMethodId: Int,
	val billingType: String,
	val effectiveOrder: Int,
	val sortOrder: Int,
	val isPreferred: Boolean,
	val description: String,
	val subBillingType: String,
	val balance: Double,
	val replenishmentAmount: Double,
	val firstname: String?,
	val lastname: String?,
	val addressLine1: String?,
	val addressLine2: String?,
	val city: String?,
	val state: String?,
	val country: String?,
	val zipcode: String?,
): StoredBillingMethod {
	companion object

	fun toEntityPair(): Pair<BillingMethodEntity, WalletInfoEntity> {
		// balance and replenishmentAmount are copied as Doubles with no rounding or range check,
		// and the nullable name and address fields stay null when absent; only billingMethodId
		// ties the two rows together.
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
			WalletInfoEntity(
				billingMethodId = billingMethodId,
				balance = balance,
				replenishmentAmount = replenishmentAmount,
				firstname = firstname,
				lastname = lastname,
				addressLine1 = addressLine1,
				addressLine2 = addressLine2,
				city = city,
				state = state,
				country = country,
				zipcode = zipcode,
			)
		)
	}
}
