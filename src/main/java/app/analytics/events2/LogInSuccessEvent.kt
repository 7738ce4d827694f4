/*
 * Log-in success event carrying the user id, plus an optional refresh-token flag and log-in
 * method, all as strings.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

data class LogInSuccessEvent(
  private val eventId: String = "Log In Success",
  private val pmUserId: String,
  private val newRefreshTokenReceived: String? = null,
  private val logInMethod: String? = null,
) : TrackableEvent {
  override fun identifier(): String {
    return this.eventId
  }

  /**
   * Omitted optional values are kept as keys mapped to null, so this map always has exactly three
   * entries.
   */
  override fun properties(): Map<String, String?> {
    return mapOf(
      "pm_user_id" to pmUserId,
      "new_refresh_token_received" to newRefreshTokenReceived,
      "log_in_method" to logInMethod,
    )
  }
}
