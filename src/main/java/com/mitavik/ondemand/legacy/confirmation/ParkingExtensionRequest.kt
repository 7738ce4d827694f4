/*
 * Fills an extension request from the session it extends and keeps that session beside the
 * request.
 */
package com.mitavik.ondemand.legacy.confirmation

import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import io.mitavik.api.shared.models.ActionInfo

/** An extension of a running session: the active-session request plus the session it extends. */
class ParkingExtensionRequest : NewParkingActiveRequest() {
    var parkingAction: ActionInfo = ActionInfo()

    fun applyActionInfo(actionInfo: ActionInfo) {
        parkingAction = actionInfo
        parkingActionId = actionInfo.id
        // The action's own zone code first, then its zone's.
        internalZoneCode = actionInfo.internalZoneCode ?: actionInfo.zone?.internalZoneCode
        // A missing space number becomes an empty string.
        spaceNumber = actionInfo.spaceNumber.orEmpty()
        selectedBillingMethodId = actionInfo.billingMethodId
        // With no car on the action, the vehicle fields keep their earlier values.
        actionInfo.car?.let {
            vehicleId = it.vehicleId
            vehicleVrn = it.vrn
            vehicleVrnState = it.state
        }
    }
}
