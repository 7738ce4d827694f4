/*
 * Retrofit description of the reservations search endpoints; Retrofit builds the implementation,
 * and each suspend call returns the parsed body or throws on failure.
 */
package io.mitavik.repo.reservations.data.source.remote.api

import io.mitavik.repo.reservations.data.source.remote.models.SearchEventsWT
import io.mitavik.repo.reservations.data.source.remote.models.request.SearchResponseWT
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The reservations search service, under the phxx host's res-events-search/ base.
 */
internal interface ReservationsSearchApi {
    @GET("search")
    suspend fun search(
        @Query("query") query: String,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double
    ): SearchResponseWT

    /**
     * Returns a bare list of event wire models, not a wrapper object.
     */
    @GET("events/upcoming")
    suspend fun getUpcomingEvents(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double
    ): List<SearchEventsWT>
}
