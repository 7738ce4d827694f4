/*
 * Checks the app's navigation graph without showing any screen. Each test builds a
 * NavHostController on nav_graph, with fragment and dialog navigators that only record the back
 * stack. It then navigates by deep links, action ids and generated directions. Finally it reads
 * the current and previous back stack entries and their argument bundles. A renamed destination,
 * argument or action in the graph breaks these assertions.
 */
package deeplink

import android.app.Application
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import com.mitavik.android.client.fragment.ZoneDetailArgs
import com.mitavik.android.client.fragment.ParkingSessionFragmentDirections
import com.mitavik.android.client.fragment.ondemand.guestpass.GuestPassFragmentArgs
import com.mitavik.android.client.fragment.ondemand.guestpass.GuestPassFragmentDirections
import com.mitavik.android.client.fragment.ondemand.spacenumber.SpaceNumberFragmentDirections
import com.mitavik.android.client.fragment.sessiondetail.ParkingSessionDetailFragmentArgs
import com.mitavik.android.features.sessions.router.SessionActionRoutingArgs
import com.mitavik.parkcolumbus.R
import io.mitavik.ui.extensions.navigateTo
import io.mitavik.ui.extensions.navigateToDeepLinkWithPopUp
import io.mitavik.ui.extensions.navigateToDirections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavGraphTest {

    /** Stands in for the fragment and dialog navigators: keeps the back stack, shows nothing. */
    @Navigator.Name("fragment")
    private open class StackNavigator : Navigator<NavDestination>() {
        /**
         * Destinations are plain NavDestination objects, so no fragment class is loaded.
         */
        override fun createDestination() = NavDestination(this)
    }

    /**
     * Registered under "dialog" so the graph's dialog destinations find a navigator; setGraph
     * fails for a navigator name that is not registered.
     */
    @Navigator.Name("dialog")
    private class DialogStackNavigator : StackNavigator()

    private fun controller() = NavHostController(RuntimeEnvironment.getApplication()).apply {
        navigatorProvider.addNavigator(StackNavigator())
        navigatorProvider.addNavigator(DialogStackNavigator())
        /**
         * Navigators are added before setGraph, which navigates to the start destination at once.
         */
        setGraph(R.xml.nav_graph)
    }

    @Test
    fun startFlowReachesOnboardingPermissionAndMapFromTheSplash() {
        val nav = controller()
        // The graph's start destination is the splash.
        assertEquals(R.id.splashFragment, nav.currentDestination?.id)

        // With true, the splash is no longer the previous entry afterwards, as the next assertion
        // checks.
        nav.navigateToDeepLinkWithPopUp(OnboardingLinks.onboarding(), true)
        assertEquals(R.id.onboardingFragment, nav.currentDestination?.id)
        // Passes when there is no previous entry or it is not the splash.
        assertNull(nav.previousBackStackEntry?.destination?.takeIf { it.id == R.id.splashFragment })

        nav.navigateToDeepLinkWithPopUp(permissionLinkOf(PermissionLinks), true)
        assertEquals(R.id.newLocationPermissionFragment, nav.currentDestination?.id)

        nav.navigateToDeepLinkWithPopUp(OnDemandMapLinks.onDemandMap(), true)
        assertEquals(R.id.parkFragment, nav.currentDestination?.id)
        // The map screen sits in the nested map_graph, so its parent is that graph rather than the
        // root.
        assertEquals(R.id.map_graph, nav.currentDestination?.parent?.id)

        // Follows an action id from the current destination, the map screen.
        nav.navigateTo(R.id.action_parkFragment_to_searchFragment)
        assertEquals(R.id.searchFragment, nav.currentDestination?.id)
    }

    @Test
    fun linksCarryTheirArgumentsAndTheSignInChooserIsReachable() {
        val nav = controller()
        nav.navigateToDeepLinkWithPopUp(AuthFlowLinks.selection(), false)
        assertEquals(R.id.authAccountTypeSelectionFragment, nav.currentDestination?.id)

        // The named shouldSend argument ends up as the existingAccount boolean in the bundle, as
        // read below.
        nav.navigate(EmailVerificationLinks.emailVerification("a@b.co", 2, shouldSend = true))
        val args = nav.currentBackStackEntry!!.arguments!!
        assertEquals(R.id.emailVerificationFragment, nav.currentDestination?.id)
        assertEquals("a@b.co", args.getString("email"))
        assertEquals(2, args.getInt("flowType"))
        assertEquals(true, args.getBoolean("existingAccount"))

        nav.navigateToDirections(LogoutLinks.logout())
        assertEquals(R.id.logoutFragment, nav.currentDestination?.id)
    }

    @Test
    fun sessionRoutingLinkOpensTheSessionDetailWithItsArguments() {
        val nav = controller()
        // The three numbers come back unchanged through SessionActionRoutingArgs, compared as one
        // value.
        nav.navigate(ParkingLinks.sessionRouting(0, 42, 30))
        val routing = SessionActionRoutingArgs.fromBundle(nav.currentBackStackEntry!!.arguments!!)
        assertEquals(R.id.sessionActionRouter, nav.currentDestination?.id)
        assertEquals(SessionActionRoutingArgs(0, 42, 30), routing)

        nav.navigateToDirections(ParkingSessionFragmentDirections.actionParkingSessionFragmentToSessionDetailFragment(1, false))
        val detail = ParkingSessionDetailFragmentArgs.fromBundle(nav.currentBackStackEntry!!.arguments!!)
        assertEquals(R.id.parkingSessionDetailFragment, nav.currentDestination?.id)
        assertEquals(1, detail.historicalPageNumber)
        assertEquals(false, detail.historical)
        // The previous entry is the splash, so the routing entry is no longer below the detail
        // after this navigation.
        assertEquals(R.id.splashFragment, nav.previousBackStackEntry?.destination?.id)
    }

    @Test
    fun requiredGuestPassFromTheSpaceNumberLeadsToTheZoneDetail() {
        val nav = controller()
        nav.navigate(R.id.spaceNumberFragment)
        // setRequired changes the generated directions' argument before navigating; it comes back
        // as the second field of GuestPassFragmentArgs.
        nav.navigateToDirections(SpaceNumberFragmentDirections.actionSpaceNumberToGuestPassOptionalFragment("Z1").setRequired(true))
        assertEquals(R.id.guestPassFragment, nav.currentDestination?.id)
        assertEquals(GuestPassFragmentArgs("Z1", true), GuestPassFragmentArgs.fromBundle(nav.currentBackStackEntry!!.arguments!!))

        // The zone code given to the action reaches the zone detail as internalZoneCode.
        nav.navigateToDirections(GuestPassFragmentDirections.action("Z1"))
        assertEquals(R.id.onDemandZoneDetailInfoFragment, nav.currentDestination?.id)
        assertEquals("Z1", ZoneDetailArgs.fromBundle(nav.currentBackStackEntry!!.arguments!!).internalZoneCode)
    }
}
