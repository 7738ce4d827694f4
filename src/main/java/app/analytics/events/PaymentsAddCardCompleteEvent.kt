/*
 * Represents completing the flow for adding a card as a payment method, as an analytics event that
 * holds only an id.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

internal class PaymentsAddCardCompleteEvent(private val eventId: String = "payments_complete_addmethodcard") : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentsAddCardCompleteEvent) return false
        // Two instances are equal only when both are this class and their ids match, so a custom
        // constructor id makes a separate event.
        if (identifier() != other.identifier()) return false

        return true
    }

    override fun hashCode(): Int = identifier().hashCode()

    override fun toString(): String = "payments_complete_addmethodcard_event(eventId=${identifier()})"
}
