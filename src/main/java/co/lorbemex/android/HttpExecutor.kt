/*
 * Runs one HttpRequest to completion on whatever thread executes it. It opens a connection wrapped
 * by Firebase Performance, then applies the timeout, method and headers. It writes either the
 * multipart parts or the contentType bytes, reads the status, and hands the callback a response
 * holding the still-open stream. The stream and the connection are closed in finally once the
 * callback returns, so onSuccess must consume the body before it returns. Only IOException reaches
 * onFailure; any other exception propagates out of run.
 */
package co.lorbemex.android

import android.os.SystemClock
import android.text.TextUtils
import android.webkit.URLUtil
import co.lorbemex.android.IoUtils.closeQuietly
import co.lorbemex.android.Logger.debug
import co.lorbemex.android.Logger.warning
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class HttpExecutor private constructor(val request: HttpRequest,
                                       val listener: RequestCallback?,
                                       val shouldLogMetric: Boolean) : Runnable {

  /**
   * This form always logs timing metrics.
   */
  constructor(req: HttpRequest, cb: RequestCallback?) : this(req, cb, true)

  // Metric logging follows the logMetric flag for this constructor.
  constructor(req: HttpRequest, logMetric: Boolean, cb: RequestCallback?) : this(req, cb, logMetric)

  @Suppress("DEPRECATION")
  override fun run() {
    var conn: HttpURLConnection? = null
    var input: InputStream? = null
    val start = SystemClock.elapsedRealtime()

    try {
      val url = URL(request.url)
      // Only URLs that URLUtil treats as http get a plain HttpURLConnection; every other URL is
      // cast to HttpsURLConnection, and the cast throws if the connection is not HTTPS.
      conn = if (URLUtil.isHttpUrl(request.url)) {
        FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
      } else {
        FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpsURLConnection
      }

      conn.doInput = true
      // A zero or negative timeout falls back to the 60000 ms default for both connect and read.
      if (request.timeout > 0) {
        conn.readTimeout = request.timeout
        conn.connectTimeout = request.timeout
      } else {
        conn.readTimeout = DEFAULT_REQUEST_TIMEOUT
        conn.connectTimeout = DEFAULT_REQUEST_TIMEOUT
      }

      // A null method throws NullPointerException, which the IOException handler does not catch.
      conn.requestMethod = request.method!!.value

      // Add headers
      request.headers?.let { headers ->
        for ((key, value) in headers) {
          conn.setRequestProperty(key, value)
        }
      }

      // For the Patch method, also send the method override header
      if (request.method == HttpMethod.Patch) {
        conn.setRequestProperty("X-HTTP-Method-Override", "PATCH")
      }

      // Attach file
      val parts = request.parts
      // Parts take precedence: when any are present, the contentType branch is skipped entirely.
      if (parts != null && parts.isNotEmpty()) {
        val ms = MultipartFormWriter(conn, "UTF-8")
        for (part in parts) {
          ms.writePart(part)
        }

        ms.finish()
      } else if (!TextUtils.isEmpty(request.contentType)) {
        conn.doOutput = true
        val os = conn.outputStream
        os.write(request.contentType!!.toByteArray())
        os.close()
      }

      val res = conn.responseCode

      // A 2xx status reads inputStream; any other status reads errorStream, which is null when the
      // server sent no error body.
      input = if (res in 200..299) conn.inputStream else conn.errorStream

      if (shouldLogMetric) {
        // Elapsed milliseconds are divided by 1000, so 1530 ms prints as 1.53s.
        debug("%s %s => %d (%.2fs)", request.method, request.url, res,
          (SystemClock.elapsedRealtime() - start) / 1000f)
      }

      if (listener != null) {
        val headerFields = conn.headerFields
        val response = HttpResponse<Any>(res, input, headerFields)
        listener.onSuccess(request, response)
      }
    } catch (e: IOException) {
      e.printStackTrace()
      // The listener is notified before the failure metric is logged.
      listener?.onFailure(request, e)

      if (shouldLogMetric) {
        warning("[Failed %s] %s %s (%.2fs)", e.message, request.method, request.url,
          (SystemClock.elapsedRealtime() - start) / 1000f)
      }
    } finally {
      input?.let { closeQuietly(it) }
      conn?.disconnect()
    }
  }

  companion object {

    private const val DEFAULT_REQUEST_TIMEOUT = 60000 // 60sec
  }
}
