/*
 * Supplies the identifier for an attempted email change event, which has no properties.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ChangeEmailAttemptedEvent(
    private val eventId: String = "Change Email Attempted",
) : AnalyticsIdentity {
    override fun identifier() = eventId
}
