package io.mitavik.reservations.search

// Default content type for event rows: none.
internal object EventItemKey: (Any?) -> Any? {
    /**
     * Null for every item, so all event rows share one content type.
     */
    public override fun invoke(item: Any?): Any? {
        return null
    }
}
