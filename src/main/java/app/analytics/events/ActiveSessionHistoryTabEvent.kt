/*
 * Represents selecting the history tab on the active-session home screen as an analytics event
 * identified only by its id string.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

internal class ActiveSessionHistoryTabEvent(private val eventId: String = "activesessionhome_select_tab_history") : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActiveSessionHistoryTabEvent) return false
        if (identifier() != other.identifier()) return false

        return true
    }

    /**
     * Only the id is hashed because only the id is compared in equals.
     */
    override fun hashCode(): Int = identifier().hashCode()

    override fun toString(): String = "activesessionhome_select_tab_history_event(eventId=${identifier()})"
}
