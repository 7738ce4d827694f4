/*
 * Fetches reservation sessions, zones, venues and booking results from an API service that is
 * built once when the repo is constructed. Every call except the venue search sends the fixed
 * VERSION. Only the active-session lookup swallows failures. The other calls let exceptions reach
 * the caller. All public calls are suspend functions and must run inside a coroutine.
 */
package com.mitavik.android.features.planned.reservation.repo.repo

import android.content.Context
import api.ReservationApi
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.api.reservation.wire.reservation.ActiveReservationSession
import io.mitavik.api.reservation.wire.reservation.ReservationResponse
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.reservation.wire.reservation.ReservedParkingSessionResponse
import io.mitavik.api.reservation.wire.venue.ReservationVenue

class ReservationRepo(
    context: Context,
) {
    companion object {
        /**
         * Sent as the version argument to the session, booking, reservation and zone requests.
         */
        private const val VERSION = 2
    }

    /**
     * Context is only used here to build the service and is not kept as a field.
     */
    private val api =
        DefaultApiServiceFactory.instance
            .createPhxxService(context)
            .create(ReservationApi::class.java)

    private suspend fun getReservedParkingSession(): ReservedParkingSessionResponse {
        return api.getReservedParkingSession(VERSION)
    }

    suspend fun getActiveReservationSessions(): List<ActiveReservationSession> {
        // Any Exception yields an empty list, so callers cannot tell a failed request from having
        // no sessions.
        return try {
            getReservedParkingSession().actions
        } catch (e: Exception) {
            emptyList()
        }
    }

    suspend fun getBookReservationZone(
        internalZoneCode: String?,
        startTime: String?,
        endTime: String?,
    ): ReservationResponse {
        // No error handling, so failures propagate to the caller.
        return api.suspendGetBookReservationZone(internalZoneCode, VERSION, startTime, endTime)
    }

    suspend fun getVenues(query: String?): List<ReservationVenue> {
        return api.getVenues(query)
    }

    suspend fun getReservation(
        reservationId: String?,
        startTime: String?,
        endTime: String?,
    ): ReservationResponse {
        return api.getReservation(reservationId, VERSION, startTime, endTime)
    }

    suspend fun getReservationZones(
        venueId: String?,
        startTimeString: String?,
        endTimeString: String?,
        isAvailability: Boolean
    ): MutableList<ReservationZone> {
        // `zones` may be null. Null becomes a new empty mutable list; otherwise a mutable copy of
        // the returned list is handed back.
        val reservationZones = api.getReservationZones(VERSION, venueId, startTimeString, endTimeString, isAvailability).zones
        return reservationZones?.toMutableList() ?: mutableListOf()
    }
}
