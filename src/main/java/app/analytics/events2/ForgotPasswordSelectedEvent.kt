/*
 * Marks selection of forgot password; as an AnalyticsIdentity it exposes only its name.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ForgotPasswordSelectedEvent(
  private val eventId: String = "Forgot Password Selected",
) : AnalyticsIdentity {
  override fun identifier(): String {
    return this.eventId
  }
}
