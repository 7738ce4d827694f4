/*
 * Represents selecting the active tab on the active-session home screen as an analytics event that
 * holds only an id.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

internal class ActiveSessionActiveTabEvent(private val eventId: String = "activesessionhome_select_tab_active") : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActiveSessionActiveTabEvent) return false
        // Equality needs the same class and the same id, so an event of another class with an
        // equal id is still unequal.
        if (identifier() != other.identifier()) return false

        return true
    }

    override fun hashCode(): Int = identifier().hashCode()

    override fun toString(): String = "activesessionhome_select_tab_active_event(eventId=${identifier()})"
}
