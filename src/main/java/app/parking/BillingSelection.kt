/*
 * Carries the billing method chosen for a parking session, plus an optional reference code that
 * can be changed later.
 */
package app.parking

import io.mitavik.api.shared.models.zone.ParkInfo
import io.mitavik.repo.payments.models.billing.BillingMethod

class BillingSelection(billingMethod: BillingMethod, info: ParkInfo? = null, referenceCode: String? = null) :
    ParkingSessionBase() {

    val billingMethod: BillingMethod = billingMethod
    var referenceCode: String? = referenceCode
}
