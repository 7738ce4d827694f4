/*
 * Supplies the chat navigation event's identifier; the no-argument default always yields the same
 * string.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class NavigateToChatEvent(
    private val eventId: String = "Navigate To Chat",
) : AnalyticsIdentity {
    override fun identifier() = eventId
}
