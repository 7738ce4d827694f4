/*
 * Declares a Retrofit endpoint that fetches the active parking sessions as a single paged holder
 * object.
 */
package app.api

import io.mitavik.map.networking.models.wire.session.ActiveParkingSessionsPagedHolderWT

import retrofit2.http.GET

interface ActiveSessionsApi {

    @GET("parking/active")
    suspend fun fetchActiveSessions(): ActiveParkingSessionsPagedHolderWT
}
