/*
 * Supplies the identifier for the account-settings navigation event, which carries no properties.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class NavigateToAccountSettingsEvent(
    private val eventId: String = "Navigate To Account Settings",
) : AnalyticsIdentity {
    override fun identifier() = eventId
}
