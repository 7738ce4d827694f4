/*
 * Represents completing the flow for adding PayPal as a payment method, as an analytics event with
 * a single id field read through identifier().
 */
package app.analytics.events

import analytics.bootstrap.AnalyticsIdentity

internal class PaymentsAddPaypalCompleteEvent(private val eventId: String = "payments_complete_addmethodpaypal") : AnalyticsIdentity {
    override fun identifier(): String = eventId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentsAddPaypalCompleteEvent) return false
        if (identifier() != other.identifier()) return false

        return true
    }

    /**
     * Only the id feeds the hash, mirroring the single check in equals.
     */
    override fun hashCode(): Int = identifier().hashCode()

    override fun toString(): String = "payments_complete_addmethodpaypal_event(eventId=${identifier()})"
}
