/*
 * Builds a trackable event with a fixed default id and one required duration property.
 */
package app.analytics.events

import analytics.bootstrap.TrackableEvent

data class ZoneDetailSelectConfirmDurationEvent (
    val eventId: String = "ondemzonedetail_select_confirmduration",
    private val duration: String
) : TrackableEvent {
    override fun identifier(): String = eventId

    /**
     * duration has no default and is non-null, so the map never holds null.
     */
    override fun properties(): Map<String, String> =
        mapOf(
            "duration" to duration
        )

    override fun toString(): String =
        "ondemzonedetail_select_confirmduration_event(eventId=$eventId, duration=$duration)"
}
