/*
 * Wraps one FirebaseAnalytics instance to record screen views and the user id; product events
 * reach logEvent but are discarded there.
 */
package io.mitavik.analytics.providers.firebase

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import analytics.bootstrap.AnalyticsIdentity
import com.google.firebase.analytics.FirebaseAnalytics
import io.mitavik.utils.utils.SingletonHolder

class FirebaseAnalyticsEventLogger(context: Context) {

    private var analytics: com.google.firebase.analytics.FirebaseAnalytics =
        FirebaseAnalytics.getInstance(context)

    fun logScreenView(screenKey: String, screenValue: String) {
        // The key goes to SCREEN_CLASS and the value to SCREEN_NAME, so swapping the arguments at
        // a call site swaps them in Firebase.
        val bundle = bundleOf(
            FirebaseAnalytics.Param.SCREEN_NAME to screenValue,
            FirebaseAnalytics.Param.SCREEN_CLASS to screenKey
        )
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    fun setUser(userId: String?, email: String) {
        // A null userId leaves the previously set id in place, and the email is never sent.
        userId?.let { analytics.setUserId(it) }
    }

    // Product events are currently not forwarded to Firebase.
    fun logEvent(event: AnalyticsIdentity, bundle: Bundle?) {
    }


    /**
     * The companion is a SingletonHolder built over the constructor, while
     * FirebaseAnalyticsTracker constructs its own instance directly.
     */
    companion object : SingletonHolder<FirebaseAnalyticsEventLogger, Context>(::FirebaseAnalyticsEventLogger)
}
