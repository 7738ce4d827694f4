/*
 * Describes a purchase analytics event that carries only the parking action type, identified by
 * default as the Branch standard PURCHASE event.
 */
package analytics.branch

import analytics.bootstrap.TrackableEvent
import io.branch.referral.util.BRANCH_STANDARD_EVENT

data class BranchBasicPurchaseEvent(
    private val parkingSessionType: String,
    private val eventId: String = BRANCH_STANDARD_EVENT.PURCHASE.name,
) :
    TrackableEvent {
    override fun identifier(): String = eventId

    override fun properties(): Map<String, String> = mapOf(
        "ParkingActionType" to parkingSessionType
    )
}
