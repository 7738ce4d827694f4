/*
 * Identifier-only event for a successful Google Wallet pass addition; it sends no property map.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class AddPassToGoogleWalletSuccessEvent(
  private val eventId: String = "Add Pass To Google Wallet Success",
) : AnalyticsIdentity {
  override fun identifier(): String {
    return this.eventId
  }
}
