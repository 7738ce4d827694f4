/*
 * Describes a purchase analytics event that carries revenue figures and the parking action type,
 * identified by default as the Branch standard PURCHASE event.
 */
package analytics.branch

import analytics.bootstrap.TrackableEvent
import io.branch.referral.util.BRANCH_STANDARD_EVENT

data class BranchPurchaseEvent(
    private val revenue: Double,
    private val grossRevenue: String,
    private val transactionFee: String,
    private val parkingSessionType: String,
    private val eventId: String = BRANCH_STANDARD_EVENT.PURCHASE.name,
) :
    TrackableEvent {
    override fun identifier(): String = eventId

    /**
     * Revenue stays a Double while gross revenue and fee pass through as strings, so the map's
     * value type must be Any.
     */
    override fun properties(): Map<String, Any> = mapOf(
        "GrossRevenue" to grossRevenue,
        "TransactionFee" to transactionFee,
        "ParkingActionType" to parkingSessionType,
        "BRANCH_REVENUE_KEY" to revenue
    )
}
