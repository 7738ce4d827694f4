package app.analytics.events

import analytics.bootstrap.TrackableEvent

data class ZoneDetailSelectConfirmDurationEvent (
    override val eventId: String = "ondemzonedetail_select_confirmduration",
    private val duration: String
) : TrackableEvent {
    /**
     * duration is required and non-null, so this map never holds a null value.
     */
    override val properties: Map<String, String>
        get() = mapOf(
            "duration" to duration
        )

    override fun toString(): String =
        "ondemzonedetail_select_confirmduration_event(eventId=$eventId, duration=$duration)"
}
