/*
 * Holds the list of actions returned by the active-sessions request.
 */
package io.mitavik.notifications.networking.models

import io.mitavik.api.shared.models.ActionInfo

data class ParkingSessionsWT(
    val actions: List<ActionInfo>,
)
