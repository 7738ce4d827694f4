/*
 * Log-in attempt event whose optional method defaults to null. The log_in_method key stays in the
 * map even then.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

data class LogInAttemptedEvent(
  private val eventId: String = "Log In Attempted",
  private val logInMethod: String? = null,
) : TrackableEvent {
  override fun identifier(): String {
    return this.eventId
  }

  override fun properties(): Map<String, String?> {
    return mapOf(
      "log_in_method" to logInMethod,
    )
  }
}
