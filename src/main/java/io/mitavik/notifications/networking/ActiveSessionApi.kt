/*
 * Retrofit interface with two suspend GET calls: one lists active parking sessions, the other
 * fetches details for one internal zone code and parking action id.
 */
package io.mitavik.notifications.networking

import io.mitavik.notifications.networking.models.ParkingSessionsWT
import io.mitavik.notifications.networking.models.ZonesDetailsWT
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ActiveSessionApi {
    @GET("parking/active")
    suspend fun getActiveSessions(): ParkingSessionsWT

    /**
     * The zone code goes into the URL path and the action id into the ParkingActionId query
     * parameter.
     */
    @GET("parking/zone/{internalZoneCode}")
    suspend fun getZoneDetails(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("ParkingActionId") parkingActionId: Int,
    ): ZonesDetailsWT
}
