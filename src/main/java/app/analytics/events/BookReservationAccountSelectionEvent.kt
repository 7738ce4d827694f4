/*
 * Represents the account-selection step when booking a reservation as an analytics event
 * identified only by a string id with a default value.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

internal class BookReservationAccountSelectionEvent(private val eventId: String = "bookreservation_select_acctselection") : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookReservationAccountSelectionEvent) return false
        // Equal ids within this class make two instances interchangeable, for example as keys in a
        // hash set.
        if (identifier() != other.identifier()) return false

        return true
    }

    override fun hashCode(): Int = identifier().hashCode()

    override fun toString(): String = "bookreservation_select_acctselection_event(eventId=${identifier()})"
}
