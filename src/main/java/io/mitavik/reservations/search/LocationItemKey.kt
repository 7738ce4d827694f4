package io.mitavik.reservations.search

// Default content type for location rows: none.
internal object LocationItemKey:Function1<Any?, Any?> {
    /**
     * Null for every item, so all location rows share one content type.
     */
    public override fun invoke(item: Any?): Any? {
        return null
    }
}
