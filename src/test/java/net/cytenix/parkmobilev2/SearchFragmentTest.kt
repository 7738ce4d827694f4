/*
 * Tests the zone search screen in the launched app. ZoneSearch marks the network online, opens the
 * map graph, and taps the search bar until searchFragment is current. Its search method types a
 * term and fires the keyboard's search action. One test checks the favourite zone list, the
 * no-result message, and the cleared term. The other signs in through the login form, renames a
 * favourite zone from its detail screen, and reopens it under the new name.
 */
package net.cytenix.parkmobilev2

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.EditText
import android.view.inputmethod.EditorInfo
import com.mitavik.android.client.fragment.tapText
import com.mitavik.parkcolumbus.R
import io.mitavik.ui.view.ParkSearchBarV2View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import start.AppLauncher
import start.AppRunner

/** The zone search as a user reaches it: the map's search bar, then a zone number typed and searched. */
internal object ZoneSearch {
    /** The device's network is Wi-Fi with internet, which AndroidConnectivityStatus reads (the start adds only internet). */
    fun online(activity: Activity) {
        val manager = activity.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Attaches the capabilities to the active network, so a lookup by activeNetwork returns
        // Wi-Fi with internet.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    fun open(activity: Activity) {
        // The network is marked online before any screen opens, so the map and search see it from
        // their first load.
        online(activity)
        val navController = AppLauncher.navController(activity)
        navController.navigate(R.id.map_graph)
        AppLauncher.settle { activity.findViewById<View>(R.id.search_container) != null }
        activity.findViewById<View>(R.id.search_container).performClick()
        // The search screen counts as open only once the nav controller's destination is
        // searchFragment, not merely after the click.
        AppLauncher.settle { navController.currentDestination?.id == R.id.searchFragment }
    }

    fun search(activity: Activity, number: String) {
        val field = activity.findViewById<ParkSearchBarV2View>(R.id.park_search_bar).getSearchView()
        field.setText(number)
        // onEditorAction runs the same handling as the keyboard's search key, without a key event.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }
}

@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class SearchFragmentTest {

    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    @Test
    fun theSearchListsTheFavouriteZoneAndSaysWhenNoZoneHasTheNumber() {
        val activity = AppLauncher.launchSignedIn()
        ZoneSearch.open(activity)
        // The favourite zone 7001 loads asynchronously. The assertion message prints all visible
        // texts, so a failure shows what the screen held.
        AppLauncher.settle { "7001" in AppLauncher.visibleTexts(activity) }

        assertTrue(AppLauncher.visibleTexts(activity).toString(),
            AppLauncher.visibleTexts(activity).containsAll(listOf("Favorites", "7001", "High St & Gay St")))

        // No zone is numbered 9999, so the screen shows the no-parking title and message and hides
        // the favourite 7001.
        ZoneSearch.search(activity, "9999")
        val noParking = activity.getString(R.string.search_no_parking_found_title)
        AppLauncher.settle { noParking in AppLauncher.visibleTexts(activity) }

        val texts = AppLauncher.visibleTexts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf(noParking, activity.getString(R.string.search_no_parking_found_message))))
        assertTrue(texts.toString(), "7001" !in texts)

        // A cleared term brings the list back, and a screen reader no longer hears the message on the field.
        ZoneSearch.search(activity, "")
        // An empty term is searched like any other and must bring the results list back.
        AppLauncher.settle { activity.findViewById<View>(R.id.search_recycler).isShown }
        val field = activity.findViewById<ParkSearchBarV2View>(R.id.park_search_bar).getSearchView()
        // The field's accessibility text must no longer include the no-parking title.
        assertTrue(noParking !in field.createAccessibilityNodeInfo().text.toString())
    }

    @Test
    fun aFavouriteRenamedFromItsDetailIsListedUnderTheNewName() {
        // The driver signs in through the login screen, which stores the account's favourites.
        val activity = AppLauncher.launch()
        // The driver is routed into the auth graph: first its skip button, then the login form.
        AppLauncher.navController(activity).navigate(R.id.action_global_auth_graph)
        AppLauncher.settle { activity.findViewById<View>(R.id.skip_button)?.isShown == true }
        activity.findViewById<View>(R.id.skip_button).performClick()
        AppLauncher.settle { activity.findViewById<View>(R.id.login_button)?.isShown == true }
        AppLauncher.logInOnTheForm(activity)
        // Login is complete once navigation has left oAuthLoginFragment.
        AppLauncher.settle { AppLauncher.navController(activity).currentDestination?.id != R.id.oAuthLoginFragment }
        // A lambda looks the field up again on each call, because the detail screen is opened
        // twice.
        val nickname = { activity.findViewById<EditText>(R.id.favorite_zone_nickname) }
        fun openFavourite(name: String) {
            AppLauncher.settle { name in AppLauncher.visibleTexts(activity) }
            tapText(activity, name)
            // The detail counts as loaded once its action is shown and its progress bar is hidden.
            AppLauncher.settle { activity.findViewById<View>(R.id.favorite_action)?.isShown == true && !activity.findViewById<View>(R.id.favorite_zone_progress).isShown }
            assertTrue(AppLauncher.visibleTexts(activity).toString(), activity.findViewById<View>(R.id.favorite_action).isShown)
        }
        activity.findViewById<View>(R.id.moreNavigationFragment).performClick()
        AppLauncher.settle { "Favorite zones" in AppLauncher.visibleTexts(activity) }
        tapText(activity, "Favorite zones")
        // The favourite opens with its remove action.
        openFavourite("High St & Gay St")
        nickname().setText("Office")
        // After saving, the list shows "Office" in place of the street name, which openFavourite
        // then waits for.
        activity.findViewById<View>(R.id.favorite_save).performClick()

        openFavourite("Office")
        assertEquals("Office", nickname().text.toString())
    }
}
