/*
 * Declares the onboarding feature flag key and registers it.
 */
package onboarding

import app.keys.KeyProvider
import io.mitavik.configstore.FeatureFlagRegistry

sealed class OnboardingFeatureKey(
    override val key: String
) : KeyProvider {
    object OnboardingEnabledFeature : OnboardingFeatureKey("feature_onboarding_enabled")

    companion object {
        fun register() {
            // Assigns a new set, replacing any features registered before.
            FeatureFlagRegistry.features = hashSetOf(
                OnboardingEnabledFeature
            )
        }
    }
}
