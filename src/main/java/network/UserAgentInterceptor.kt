/*
 * Builds the User-Agent string once and sets it on each outgoing request.
 */
package network

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

/**
 * Interceptor who sets the User-Agent header:
 * appName/appVersion (Android release; model; brand device; language)
 */
internal class UserAgentInterceptor(appName: String?, appVersion: String?) : Interceptor {
    /**
     * A null appName or appVersion appears in the string as the text null.
     */
    private val userAgent =
        "$appName/$appVersion (Android ${Build.VERSION.RELEASE}; ${Build.MODEL}; ${Build.BRAND} ${Build.DEVICE}; ${Locale.getDefault().language})"

    /**
     * header() replaces any existing User-Agent rather than adding a second one.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain
            .proceed(chain
                .request()
                .newBuilder()
                .header("User-Agent", userAgent)
                .build())
}
