/*
 * Carries the Mixpanel project token into MixpanelInitializer.initMixpanel.
 */
package app.analytics.mixpanel

data class MixpanelConfigParams(
    val mixpanelToken: String
)
