/*
 * Tests the Sessions tab of the signed-in app. Most tests start two sessions on the service, open
 * the tab, then act on the cards, the detail screen, the favourites flow, the history tab or the
 * notification service, and check both the screen and what the service reports. tapAt is used
 * where the view lying on top at a spot must take the touch; performClick is used elsewhere.
 * running reads the service's active list afresh on each call, and openExtendSheet retries around
 * the tab's conflated effects. Each test signs out afterwards so the next one launches fresh.
 */
package com.mitavik.android.client.fragment

import analytics.AnalyticsTracker
import analytics.CompositeTracker
import analytics.bootstrap.AnalyticsIdentity
import analytics.bootstrap.TrackableEvent
import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.mitavik.android.client.api.OffstreetSessionStartRequest
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import com.mitavik.android.features.sessions.active.ActiveSessionsState
import com.mitavik.android.features.sessions.active.ActiveSessionsViewModel
import com.mitavik.android.features.sessions.active.ActiveTabFragment
import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import com.mitavik.parkcolumbus.R
import io.mitavik.analytics.logging.AnalyticsLogType
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.notifications.ParkingNotificationService
import io.mitavik.utils.extensions.UserSharedPrefs
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import prefs.isPersistentNotificationsEnabled
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.AppLauncher
import start.AppRunner

/** A finger's tap at the middle of [view]'s place: it reaches whatever lies on top there. */
internal fun tapAt(activity: Activity, view: View) {
    // getLocationInWindow fills x and y of the view's top-left corner. Adding half the size gives
    // the centre: a 200×80 view at (40, 600) is touched at (140, 640).
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    // A DOWN then an UP at one point makes a click. They are sent to the decor view rather than to
    // [view], so whatever covers that point receives them.
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
    }
}

