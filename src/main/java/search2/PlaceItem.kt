/*
 * Closed hierarchy of places, each with a name, an address, coordinates and an image with alt
 * text. The venue and location subclasses add no fields. Events add an EventDate, a venue name and
 * two strings that are kept as given.
 */
package search2

import io.mitavik.api.shared.models.EventDate

sealed class PlaceItem(
    val name: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val imageUrl: String,
    val imageAltText: String
)
{
    /**
     * The subclasses are plain classes rather than data classes, so two items with identical
     * fields are still unequal unless they are the same instance.
     */
    class VenueItem(
        name: String,
        address: String,
        latitude: Double,
        longitude: Double,
        imageUrl: String,
        imageAltText: String
    ) : PlaceItem(name, address, latitude, longitude, imageUrl, imageAltText)

    class LocationItem(
        name: String,
        address: String,
        latitude: Double,
        longitude: Double,
        imageUrl: String,
        imageAltText: String
    ) : PlaceItem(name, address, latitude, longitude, imageUrl, imageAltText)

    /**
     * eventStartTime and formattedDate are stored as ready-made strings next to date; nothing here
     * derives them from it.
     */
    class EventItem(
        name: String,
        address: String,
        latitude: Double,
        longitude: Double,
        imageUrl: String,
        imageAltText: String,
        val date: EventDate,
        val venueName: String,
        val eventStartTime: String,
        val formattedDate: String
    ) : PlaceItem(name, address, latitude, longitude, imageUrl, imageAltText)
}
