package search2

/**
 * Holds search results in three lists: events are typed as EventItem, while venues and locations
 * accept any PlaceItem.
 */
data class CompactReservationsSearchWrapper(
    val events: List<PlaceItem.EventItem>,
    val venues: List<PlaceItem>,
    val locations: List<PlaceItem>,
)