/** The Sessions tab, from the start, signed in as the stand-in's driver with two running sessions. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class SessionsTabTest {

    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    private fun api(activity: Activity) = DefaultApiServiceFactory.createPhxxService(activity).create(MitaVikInterface::class.java)

    /** The driver parks ABC1234 for 60 minutes and XYZ987 for 30 in zone 7001, then opens the Sessions tab. */
    private fun openSessionsWithTwoRunning(): Activity {
        val activity = AppLauncher.launchSignedIn()
        runBlocking {
            // Two sessions for vehicles 501 and 502 with billing method 701 are made before the
            // tab opens, so its first load lists both.
            api(activity).createActiveSession(NewParkingActiveRequest().apply { internalZoneCode = "7001"; durationInMinutes = 60; vehicleId = 501; selectedBillingMethodId = 701 })
            api(activity).createActiveSession(NewParkingActiveRequest().apply { internalZoneCode = "7001"; durationInMinutes = 30; vehicleId = 502; selectedBillingMethodId = 701 })
        }
        // Clicks the navigation item with this id, as a user would.
        activity.findViewById<View>(R.id.parkingSessionFragment).performClick()
        // Extend shows only on a loaded active card, so this waits for the list.
        AppLauncher.settle { AppLauncher.visibleTexts(activity).contains("Extend") }
        return activity
    }

    /**
     * Fresh from the service on each call; empty when the body or its actions are null.
     */
    private fun running(activity: Activity) = api(activity).getActiveSessions(1).execute().body()?.actions.orEmpty()

    /**
     * Taps the first card's Extend until the extension's sheet opens, at most three times. The tab's effects are
     * conflated: the preload sends the sheet's options and, 20 ms later, its loading's end, so a tab that did not run
     * in between gets only the end and opens nothing. It taps again only when the options were sent and no sheet opened.
     */
    private fun openExtendSheet(activity: Activity, cards: RecyclerView): Dialog? {
        // The ViewModel is scoped to the ActiveTabFragment that holds [cards], so this is the
        // effects flow that tab collects.
        val effects = ViewModelProvider(FragmentManager.findFragment<ActiveTabFragment>(cards))[ActiveSessionsViewModel::class.java].effects()
        // Only a dialog holding session_set_duration counts as the sheet, so another dialog is
        // ignored.
        fun sheet() = ShadowDialog.getLatestDialog()?.takeIf { it.findViewById<View>(R.id.session_set_duration) != null }
        repeat(3) {
            val sent = CopyOnWriteArrayList<Any?>()
            // Dispatchers.Unconfined starts collecting at once, so effects sent right after the
            // tap are recorded. The copy-on-write list can be read by the settle while it is
            // appended.
            val watch = CoroutineScope(Dispatchers.Unconfined).launch { effects.collect { sent += it } }
            // True when a Loading with isLoading false follows an ExtendSessionWithTimeAndOptions.
            // For example, [Extend…, Loading(false)] is true, but [Loading(false)] alone is false.
            val optionsSent = { sent.dropWhile { it !is ActiveSessionsState.ExtendSessionWithTimeAndOptions }.any { it is ActiveSessionsState.Loading && !it.isLoading } }
            tapAt(activity, cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.active_session_extend))
            AppLauncher.settle { sheet() != null || optionsSent() }
            // Each try's collector is cancelled before the next, so one try's effects never count
            // for another.
            watch.cancel()
            if (sheet() != null || !optionsSent()) return sheet()
        }
        return sheet()
    }

    @Test
    fun theSignedInDriverSeesNoSignInOffersAndTheNextTabOpens() {
        val activity = openSessionsWithTwoRunning()

        assertFalse(AppLauncher.visibleTexts(activity).any { it == "Create account" || it == "Login" })
        // With two sessions running, the test moves on to More and checks that it becomes the
        // current destination.
        activity.findViewById<View>(R.id.moreNavigationFragment).performClick()
        AppLauncher.settle { AppLauncher.visibleTexts(activity).contains("Vehicles") }
        assertEquals(R.id.moreNavigationFragment, AppLauncher.navController(activity).currentDestination?.id)
    }

    @Test
    fun theDetailButtonShowsTheCardsSession() {
        val activity = openSessionsWithTwoRunning()

        // findViewById returns the first detail button in the view tree; the texts awaited below
        // show which session's card that is.
        activity.findViewById<View>(R.id.view_active_session_detail).performClick()
        AppLauncher.settle { AppLauncher.visibleTexts(activity).contains("XYZ987") }

        assertEquals(R.id.parkingSessionDetailFragment, AppLauncher.navController(activity).currentDestination?.id)
        assertTrue(AppLauncher.visibleTexts(activity).containsAll(listOf("XYZ987", "Van", "High St & Gay St", "Favorites")))
        // The detail screen must also show no text that only spells its view's id.
        assertEquals(emptyList<String>(), ScreenViews.labelsFromIds(activity.window.decorView))
    }

    /** The detail's Favorites adds the session's zone (7001, taken off the favourites first) under a name that More lists; the tap is logged with the zone. */
    @Test
    fun theDetailsFavoritesAddsTheSessionsZoneUnderAName() {
        val activity = openSessionsWithTwoRunning()
        // The delete's response is not checked, so the test works whether or not 7001 was a
        // favourite. Afterwards the saved list is exactly the one zone.
        api(activity).deleteFavoriteZone("7001").execute()
        val logged = mutableListOf<TrackableEvent>()
        // The tracker records product events only; its other calls do nothing.
        CompositeTracker.addTracker(object : AnalyticsTracker() {
            override fun trackProduct(event: TrackableEvent) { logged += event }
            override fun sendEvent(type: AnalyticsLogType, event: AnalyticsIdentity, map: Map<String, *>?) {}
            override fun setUserEmail(key: String?, email: String) {}
            override fun trackScreen(screenKey: String, screenValue: String) {}
        })
        activity.findViewById<View>(R.id.view_active_session_detail).performClick()
        AppLauncher.settle { AppLauncher.visibleTexts(activity).contains("Favorites") }

        activity.findViewById<View>(R.id.active_session_detail_favorite_zone_large).performClick()
        AppLauncher.settle { activity.findViewById<View>(R.id.favorite_zone_nickname)?.isShown == true }
        // The Favorites tap must log this identifier with exactly the zone code as its properties.
        assertTrue(logged.any { it.identifier() == "activesessiondetail_select_favorite" && it.properties() == mapOf("internal_zone_code" to "7001") })
        assertTrue(AppLauncher.visibleTexts(activity).contains("High St & Gay St"))
        assertEquals("Nickname for this zone", activity.findViewById<EditText>(R.id.favorite_zone_nickname).hint?.toString())
        activity.findViewById<EditText>(R.id.favorite_zone_nickname).setText("Work")
        activity.findViewById<View>(R.id.favorite_save).performClick()
        AppLauncher.settle { AppLauncher.navController(activity).currentDestination?.id == R.id.parkingSessionDetailFragment }

        // The service holds one favourite, whose description is the nickname typed.
        assertEquals(listOf("Work"), api(activity).getFavoriteZones().execute().body()!!.favorites.map { it.description })
        activity.findViewById<View>(R.id.moreNavigationFragment).performClick()
        AppLauncher.settle { "Favorite zones" in AppLauncher.visibleTexts(activity) }
        tapText(activity, "Favorite zones")
        AppLauncher.settle { "Work" in AppLauncher.visibleTexts(activity) }
        assertTrue(AppLauncher.visibleTexts(activity).contains("Work"))
    }

    /** History, shown again after the app was away while the second session stopped, lists both stopped sessions. */
    @Test
    fun historyShownAgainAfterTheAppWasAwayListsASessionStoppedMeanwhile() {
        val activity = openSessionsWithTwoRunning()
        // Destructuring takes the first two listed sessions and fails if fewer are listed.
        val (first, second) = running(activity)
        fun stop(id: Int) = api(activity).stopActiveSession(id, id, 1, "").execute()
        // Row count of the history tab's list. It is 0 while that fragment is absent, has no view
        // or has no adapter, so the settles below can poll it safely.
        fun history() = AppLauncher.shownFragment(activity)!!.childFragmentManager.fragments.filterIsInstance<HistoryTabFragment>()
            .singleOrNull()?.takeIf { it.view != null }?.binding?.sessionRecycler?.adapter?.itemCount ?: 0
        stop(first.id)
        // History is the last tab.
        activity.findViewById<TabLayout>(R.id.parking_session_tab_layout).let { it.getTabAt(it.tabCount - 1)!!.select() }
        AppLauncher.settle { history() == 1 }

        // The second stop happens while the activity is paused. History reaching 2 after resume
        // therefore shows it reloaded when shown again.
        AppLauncher.controller.pause()
        stop(second.id)
        AppLauncher.controller.resume()
        AppLauncher.settle { history() == 2 }
        assertEquals(2, history())
    }

    /** On a phone's screen both cards show, so ABC1234's card stays bound through the reload that the extension brings. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun extendingAndStoppingShowTheServicesSessions() {
        val activity = openSessionsWithTwoRunning()
        // The session that ends first on the service.
        val first = running(activity).minByOrNull { it.stopDateUtc }!!

        val cards = activity.findViewById<RecyclerView>(R.id.active_recycler)
        // !! fails the test when three tries open no sheet; tapping session_set_duration applies
        // the extension.
        openExtendSheet(activity, cards)!!.findViewById<View>(R.id.session_set_duration).performClick()
        // Waits for the extended card's countdown to show 44.
        AppLauncher.settle { AppLauncher.visibleTexts(activity).contains("44") }

        // XYZ987's card counts down from the end time the service now gives (30 + 15 minutes).
        assertTrue(running(activity).first { it.id == first.id }.stopDateUtc.isAfter(first.stopDateUtc))
        assertTrue(AppLauncher.visibleTexts(activity).contains("44"))

        // ABC1234's card, unchanged by the reload, scrolls up into sight, stops and goes at once.
        cards.scrollBy(0, 300)
        AppLauncher.settle { true }
        // Stopping the card at position 1 must leave only the first session running on the service
        // and one card in the list.
        tapAt(activity, cards.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.active_session_stop))
        AppLauncher.settle { cards.adapter!!.itemCount == 1 }

        assertEquals(listOf(first.id), running(activity).map { it.id })
        assertEquals(1, cards.adapter!!.itemCount)
    }

    /** Stopping a session from its card removes the session's persistent notification. */
    @Test
    fun stoppingASessionRemovesItsPersistentNotification() {
        val activity = openSessionsWithTwoRunning()
        val first = running(activity).minByOrNull { it.stopDateUtc }!!
        // Persistent notifications are enabled both in the user's prefs and by a feature override
        // before the service is started.
        activity.UserSharedPrefs.isPersistentNotificationsEnabled = true
        ConfigBehavior.setFeatureOverride(FeatureFlag.PERSISTENT_NOTIFICATIONS_ENABLED, true)
        ParkingNotificationService.startNotification(activity, first.id, true)
        // The service is not run by starting it, so the started service is built, created and sent
        // its command by hand.
        Robolectric.buildService(ParkingNotificationService::class.java, shadowOf(activity.application).nextStartedService).create().startCommand(0, 1)
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        // The notification is looked up under the session's id.
        AppLauncher.settle { notifications.getNotification(first.id) != null }

        val cards = activity.findViewById<RecyclerView>(R.id.active_recycler)
        tapAt(activity, cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.active_session_stop))
        AppLauncher.settle { cards.adapter!!.itemCount == 1 }
        assertTrue(running(activity).none { it.id == first.id })
        // Stopping the session from its card must have cancelled the notification with that id.
        assertNull(notifications.getNotification(first.id))
    }

    /** A garage session's card counts up on a timer thread of its own; leaving the Sessions tab ends that thread. */
    @Test
    fun leavingTheSessionsTabStopsAGarageCardsTimer() {
        val activity = AppLauncher.launchSignedIn()
        // Starts an off-street session from a ticket code before the tab is opened.
        api(activity).startParkingSession(OffstreetSessionStartRequest().apply { ticketCodeId = "CCG7201004812" }).execute()
        // java.util.Timer names its threads "Timer-" and a number by default. This counts the live
        // ones, and the count taken before the tab opens is the baseline.
        fun timers() = Thread.getAllStackTraces().keys.count { it.isAlive && it.name.startsWith("Timer-") }
        val before = timers()
        activity.findViewById<View>(R.id.parkingSessionFragment).performClick()
        AppLauncher.settle { timers() > before }
        assertTrue(timers() > before)

        activity.findViewById<View>(R.id.moreNavigationFragment).performClick()
        // Leaving for More must bring the live timer threads back to the baseline.
        AppLauncher.settle { timers() == before }
        assertEquals(before, timers())
    }
}
