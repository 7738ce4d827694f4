/*
 * Defines the closed set of actions for the reservation screen. Data classes carry payloads such
 * as a booking time range, a selected zone or venue, a map position or an active session, while
 * objects signal events that need no data. Because the class is sealed, a `when` over it can cover
 * every case without an else branch.
 */
package com.mitavik.android.features.planned.reservation

import com.google.android.gms.maps.model.LatLng
import io.mitavik.api.reservation.wire.reservation.ActiveReservationSession
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.reservation.wire.venue.ReservationVenue

sealed class ReservationAction {
    data class Loading(val isLoading: Boolean) : ReservationAction()

    /**
     * The time range is carried twice, as display strings and as Long values, together with the
     * zone code and both the time-zone abbreviation and id.
     */
    data class ShowBookReservationSheet(
        val internalZoneCode: String,
        val startTime: String,
        val dateStartTime: Long,
        val dateEndTime: Long,
        val endTime: String,
        val timeZoneAbbr: String,
        val timeZoneId: String,
    ) : ReservationAction()

    data class ShowReservationSheet(val mapItem: ReservationZone) : ReservationAction()

    data class UserLocationUpdate(val location: LatLng) : ReservationAction()

    data class CenterOnLocation(val location: LatLng) : ReservationAction()

    /**
     * Still carries a location even though permission was refused.
     */
    data class LocationPermissionsNotGiven(val location: LatLng) : ReservationAction()

    data class ShowVenueDetailSheet(val venue: ReservationVenue) : ReservationAction()

    /**
     * Flags choose whether the camera re-centres on the update and whether it animates.
     */
    data class MapLocationUpdate(val location: LatLng, val zoom: Float, val centerViewWhenUpdated: Boolean, val animated: Boolean) : ReservationAction()

    data class ShowReservationDetailsScreen(
        val actionInfo: ActiveReservationSession,
        val reservationZoneInfo: ReservationZone,
    ) : ReservationAction()

    /**
     * Objects are singletons, so each has exactly one instance and equality is by identity.
     */
    object Initialize : ReservationAction()

    object ShowMap : ReservationAction()

    object OpenMap : ReservationAction()

    object NavigateBack : ReservationAction()

    object DismissSheet : ReservationAction()

    object ClearSelection : ReservationAction()

    object ShowMyReservations : ReservationAction()

    object ShowReservationList : ReservationAction()

    object RefreshReservations : ReservationAction()

    object NoResultsFound : ReservationAction()
}
