/*
 * Sets a Firebase user property and the collection flags at startup, then registers a
 * FirebaseAnalyticsTracker with CompositeTracker. That registration is what lets later tracking
 * calls reach Firebase.
 */
package io.mitavik.analytics.providers.firebase

import analytics.CompositeTracker
import analytics.bootstrap.AnalyticsInitializer
import android.content.Context
import app.version.Version
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Logger
import java.util.Locale

fun AnalyticsInitializer.configure(context: Context, version: Version){
    try {
        val versionMajor = version.major
        val versionMinor = version.minor
        // Minor is zero-padded to seven digits, so major 5 and minor 42 give "5.0000042".
        val minor = String.format(Locale.US, "%07d", versionMinor)
        val appVersion = "$versionMajor.$minor"
        FirebaseAnalytics.getInstance(context).setUserProperty("app_version", appVersion)
    }catch (exception: Exception){
        Logger.d(exception)
        exception.printStackTrace()
    }


    FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true)
    // 900000 ms sets a fifteen-minute session timeout.
    FirebaseAnalytics.getInstance(context).setSessionTimeoutDuration(900000L)
    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

    CompositeTracker.addTracker(FirebaseAnalyticsTracker(context))

}

object FirebaseAnalyticsSetup {
    fun configure(initializer: AnalyticsInitializer, context: Context, version: Version) =
        initializer.configure(context, version)
}
