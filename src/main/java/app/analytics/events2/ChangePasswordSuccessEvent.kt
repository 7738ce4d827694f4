/*
 * Analytics event whose identifier() returns eventId, "Change Password Success" unless the
 * constructor overrides it.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ChangePasswordSuccessEvent(
    private val eventId: String = "Change Password Success",
) : AnalyticsIdentity {
    override fun identifier(): String =
        eventId
}
