/*
 * Represents selecting the PayPal option when adding a payment method, as an analytics event that
 * holds only an id.
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

internal class PaymentsSelectAddPaypalEvent(private val eventId: String = "payments_select_addmethod_paypal") : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentsSelectAddPaypalEvent) return false
        // Identity is the id: an instance of this class with a different id compares unequal, and
        // any other class is rejected by the check before this one.
        if (identifier() != other.identifier()) return false

        return true
    }

    override fun hashCode(): Int = identifier().hashCode()

    override fun toString(): String = "payments_select_addmethod_paypal_event(eventId=${identifier()})"
}
