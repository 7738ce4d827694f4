/*
 * Represents completing the flow for adding a wallet as a payment method, as an analytics event
 * that holds only an id, which has a default value.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

internal class PaymentsAddWalletCompleteEvent(private val eventId: String = "payments_complete_addmethodpmwallet") : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentsAddWalletCompleteEvent) return false
        // Equality reduces to comparing ids, so default-constructed instances are always equal to
        // each other.
        if (identifier() != other.identifier()) return false

        return true
    }

    override fun hashCode(): Int = identifier().hashCode()

    override fun toString(): String = "payments_complete_addmethodpmwallet_event(eventId=${identifier()})"
}
