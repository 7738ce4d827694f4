package io.mitavik.analytics.providers.braze

import android.content.Context
import analytics.AnalyticsTracker
import analytics.bootstrap.AnalyticsIdentity
import com.braze.Braze
import io.mitavik.analytics.logging.AnalyticsLogType

class BrazeAnalyticsProvider(context: Context) : AnalyticsTracker() {

    private var appboy: Braze = Braze.getInstance(context)

    override fun sendEvent(type: AnalyticsLogType, event: AnalyticsIdentity, map: Map<String, *>?) {
        when (type) {
            // A null map sends the event with no properties.
            AnalyticsLogType.MARKETING -> appboy.logCustomEvent(
                event.identifier(),
                map?.toBrazeProperties()
            )
            else -> {
                // ignore
            }
        }
    }

    override fun setUserEmail(userId: String?, email: String) {
        // changeUser runs only on a mismatch, and a null userId also counts when compared.
        val currentBrazeUser = appboy.currentUser

        // if the braze user is not the same as the user that just got set, call changeUser
        if (currentBrazeUser?.userId != userId) {
            appboy.changeUser(userId)
        }

        // Reads currentUser again after changeUser, so the email lands on the user now set.
        appboy.currentUser?.setEmail(email)
    }

    override fun trackScreen(screenKey: String, screenValue: String) {
        // Screens are not tracked with Braze
    }
}
