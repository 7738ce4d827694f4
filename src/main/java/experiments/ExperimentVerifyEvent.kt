/*
 * Wraps a fixed analytics event name as an AnalyticsIdentity; identifier() returns the stored
 * eventId, which toString also embeds.
 */
package experiments

import analytics.bootstrap.AnalyticsIdentity

data class ExperimentVerifyEvent(private val eventId: String = "verify_emailaddress_select_skip") :
    AnalyticsIdentity {

    override fun identifier(): String {
        return eventId
    }

    override fun toString(): String {
        return "Experiment_verify_emailaddress_select_skip_Event(eventId=" + identifier() + ")"
    }
}
