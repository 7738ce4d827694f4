package com.mitavik.ondemand.legacy.api

import io.mitavik.api.shared.models.ActionInfo

/**
 * The reservations among the active parking actions that have not started yet: the ones the active
 * tab leaves out.
 */
fun getUpcomingParkingActions(response: ParkingSessionResponse): List<ActionInfo> =
    response.actions.filter { it.zone?.isReservation == true && it.isUpcoming() }
