/*
 * Wire model of one event from the reservations search service, with snake_case field names,
 * converted into a PlaceItem.EventItem for display.
 */
package io.mitavik.repo.reservations.data.source.remote.models

import io.mitavik.api.shared.models.EventDate
import search2.PlaceItem

data class SearchEventsWT(
    val id: Int,
    val name: String,
    val venue_name: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val image_url: String,
    val image_alt_text: String,
    val date: EventDate,
    val event_start_time: String,
    val formatted_date: String
) {

    /**
     * Copies every field except id under camelCase names; id is not carried over into the
     * EventItem.
     */
    fun generateCompactEvent() = PlaceItem.EventItem(
        name = name,
        address = address,
        latitude = latitude,
        longitude = longitude,
        imageUrl = image_url,
        imageAltText = image_alt_text,
        date = date,
        venueName = venue_name,
        eventStartTime = event_start_time,
        formattedDate = formatted_date
    )
}
