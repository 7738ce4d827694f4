/*
 * Tests the vehicles screen's connected-car account link and the recovery from a rejected access
 * token. One test spoils the stored token and expects the vehicle repository to still return a
 * known plate. The other tests turn on the feature flag and follow Connect into the sign-in
 * WebView. Because Robolectric's WebView renders no page, they post the page's form over HTTP
 * directly and hand the resulting redirect to the screen's WebViewClient. The connected screen's
 * Next then returns to Vehicles, where the button has switched to its disconnect text. The After
 * method turns the flag off again and signs out.
 */
package com.mitavik.android.client.fragment.vehicles

import android.content.DialogInterface
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.mitavik.parkcolumbus.R
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.repo.vehicles.VehicleInjectorUtils
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.AppLauncher
import start.AppRunner

/** The vehicles screen's connected-car link, in the started app signed in against the services' stand-in. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class ListVehiclesFragmentTest {

    @After
    fun signOut() {
        // connectTheCarsAccount turns this flag on. Clearing it here keeps the override from
        // reaching later tests.
        ConfigBehavior.setFeatureOverride(FeatureFlag.BMW_CONNECT_ENABLED, false)
        AppLauncher.signOut()
    }

    /** The service no longer takes the stored access token: the vehicles still load, on a refreshed token. */
    @Test
    fun theVehiclesLoadOnceTheAccessTokenIsNoLongerTaken() {
        val activity = AppLauncher.launchSignedIn()
        val config = DefaultApiServiceFactory.getNetworkConfigProvider(activity)
        // copy keeps the rest of the stored token and replaces only its value with one the service
        // rejects. The fetch below therefore succeeds only if the repository obtains a fresh
        // token.
        config.accessToken = config.accessToken!!.copy(token = "run.out.token")
        val vehicles = runBlocking { VehicleInjectorUtils.getVehicleRepo(activity).fetchVehicles() }
        // The repository's error is the assert message, so a failure shows why the fetch failed.
        assertTrue(vehicles.error.toString(), vehicles.success.orEmpty().any { it.vrn == "ABC1234" })
    }

    /** The car maker's sign-in page, filled in and sent as a browser sends its form; gives the page's redirect. */
    private fun signInOnThePage(signupUrl: String): String {
        // The sign-in URL's state query parameter is sent back in the form, as the page's own form
        // would send it.
        val state = Uri.parse(signupUrl).getQueryParameter("state")
        val form = listOf("username" to "dana.driver@example.com", "password" to "Drive2go!", "state" to state)
            .joinToString("&") { (k, v) -> "$k=" + URLEncoder.encode(v, "UTF-8") }
        val page = URL(signupUrl).openConnection() as HttpURLConnection
        // Redirects are not followed, so the 302 and its Location header can be read here instead
        // of being fetched.
        page.instanceFollowRedirects = false
        page.requestMethod = "POST"
        page.doOutput = true
        page.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        page.outputStream.use { it.write(form.toByteArray()) }
        assertEquals(302, page.responseCode)
        // Location may be relative. Resolving it against the sign-in URL yields the absolute URL
        // the WebView would be sent to.
        return URL(URL(signupUrl), page.getHeaderField("Location")).toString()
    }

    @Test
    fun theConnectButtonLinksTheCarsAccountAndImportsItsCar() {
        val activity = AppLauncher.launchSignedIn()
        val (nav, connect) = connectTheCarsAccount(activity)

        assertEquals(AppLauncher.visibleTexts(activity).toString(), R.id.listVehiclesFragment, nav.currentDestination?.id)
        assertEquals(activity.getString(R.string.bmw_disconnecting), connect().text.toString())
        assertTrue(AppLauncher.visibleTexts(activity).any { "XYZ987" in it })
    }

    @Test
    fun aConfirmedDisconnectOffersTheConnectButtonAgain() {
        val activity = AppLauncher.launchSignedIn()
        val (_, connect) = connectTheCarsAccount(activity)

        connect().performClick()
        // The disconnect asks for confirmation first. The dialog's positive button confirms it.
        AppLauncher.settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppLauncher.settle { connect().text.toString() == activity.getString(R.string.connect_to_bmwdrive) }

        assertEquals(activity.getString(R.string.connect_to_bmwdrive), connect().text.toString())
    }

    /** Vehicles → Connect, signed in on the car maker's page, and its car imported: back on Vehicles, whose button reads Disconnect. */
    private fun connectTheCarsAccount(activity: android.app.Activity): Pair<androidx.navigation.NavController, () -> TextView> {
        ConfigBehavior.setFeatureOverride(FeatureFlag.BMW_CONNECT_ENABLED, true)
        val nav = AppLauncher.navController(activity)
        nav.navigate(R.id.action_global_vehicle_graph)
        val connect = { activity.findViewById<TextView>(R.id.bmw_connect) }
        // The wait checks for a click listener as well as visibility, because a click made before
        // the listener is attached would do nothing.
        AppLauncher.settle { connect()?.isShown == true && connect().hasOnClickListeners() }
        assertEquals(activity.getString(R.string.connect_to_bmwdrive), connect().text.toString())

        connect().performClick()
        // lastLoadedUrl becomes non-null once the screen loads the sign-in page, and the next step
        // reads that URL.
        AppLauncher.settle { activity.findViewById<WebView>(R.id.webview)?.let { shadowOf(it).lastLoadedUrl } != null }
        // Robolectric's WebView shows no page: the page's sign-in is sent as its form would be, and its redirect goes to
        // the screen's WebViewClient as the WebView hands it on.
        val webView = activity.findViewById<WebView>(R.id.webview)
        val redirect = Uri.parse(signInOnThePage(shadowOf(webView).lastLoadedUrl))
        // The request describes the URL as a main-frame redirect without a user gesture, which is
        // how a WebView hands on a server redirect.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = redirect
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // The wait needs both the connected screen and an enabled Next, because a click on a
        // disabled button is ignored.
        AppLauncher.settle { nav.currentDestination?.id == R.id.BMWConnectedFragment && activity.findViewById<android.view.View>(R.id.button_next)?.isEnabled == true }

        activity.findViewById<android.view.View>(R.id.button_next).performClick()
        AppLauncher.settle { nav.currentDestination?.id == R.id.listVehiclesFragment && connect()?.text?.toString() == activity.getString(R.string.bmw_disconnecting) }
        // A lookup lambda is returned rather than a view, so callers find the button again after
        // screens change.
        return nav to connect
    }
}
