/*
 * Analytics identity named "Exit Onboarding" by default; identifier() returns the stored name
 * unchanged.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ExitOnboardingEvent(
    private val eventId: String = "Exit Onboarding",
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}
