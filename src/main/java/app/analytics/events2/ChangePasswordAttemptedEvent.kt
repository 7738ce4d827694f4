/*
 * Analytics event whose identifier() returns eventId, "Change Password Attempted" unless the
 * constructor overrides it.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ChangePasswordAttemptedEvent(
    private val eventId: String = "Change Password Attempted",
) : AnalyticsIdentity {
    override fun identifier(): String =
        eventId
}
