package app.helpers

import android.util.Base64
import okhttp3.OkHttp

/**
 * Helper function that builds the value of a Basic Authorization header.
 */
internal fun OkHttp.basicAuthHeader(emailAddress: String, password: String): String {
  // NO_WRAP avoids line breaks, which a header value cannot hold.
  val header = Base64.encodeToString(
    "$emailAddress:$password".toByteArray(Charsets.UTF_8),
    Base64.NO_WRAP
  )
  return "Basic $header"
}

object AuthHeaders {
  internal fun basicAuthHeader(okHttp: OkHttp, emailAddress: String, password: String) =
    okHttp.basicAuthHeader(emailAddress, password)
}
