package com.mitavik.android.client.activity

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.Spinner
import android.widget.TextView
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.mitavik.android.client.api.OffstreetSessionStartRequest
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import com.mitavik.android.client.fragment.DeveloperOptionsFragment
import com.mitavik.android.client.messaging.PMFirebaseMessagingService
import com.mitavik.android.client.fragment.tapText
import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import com.mitavik.parkcolumbus.R
import deeplink.LogoutLinks
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.core.theme.palette.AppColorPalette
import io.mitavik.core.theme.palette.EditableColorPaletteProvider
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.configstore.models.StringField
import io.mitavik.notifications.ParkingNotificationService
import io.mitavik.ui.graph.display.ComposeMessageLayoutsFragment
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.utils.extensions.UserSharedPrefs
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import preferences.PmPreferences
import prefs.isPersistentNotificationsEnabled
import start.AppLauncher
import start.AppRunner
import java.net.HttpURLConnection
import java.net.URL

/** The app's shell from the start: its tabs, sign-out, links and pushes sent to it, the session notification, a revoked sign-in, support from More and the design gallery. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class ZoneActivityTest {

    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    private fun api(context: Context) = DefaultApiServiceFactory.createPhxxService(context).create(MitaVikInterface::class.java)

    /** Past the first run's location question ("Skip") to the map, where the tab bar shows. */
    private fun toMap(activity: Activity): NavController {
        val navController = AppLauncher.navController(activity)
        tap(activity, "Skip")
        AppLauncher.settle { navController.currentDestination?.id == R.id.parkFragment }
        return navController
    }

    /** Taps the shown view that reads [text] (or its clickable row). */
    private fun tap(activity: Activity, text: String) {
        fun find(view: View): View? = when {
            !view.isShown -> null
            view is TextView && view.text.toString() == text -> view
            view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var view = checkNotNull(find(activity.window.decorView)) { "no \"$text\" in ${AppLauncher.visibleTexts(activity)}" }
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
    }

    @Test
    fun theMoreTabShowsMoreWhoseSignOutLandsOnTheMapSignedOut() {
        val activity = AppLauncher.launchSignedIn()
        val navController = toMap(activity)

        activity.findViewById<View>(R.id.moreNavigationFragment).performClick()
        AppLauncher.settle { navController.currentDestination?.id == R.id.moreNavigationFragment }
        assertEquals(R.id.moreNavigationFragment, navController.currentDestination?.id)

        activity.findViewById<RecyclerView>(R.id.more_recycler).run { scrollToPosition(adapter!!.itemCount - 1) }
        AppLauncher.settle { activity.getString(R.string.more_sign_out) in AppLauncher.visibleTexts(activity) }
        tap(activity, activity.getString(R.string.more_sign_out))
        AppLauncher.settle { navController.currentDestination?.id == R.id.parkFragment }
        assertEquals(R.id.parkFragment, navController.currentDestination?.id)
        assertFalse(DefaultApiServiceFactory.getNetworkConfigProvider(activity).isLoggedIn)
    }

    @Test
    fun aZoneLinkWithParametersOpensTheZoneInTheRunningApp() {
        val activity = AppLauncher.launchSignedIn()
        val navController = toMap(activity)
        val link = Uri.parse("parkcolumbus://ondemandzone?internalZoneCode=7002&signageCode=7002&locationName=Short")

        // On the map (online, as a device is: a legacy zone needs the network); zone 7002 is pay-by-space.
        AppLauncher.controller.newIntent(Intent(Intent.ACTION_VIEW, link))
        AppLauncher.settle { navController.currentDestination?.id == R.id.spaceNumberFragment }
        assertEquals(R.id.spaceNumberFragment, navController.currentDestination?.id)
        assertEquals("7002", activity.findViewById<TextView>(R.id.view_session_header_zone).text.toString())

        // The same link through Branch, on the More tab.
        activity.findViewById<View>(R.id.moreNavigationFragment).performClick()
        AppLauncher.settle { navController.currentDestination?.id == R.id.moreNavigationFragment }
        AppLauncher.controller.newIntent(Intent(Intent.ACTION_VIEW, link).putExtra("branch_force_new_session", true))
        AppLauncher.settle { navController.currentDestination?.id == R.id.spaceNumberFragment }
        assertEquals(R.id.spaceNumberFragment, navController.currentDestination?.id)
        assertEquals("7002", activity.findViewById<TextView>(R.id.view_session_header_zone).text.toString())
    }

    @Test
    fun paymentsAndVehiclesLinksOpenTheirListsColdInTheRunningAppAndFromABrazePush() {
        // Location was allowed on the first screen, so each start routes to the map.
        shadowOf(AppLauncher.launchSignedIn().application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        fun link(host: String) = Intent(Intent.ACTION_VIEW, Uri.parse("parkcolumbus://$host"))
        fun opens(destination: Int, start: () -> Activity) {
            val navController = AppLauncher.navController(start())
            AppLauncher.settle { navController.currentDestination?.id == destination }
            assertEquals(destination, navController.currentDestination?.id)
        }
        // The app was closed: Android starts it with the link; then the running app gets one; then a push tap starts it again.
        AppLauncher.controller.pause().stop().destroy()
        opens(R.id.listPaymentsFragment) { AppLauncher.start(link("payments")) }
        opens(R.id.listVehiclesFragment) { AppLauncher.controller.newIntent(link("vehicles")).get() }
        AppLauncher.controller.pause().stop().destroy()
        opens(R.id.listPaymentsFragment) { AppLauncher.start(tappedBrazePush("parkcolumbus://payments")) }
    }

    /** A Braze push with [link], as FCM hands it to the app and Braze shows it, tapped: the activity intent that Braze opens. */
    private fun tappedBrazePush(link: String): Intent {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildService(PMFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage.Builder("braze@fcm.googleapis.com")
            .setData(mapOf("_ab" to "true", "t" to "Your receipt", "a" to "See your payment methods", "uri" to link)).build())
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        AppLauncher.settle { notifications.allNotifications.isNotEmpty() }
        // The tap starts Braze's trampoline activity, which hands the opened push to Braze's receiver.
        AppLauncher.start(shadowOf(notifications.allNotifications.single().contentIntent).savedIntent)
        val application = shadowOf(app)
        AppLauncher.settle { application.peekNextStartedActivity()?.data?.toString() == link }
        // Handed over with the push source that ZoneActivity reads.
        return application.nextStartedActivity.also { assertEquals("Appboy", it.getStringExtra("source")) }
    }

    @Test
    fun chatFromMoreShowsTheSupportMenusFromTheStart() {
        val support = sdk.toMenus(sdk.openSupportFromMore(AppLauncher.launchSignedIn().application))
        AppLauncher.settle { "Parking sessions" in AppLauncher.visibleTexts(support) }
        assertTrue(AppLauncher.visibleTexts(support).contains("Parking sessions"))
    }

    /** Signs in and opens the design gallery from the developer options. */
    private fun openDesignGallery(): Activity {
        val activity = AppLauncher.launchSignedIn()
        val navController = AppLauncher.navController(activity)
        navController.navigate(R.id.devoptions_graph)
        AppLauncher.settle { navController.currentDestination?.id == R.id.developerOptionsFragment }
        (AppLauncher.shownFragment(activity) as DeveloperOptionsFragment).onClick(activity.getString(R.string.design_panel))
        AppLauncher.settle { navController.currentDestination?.id == R.id.designOverviewLayoutFragment }
        return activity
    }

    @Test
    fun theDesignGallerysComposeMessagesOpensItsScreen() {
        val activity = openDesignGallery()

        tapText(activity, "Compose Messages")
        AppLauncher.settle { AppLauncher.shownFragment(activity) is ComposeMessageLayoutsFragment }
        assertEquals(R.id.composeMessagesScreen, AppLauncher.navController(activity).currentDestination?.id)
    }

    @Test
    fun theDesignGallerysPaletteSpinnerStoresTheFirstPaletteAUserPicks() {
        EditableColorPaletteProvider.defaultAppColorPalette = AppColorPalette.PARKCOLUMBUS
        val activity = openDesignGallery()

        activity.findViewById<Spinner>(R.id.palette_spinner).setSelection(AppColorPalette.MITAVIK.ordinal)
        AppLauncher.settle { EditableColorPaletteProvider.defaultAppColorPalette == AppColorPalette.MITAVIK }
        assertEquals(AppColorPalette.MITAVIK, EditableColorPaletteProvider.defaultAppColorPalette)
    }

    @Test
    fun theSessionNotificationsFifteenMinutesExtendsTheSessionOnTheService() {
        val activity = AppLauncher.launchSignedIn()
        toMap(activity)
        val sessionId = runBlocking {
            api(activity).createActiveSession(NewParkingActiveRequest().apply {
                internalZoneCode = "7001"; durationInMinutes = 60; vehicleId = 501; selectedBillingMethodId = 701
            }).parkingActionId
        }
        val stop = { api(activity).getActiveSessions(1).execute().body()!!.actions!!.single { it.id == sessionId }.stopDateUtc.toInstant() }
        val before = stop()
        // The user's setting and the service's flag that show the persistent notification; the app shows it for its new session.
        activity.UserSharedPrefs.isPersistentNotificationsEnabled = true
        ConfigBehavior.setFeatureOverride(FeatureFlag.PERSISTENT_NOTIFICATIONS_ENABLED, true)
        ParkingNotificationService.startNotification(activity, sessionId, true)
        Robolectric.buildService(ParkingNotificationService::class.java, shadowOf(activity.application).nextStartedService).create().startCommand(0, 1)
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        AppLauncher.settle { notifications.allNotifications.any { !it.actions.isNullOrEmpty() } }
        val extend = notifications.allNotifications.flatMap { it.actions.orEmpty().toList() }.single { it.title.toString() == "15 mins" }

        // Android hands the tapped action's intent to the running app (its launcher activity is single-top).
        val tapped = shadowOf(extend.actionIntent).savedIntent
        assertEquals(ZoneActivity::class.java.name, activity.packageManager.resolveActivity(tapped, 0)?.activityInfo?.name)
        AppLauncher.controller.newIntent(tapped)
        // The Sessions tab opens with the 15 minutes chosen; the card's Extend applies them (a card that can also stop opens no picker by itself).
        AppLauncher.settle { activity.findViewById<View>(R.id.active_session_extend)?.isShown == true }
        activity.findViewById<View>(R.id.active_session_extend).performClick()
        AppLauncher.settle { stop() != before }
        assertEquals(before.plusSeconds(15 * 60), stop())
    }

    /** A garage session started from a scanned ticket: its notification's timer counts up from the session's start. */
    @Test
    fun aGarageSessionsNotificationCountsUpFromTheSessionsStart() {
        val activity = AppLauncher.launchSignedIn()
        api(activity).startParkingSession(OffstreetSessionStartRequest().apply { ticketCodeId = "CCG7201004812" }).execute()
        val sessionId = api(activity).getActiveSessions(1).execute().body()!!.actions!!.single { it.zone?.internalZoneCode == "7201" }.id
        activity.UserSharedPrefs.isPersistentNotificationsEnabled = true
        ConfigBehavior.setFeatureOverride(FeatureFlag.PERSISTENT_NOTIFICATIONS_ENABLED, true)
        val now = SystemClock.elapsedRealtime()
        ParkingNotificationService.startNotification(activity, sessionId, true)
        Robolectric.buildService(ParkingNotificationService::class.java, shadowOf(activity.application).nextStartedService).create().startCommand(0, 1)
        // The clock stands still (the main looper runs only what is due) while the service builds the notification.
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        repeat(1000) { if (notifications.getNotification(sessionId) == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        val timer = notifications.getNotification(sessionId).contentView.apply(activity, null).findViewById<Chronometer>(R.id.notification_timer)
        assertFalse(timer.isCountDown)
        assertTrue("base ${timer.base} is not before now $now", timer.base < now)
    }

    /** Sessions whose ids follow each other: ending the next one's notification keeps the delayed notification of the first. */
    @Test
    fun cancellingTheNextSessionsNotificationKeepsASessionsDelayedNotification() {
        val app = RuntimeEnvironment.getApplication()
        ParkingNotificationService.scheduleDelayedAction(app, 41, System.currentTimeMillis() + 60 * 60_000)
        ParkingNotificationService.cancelSessionNotification(app, 42)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        assertTrue(alarms.any { shadowOf(it.operation).savedIntent.getIntExtra("SESSION_ID", 0) == 41 })
    }

    @Test
    fun resumingWithARevokedRefreshTokenShowsTheLogoutSheetWhoseLogInSignsBackIn() {
        val activity = AppLauncher.launchSignedIn()
        toMap(activity)
        val config = DefaultApiServiceFactory.getNetworkConfigProvider(activity)
        // The refresh token is used up elsewhere, so the service no longer knows it; then the access token runs out.
        val auth = activity.getSharedPreferences("config.behavior", Context.MODE_PRIVATE).getString(StringField.URL_AUTH_API.key, null)
        (URL(auth + "connect/token").openConnection() as HttpURLConnection).run {
            doOutput = true
            outputStream.use { it.write("grant_type=refresh_token&client_id=app_password_cred&refresh_token=${config.refreshToken}".toByteArray()) }
            check(responseCode == 200) { "the refresh token was not taken: $responseCode" }
        }
        config.accessToken = config.accessToken!!.copy(expiration = 0)

        AppLauncher.controller.pause().resume()
        val navController = AppLauncher.navController(activity)
        AppLauncher.settle { navController.currentDestination?.id == R.id.logoutFragment }
        assertEquals(R.id.logoutFragment, navController.currentDestination?.id)
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("You have been signed out", sheet.findViewById<TextView>(R.id.header_text_view).text.toString())
        assertTrue(sheet.findViewById<TextView>(R.id.body_text_view).isShown)

        // The sheet's Log in opens the login form, which stays; signing in there leaves the auth graph with no sheet.
        sheet.findViewById<View>(R.id.sign_in_button).performClick()
        AppLauncher.settle { navController.currentDestination?.id == R.id.oAuthLoginFragment }
        assertEquals(R.id.oAuthLoginFragment, navController.currentDestination?.id)
        AppLauncher.logInOnTheForm(activity)
        AppLauncher.settle { navController.currentDestination?.parent?.id != R.id.auth_graph }
        assertEquals(R.id.parkFragment, navController.currentDestination?.id)
        assertTrue(config.isLoggedIn)
    }

    /** The sheet's Dismiss signs out; a rotation before the service answers still clears the device's saved data and starts the app afresh. */
    @Test
    fun aRotationBeforeTheLogoutAnswerStillClearsTheDevicesDataAndRestarts() {
        val activity = AppLauncher.launchSignedIn()
        val app = RuntimeEnvironment.getApplication()
        PmPreferences(activity).saveReminder(41, 15)
        AppLauncher.navController(activity).navigateToDirections(LogoutLinks.logout())
        AppLauncher.settle { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dismiss_button) != null }
        while (shadowOf(app).nextStartedActivity != null) Unit

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dismiss_button).performClick()
        AppLauncher.controller.recreate()
        AppLauncher.settle { PmPreferences(app).getReminderMinutes(41) == 0 }

        assertEquals(0, PmPreferences(app).getReminderMinutes(41))
        assertEquals(ZoneActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
