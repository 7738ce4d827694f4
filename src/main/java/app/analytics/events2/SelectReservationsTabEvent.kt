/*
 * Analytics event "Select Reservations Tab" (an overridable eventId default) reporting one
 * required property.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

data class SelectReservationsTabEvent(
    private val eventId: String = "Select Reservations Tab",
    private val source: String,
) : TrackableEvent {
    override fun identifier(): String =
        eventId

    /**
     * The source value is sent under the key location_services, not under a key named after the
     * field.
     */
    override fun properties(): Map<String, String> =
        mapOf(
            "location_services" to source,
        )
}
