package app.analytics.mixpanel

import analytics.bootstrap.AnalyticsInitializer
import android.content.Context

/**
 * The Mixpanel SDK is not part of this build: initialising keeps the project token that the
 * config params hold, and no Mixpanel tracker is added to CompositeTracker.
 */
object MixpanelInitializer {
    var token: String? = null
        private set

    fun initMixpanel(analyticsInitializer: AnalyticsInitializer, context: Context, mixPanelConfigParams: MixpanelConfigParams) {
        token = mixPanelConfigParams.mixpanelToken
    }
}
