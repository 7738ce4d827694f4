/*
 * Supplies the identifier for a successful email change event, which has no properties.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ChangeEmailSuccessEvent(
    private val eventId: String = "Change Email Success",
) : AnalyticsIdentity {
    override fun identifier() = eventId
}
