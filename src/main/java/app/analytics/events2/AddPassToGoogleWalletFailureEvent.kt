/*
 * Tracks a failed attempt to add a pass to Google Wallet. The caller's error text is sent
 * unchanged as the single error_message property.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

data class AddPassToGoogleWalletFailureEvent(
  private val eventId: String = "Add Pass To Google Wallet Failure",
  private val errorMessage: String,
) : TrackableEvent {
  override fun identifier(): String {
    return this.eventId
  }

  override fun properties(): Map<String, String> {
    return mapOf(
      "error_message" to errorMessage,
    )
  }
}
