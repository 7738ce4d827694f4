/*
 * Log-in failure event with a required errorCode and an optional logInMethod. When the method is
 * omitted, properties() still has a log_in_method key, mapped to null.
 */
package app.analytics.events2

import analytics.bootstrap.TrackableEvent

data class LogInFailureEvent(
  private val eventId: String = "Log In Failure",
  private val errorCode: String,
  private val logInMethod: String? = null,
) : TrackableEvent {
  override fun identifier(): String {
    return this.eventId
  }

  override fun properties(): Map<String, String?> {
    return mapOf(
      "error_code" to errorCode,
      "log_in_method" to logInMethod,
    )
  }
}
