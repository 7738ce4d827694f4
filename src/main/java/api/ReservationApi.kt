/*
 * Declares suspend HTTP calls for parking reservations, which Retrofit implements. Each method's
 * annotations give a relative path, and Retrofit fills the {placeholders} from @Path arguments and
 * appends the @Query arguments. The calls share no state, so the caller supplies the
 * parkingActionType value on every call. A null @Query value is left out of the request.
 */
package api

import io.mitavik.api.reservation.wire.reservation.ReservationResponse
import io.mitavik.api.reservation.wire.reservation.ReservedParkingSessionResponse
import io.mitavik.api.reservation.wire.venue.ReservationVenue
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The reservation calls of the phxx API; the version is the reservation parking action type.
 */
interface ReservationApi {

    /**
     * Fetches the active reserved parking session for the given action type, sent as
     * parkingActionType.
     */
    @GET("parking/active")
    suspend fun getReservedParkingSession(
        @Query("parkingActionType") version: Int,
    ): ReservedParkingSessionResponse

    /**
     * Uses the same zone-code path and query names as getReservation, but under parking/zone; a
     * null startTime or endTime leaves that date out.
     */
    @GET("parking/zone/{internalZoneCode}")
    suspend fun suspendGetBookReservationZone(
        @Path("internalZoneCode") internalZoneCode: String?,
        @Query("parkingActionType") version: Int,
        @Query("startDate") startTime: String?,
        @Query("endDate") endTime: String?,
    ): ReservationResponse

    /**
     * Returns a bare list of venues rather than a wrapper response; coords is sent as given.
     */
    @GET("capeproxy/api/venues/pois")
    suspend fun getVenues(@Query("coords") query: String?): List<ReservationVenue>

    /**
     * The zone code comes from a parameter named reservationId and fills {internalZoneCode}.
     */
    @GET("zone/{internalZoneCode}")
    suspend fun getReservation(
        @Path("internalZoneCode") reservationId: String?,
        @Query("parkingActionType") version: Int,
        @Query("startDate") startTime: String?,
        @Query("endDate") endTime: String?,
    ): ReservationResponse

    /** The points are the map's corners and centre, already encoded as {Lat:..,Lon:..}. */
    @GET("search/zones/{ParkingActionType}")
    suspend fun getReservationZones(
        @Path("ParkingActionType") version: Int,
        @Query(value = "UpperPoint", encoded = true) upperPoint: String?,
        @Query(value = "LowerPoint", encoded = true) lowerPoint: String?,
        @Query(value = "CenterPoint", encoded = true) centerPoint: String?,
        @Query("IncludeServices") includeServices: Boolean,
    ): ReservationResponse
}
