// Stand-in for Datadog's com.datadog.android.Datadog (v1 API), under the short names the app's
// code calls: q(level) sets the verbosity, e(...) initializes, p(id) sets the user. Nothing is
// sent anywhere: what it is told goes to Android's log (tag "Datadog") and stays readable here.
package com.datadog.android

import android.content.Context
import android.util.Log
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.core.model.UserInfo
import com.datadog.android.privacy.TrackingConsent

object Datadog {
    var verbosity = Int.MAX_VALUE
        private set
    var credentials: Credentials? = null
        private set
    var configuration: Configuration? = null
        private set
    var trackingConsent: TrackingConsent? = null
        private set
    var userInfo = UserInfo()
        private set

    @JvmStatic
    fun q(level: Int) {
        verbosity = level
    }

    @JvmStatic
    fun e(context: Context, credentials: Credentials, configuration: Configuration, trackingConsent: TrackingConsent) {
        this.credentials = credentials
        this.configuration = configuration
        this.trackingConsent = trackingConsent
        log("initialized for ${credentials.serviceName} (${credentials.envName}), consent $trackingConsent")
    }

    @JvmStatic
    fun p(id: String?) {
        userInfo = UserInfo(id = id)
        log("user ${userInfo.toJson()}")
    }

    internal fun log(message: String) {
        if (verbosity <= Log.INFO) Log.i("Datadog", message)
    }
}
