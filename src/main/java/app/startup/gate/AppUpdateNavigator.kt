/*
 * Picks the screen the app opens at startup. It reads remote config flags and version strings,
 * onboarding state and location permission, then performs exactly one navigation. Every condition
 * is computed first. The when block then takes the first true one, so each update gate outranks
 * onboarding and the permission screen, and the on-demand map is the fallback. None of the three
 * update gates can fire unless the maintenance update flag is on.
 */
package app.startup.gate

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.mitavik.parkcolumbus.R
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.configstore.models.StringField
import io.mitavik.ui.extensions.navigateTo
import io.mitavik.ui.extensions.navigateToDeepLinkWithPopUp
import io.mitavik.utils.extensions.AppSharedPrefs
import io.mitavik.utils.extensions.UserSharedPrefs
import io.mitavik.utils.extensions.getAppVersion
import io.mitavik.utils.extensions.isFirstInstall
import location.permissions.isLocationServicesRequested
import onboarding.OnboardingFeatureKey
import onboarding.hasViewedOnboarding
import app.version.Version

/**
 * Evaluates in-app update requirements (feature flags, minimum version, onboarding, location permission)
 * and navigates to the appropriate update gate, onboarding, or map destination.
 */
object AppUpdateNavigator {

    /**
     * Navigates from the given [fragment]'s NavController to the startup destination.
     * Convenience wrapper that resolves [NavController] internally.
     */
    fun navigateFromFragment(fragment: Fragment, context: Context) {
        // This lookup works only when the fragment sits inside a navigation host.
        val navController = NavHostFragment.findNavController(fragment)
        navigateToStartupDestination(navController, context)
    }

    /**
     * Navigates to the appropriate startup destination based on feature flags, version requirements,
     * onboarding state, and location permission.
     *
     * Priority: kill switch > force update > optional update > onboarding > location permission > map.
     */
    fun navigateToStartupDestination(navController: NavController, context: Context) {
        // This is the master switch: when it is false, the kill switch, force update and optional
        // update all stay off whatever their own values.
        val maintenanceUpdateEnabled = ConfigBehavior.isFeatureEnabled(FeatureFlag.MAINTENANCE_UPDATE_ENABLED)

        val minimumVersion = ConfigBehavior.getStringValue(StringField.VERSION_MINIMUM)
        val recommendedVersion = ConfigBehavior.getStringValue(StringField.VERSION_RECOMMENDED)
        val recommendedVersionLastSeen = ConfigBehavior.getStringValue(StringField.VERSION_LAST_RECOMMENDED)

        val shouldShowKillSwitch = maintenanceUpdateEnabled &&
            ConfigBehavior.isFeatureEnabled(FeatureFlag.KILL_SWITCH_ENABLED)

        // An empty minimum version is skipped before parsing. Otherwise Version ordering decides,
        // so app 2.3.0 against a minimum of 2.4.0 forces the update.
        val shouldShowForceUpdate = maintenanceUpdateEnabled && minimumVersion.isNotEmpty() &&
            context.getAppVersion() < Version.parser.parse(minimumVersion)

        // The app must be behind the recommended version, and the last recommended value must be
        // empty or older. With recommended 3.1 and last seen 3.0 the prompt shows. With last seen
        // 3.1 it is skipped.
        val shouldShowOptionalUpdate =
            maintenanceUpdateEnabled &&
                recommendedVersion.isNotEmpty() &&
                context.getAppVersion() < Version.parser.parse(recommendedVersion) &&
                (
                    recommendedVersionLastSeen.isNullOrEmpty() ||
                        Version.parser.parse(recommendedVersionLastSeen) < Version.parser.parse(recommendedVersion)
                    )

        val onboardingFeatureEnabled =
            ConfigBehavior.isFeatureEnabled(OnboardingFeatureKey.OnboardingEnabledFeature)
        // All three must hold: the flag on, a first install, and onboarding not yet viewed.
        val showOnboarding = onboardingFeatureEnabled && context.isFirstInstall() && !context.AppSharedPrefs.hasViewedOnboarding()

        // This also counts as granted once a location services request has been recorded, so such
        // a user is not routed to the permission screen even without the fine location grant.
        val isLocationPermissionGranted: Boolean =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                context.UserSharedPrefs.isLocationServicesRequested()

        // The branch order sets the priority. Moving a branch changes which screen wins when
        // several conditions are true at once.
        when {
            shouldShowKillSwitch ->
                navController.navigateTo(R.id.action_global_killSwitchFragment)

            shouldShowForceUpdate ->
                navController.navigateTo(R.id.action_global_forceUpdateFragment)

            shouldShowOptionalUpdate ->
                navController.navigateTo(R.id.action_global_optionalUpdateFragment)

            // Onboarding, permission and map use the deep link variant with true, while the update
            // gates use plain navigateTo.
            showOnboarding ->
                navController.navigateToDeepLinkWithPopUp(deeplink.OnboardingLinks.onboarding(), true)

            !isLocationPermissionGranted ->
                navController.navigateToDeepLinkWithPopUp(deeplink.permissionLinkOf(deeplink.PermissionLinks), true)

            else ->
                navController.navigateToDeepLinkWithPopUp(deeplink.OnDemandMapLinks.onDemandMap(), true)
        }
    }
}
