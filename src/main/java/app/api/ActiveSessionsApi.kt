package app.api

import io.mitavik.map.networking.models.wire.session.ActiveParkingSessionsPagedHolderWT

import mi.f

interface ActiveSessionsApi {

    /**
     * Relative path with no query; this call takes no arguments.
     */
    @f("parking/active")
    suspend fun fetchActiveSessions(): ActiveParkingSessionsPagedHolderWT
}
