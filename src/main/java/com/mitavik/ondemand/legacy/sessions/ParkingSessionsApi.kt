package com.mitavik.ondemand.legacy.sessions

import com.mitavik.ondemand.legacy.api.CreateSessionResponse
import com.mitavik.ondemand.legacy.api.ReservationActiveRequestWT
import com.mitavik.ondemand.legacy.api.SessionsActiveRequestWT
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Api for [SessionsActiveRequestWT] and [ReservationActiveRequestWT]
 */
interface ParkingSessionsApi {
    /**
     * This is generic API to create Parking Session with given payload
     */
    @POST("v1/parking/active")
    suspend fun createParkingSession(
        @Body request: SessionsActiveRequestWT,
    ): CreateSessionResponse

    /**
     * This API is specific to create a reservation
     */
    @POST("v1/parking/user/reservation")
    suspend fun createReservation(
        @Body request: ReservationActiveRequestWT,
    ): CreateSessionResponse

    /**
     * This is generic API to extend Parking Session with given payload
     */
    @PUT("v1/parking/active/{parkingActionId}")
    suspend fun extendParkingSession(
        @Path("parkingActionId") parkingActionId: Int,
        @Body request: SessionsActiveRequestWT,
    ): CreateSessionResponse
}
