package io.mitavik.reservations.search

// Maps a list index to the content type of the item at that index.
internal class EventContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>):Function1<Int, Any?> {
    /**
     * Passes the item at index to contentType; index must be within items.
     */
    public override fun invoke(index: Int): Any? {
        return contentType(items.get(index))
    }
}
