/*
 * Passes a lot chosen in the venue lot list to the map fragment, which opens that lot's detail
 * screen.
 */
package com.mitavik.android.client.fragment

import app.ui.adapters.VenueLotAdapter
import io.mitavik.api.shared.models.VenueEvent
import io.mitavik.api.shared.models.VenueEventLot

class EventLotClickListener internal constructor(var venueMapFragment: VenueMapFragment) :
    VenueLotAdapter.VenueEventParkingDetailListener {

    override fun onLotSelected(
        venueEvent: VenueEvent,
        eventLot: VenueEventLot
    ) {
        // Only a lot whose first product carries a quote is opened; any other tap is ignored
        // without feedback.
        if (eventLot.products != null && eventLot.products.isNotEmpty() && eventLot.products.get(0) != null &&
            eventLot.products.get(0).quote != null
        ) {
            venueMapFragment.openBookReservationDetailMarker(venueEvent, eventLot)
        }
    }
}
