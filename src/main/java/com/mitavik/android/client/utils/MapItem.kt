package com.mitavik.android.client.utils

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import io.mitavik.api.reservation.wire.venue.ReservationVenue
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.shared.models.VenueEvent
import io.mitavik.api.shared.models.VenueEventLot
import io.mitavik.api.shared.models.zone.Zone
import com.mitavik.android.client.api.locationsAPI.Zone as MapZone

/**
 * One map pin: an event lot, a venue, a reserved zone or a parking session. Two items with the
 * same position and content are equal, so a pin is not added twice.
 */
data class MapItem(
    val latitude: Double,
    val longitude: Double,
    val venueEvent: VenueEvent? = null,
    val venueEventLot: VenueEventLot? = null,
    val venue: ReservationVenue? = null,
    val reservationZone: ReservationZone? = null,
    val actionInfo: ActionInfo? = null,
    val isSelected: Boolean = false,
    val isCenterMarker: Boolean = false,
    val zone: Zone? = null,
    val onDemandZone: Zone? = null,
    val mapZone: MapZone? = null
) : ClusterItem {

    /** A venue's name, shown from zoom 13 up. It is no part of equality, so the relabelled venue replaces its pin. */
    var venueLabel: String = ""
        private set

    constructor(latitude: Double, longitude: Double, venueEvent: VenueEvent?, venueEventLot: VenueEventLot, isSelected: Boolean) :
        this(latitude, longitude, venueEvent, venueEventLot, null, null, null, isSelected)

    constructor(latitude: Double, longitude: Double, venue: ReservationVenue, venueLabel: String?, isSelected: Boolean) :
        this(latitude, longitude, null, null, venue, null, null, isSelected) {
        this.venueLabel = venueLabel.orEmpty()
    }

    constructor(latitude: Number, longitude: Number, reservationZone: ReservationZone, actionInfo: ActionInfo, isSelected: Boolean) :
        this(latitude.toDouble(), longitude.toDouble(), null, null, null, reservationZone, actionInfo, isSelected)

    constructor(latitude: Float, longitude: Float, session: ActionInfo) :
        this(latitude.toDouble(), longitude.toDouble(), null, null, null, null, session, false)

    val isReservation: Boolean
        get() = reservationZone != null

    val isVenueEvent: Boolean
        get() = venueEventLot != null

    override fun getPosition(): LatLng = LatLng(latitude, longitude)

    override fun getTitle(): String = venueLabel

    override fun getSnippet(): String = ""

    override fun getZIndex(): Float? = null
}
