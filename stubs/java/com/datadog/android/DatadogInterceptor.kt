// Stand-in for Datadog's com.datadog.android.DatadogInterceptor: requests to the first-party hosts
// are traced into Android's log (tag "Datadog"); the request listener is kept but, with no traces
// being made, never called.
package com.datadog.android

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class DatadogInterceptor(
    val firstPartyHosts: List<String>,
    val tracedRequestListener: Any
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val host = request.url.host
        if (firstPartyHosts.none { host == it || host.endsWith(".$it") }) return chain.proceed(request)
        val start = System.nanoTime()
        try {
            val response = chain.proceed(request)
            Log.i("Datadog", "${request.method} ${request.url} ${response.code} ${(System.nanoTime() - start) / 1_000_000} ms")
            return response
        } catch (e: IOException) {
            Log.i("Datadog", "${request.method} ${request.url} failed: $e")
            throw e
        }
    }
}
