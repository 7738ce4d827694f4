/*
 * Represents selecting the card option when adding a payment method, as an analytics event whose
 * id is its only state.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

internal class PaymentsSelectAddCardEvent(private val eventId: String = "payments_select_addmethod_card") : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentsSelectAddCardEvent) return false
        if (identifier() != other.identifier()) return false

        return true
    }

    /**
     * Hashing the id alone matches equals, so equal events share a hash.
     */
    override fun hashCode(): Int = identifier().hashCode()

    override fun toString(): String = "payments_select_addmethod_card_event(eventId=${identifier()})"
}
