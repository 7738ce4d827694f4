package app.codes

import com.mitavik.parkcolumbus.R

/** Navigation ids of nav_graph read by the auth flow and the bar visibility rules. */
object DestinationIds {
    @JvmField val authGraph = R.id.auth_graph
    @JvmField val actionToAccountAlreadyExist = R.id.action_to_account_already_exist
    @JvmField val firstFullScreenDestination = R.id.onboardingFragment
    @JvmField val secondFullScreenDestination = R.id.newLocationPermissionFragment
    @JvmField val thirdFullScreenDestination = R.id.authAccountTypeSelectionFragment
    @JvmField val fourthFullScreenDestination = R.id.emailVerificationFragment
}
