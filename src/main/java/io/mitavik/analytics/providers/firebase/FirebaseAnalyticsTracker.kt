/*
 * Adapts the app's AnalyticsTracker interface to Firebase. Screen views and user ids pass straight
 * through, while events are filtered before being converted to a Bundle.
 */
package io.mitavik.analytics.providers.firebase

import analytics.AnalyticsTracker
import analytics.bootstrap.AnalyticsIdentity
import android.content.Context
import io.mitavik.analytics.logging.AnalyticsLogType

class FirebaseAnalyticsTracker(context: Context) : AnalyticsTracker() {

    private var logger = FirebaseAnalyticsEventLogger(context)

    override fun sendEvent(
        type: AnalyticsLogType,
        event: AnalyticsIdentity,
        map: Map<String, *>?,
    ) {
        when (type) {
            AnalyticsLogType.PRODUCT -> {
                // Only PRODUCT events whose identifier contains an underscore pass, so
                // "login_success" is forwarded while "login" is dropped; a null map yields a null
                // bundle.
                if (event.identifier().contains("_"))
                    logger.logEvent(event, map?.toBundle())
            }
            else -> {
                // other log types are not sent to Firebase
            }
        }
    }

    override fun trackScreen(screenKey: String, screenValue: String) {
        logger.logScreenView(screenKey, screenValue)
    }

    override fun setUserEmail(userId: String?, email: String) {
        logger.setUser(userId, email)
    }
}
