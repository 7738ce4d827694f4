/*
 * Represents the account-selection step when booking an event as an analytics event that holds
 * only an id, from which equality, hash and text are all derived through identifier().
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

internal class BookEventAccountSelectionEvent(private val eventId: String = "bookevent_select_acctselection") : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookEventAccountSelectionEvent) return false
        // Ids are compared through identifier(), so two default instances are equal.
        if (identifier() != other.identifier()) return false

        return true
    }

    override fun hashCode(): Int = identifier().hashCode()

    override fun toString(): String = "bookevent_select_acctselection_event(eventId=${identifier()})"
}
