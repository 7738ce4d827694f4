package io.mitavik.notifications.networking

import io.mitavik.notifications.networking.models.ParkingSessionsWT
import io.mitavik.notifications.networking.models.ZonesDetailsWT
import mi.f
import mi.s
import mi.t

interface ActiveSessionApi {
    @f("parking/active")
    suspend fun getActiveSessions(): ParkingSessionsWT

    /**
     * The name given to internalZoneCode must match the {internalZoneCode} placeholder in the
     * route.
     */
    @f("parking/zone/{internalZoneCode}")
    suspend fun getZoneDetails(
        @s("internalZoneCode") internalZoneCode: String,
        @t("ParkingActionId") parkingActionId: Int,
    ): ZonesDetailsWT
}
