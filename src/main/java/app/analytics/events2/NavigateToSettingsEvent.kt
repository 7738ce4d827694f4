/*
 * Reports navigation to settings as an event whose one property records where the navigation
 * began.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

data class NavigateToSettingsEvent(
    private val eventId: String = "Navigate To Settings",
    private val navigationLocation: String,
) : TrackableEvent {
    override fun identifier() = eventId

    /**
     * The declared return type makes every value in this map non-null.
     */
    override fun properties(): Map<String, String> {
        return mapOf(
            "navigation_location" to navigationLocation,
        )
    }
}
