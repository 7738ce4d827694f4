/*
 * Defines a closed set of events: payload-free singletons, plus data classes carrying list
 * visibility, map readiness, map bounds with zoom, start or end times, a zone id or a query
 * location. Because the class is sealed, a when over it can cover every case without an else
 * branch.
 */
package com.mitavik.android.features.planned.reservation

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import java.time.ZonedDateTime

sealed class ReservationEvent {
    /**
     * Objects are singletons, so these events compare by identity and carry no data, while the
     * data classes below compare by their fields.
     */
    object SheetDismissed : ReservationEvent()
    object MapCleared : ReservationEvent()
    object ScreenRefreshed : ReservationEvent()
    object FilterCleared : ReservationEvent()
    object VenueSelectionCleared : ReservationEvent()
    object ListRefreshRequested : ReservationEvent()
    object BackPressed : ReservationEvent()
    object DatePickerDismissed : ReservationEvent()
    object SearchCleared : ReservationEvent()
    object MapLoaded : ReservationEvent()

    data class UpdateListState(val isListVisible: Boolean) : ReservationEvent()
    data class MapReady(val isReady: Boolean) : ReservationEvent()
    data class MapBoundsChanged(val latLngBounds: LatLngBounds, val zoom: Int) : ReservationEvent()
    data class UpdateStartTime(val date: ZonedDateTime) : ReservationEvent()
    data class UpdateEndTime(val date: ZonedDateTime) : ReservationEvent()

    data class RequestReservationSheet(val zoneId: Int) : ReservationEvent()
    data class RequestVenueDetailSheet(val zoneId: Int) : ReservationEvent()
    data class RequestBookReservationSheet(val zoneId: Int) : ReservationEvent()
    data class RequestReservationDetails(val zoneId: Int) : ReservationEvent()
    /**
     * The location may be null, and resetZoom defaults to false, so callers pass it only when the
     * zoom should reset.
     */
    data class CenterMapOnNewQueryLocation(val location: LatLng?, val resetZoom: Boolean = false) : ReservationEvent()
}
