/*
 * Drives the More tab's screens in the started app, mostly signed in, and checks what they show
 * and save. The top-level tapText finds a shown TextView by its exact text, scrolling each
 * RecyclerView in turn until the text appears, then clicks its nearest ancestor that has a click
 * listener. openMore opens the More tab and waits for its menu before tapping a row. The tests
 * cover the verify-email banner with its flag off and on, its absence when signed out, the
 * notification options read and written back, and the Contact us email intent.
 */
package com.mitavik.android.client.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import com.mitavik.parkcolumbus.R
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.settings.account.networking.AccountSettingsUpdateRepo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preferences.PmPreferences
import start.AppLauncher
import start.AppRunner

/** Taps the shown view that reads [text] (its clickable row), scrolling the screen's lists to it as a user would. */
internal fun tapText(activity: Activity, text: String) {
    // Depth-first over the tree; a hidden view's whole subtree is skipped, and the first TextView
    // whose text equals exactly is returned.
    fun find(view: View): View? {
        if (!view.isShown) return null
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }
    // Collects every RecyclerView in tree order, without looking inside one for nested lists.
    fun lists(view: View): List<RecyclerView> =
        if (view is RecyclerView) listOf(view) else if (view is ViewGroup) (0 until view.childCount).flatMap { lists(view.getChildAt(it)) } else emptyList()
    // The text may already be on screen, in which case no list is scrolled.
    var found = find(activity.window.decorView)
    // Once the text is found, each remaining list's loop stops at its first position without
    // scrolling. A list with no adapter throws at adapter!!.
    for (list in lists(activity.window.decorView)) for (position in 0 until list.adapter!!.itemCount) {
        if (found != null) break
        list.scrollToPosition(position)
        // Waits until either the text shows or the row at this position is bound, so a position
        // whose row never holds the text does not hang the loop.
        AppLauncher.settle { find(activity.window.decorView) != null || list.findViewHolderForAdapterPosition(position) != null }
        found = find(activity.window.decorView)
    }
    // On failure the message lists the visible texts to help find the mismatch.
    var view: View? = found ?: error("\"$text\" is not on the screen: ${AppLauncher.visibleTexts(activity)}")
    // A row's label usually has no listener of its own, so the tap goes to the first ancestor that
    // has one; with none, view ends as null and the !! below throws.
    while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
    view!!.performClick()
}

/** The More tab's screens, from the start, signed in against the services' stand-in. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class MoreScreensTest {

    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    /**
     * "Vehicles" is taken as the sign that the More menu has been drawn.
     */
    private fun openMore(activity: Activity, row: String) {
        activity.findViewById<View>(R.id.moreNavigationFragment).performClick()
        AppLauncher.settle { AppLauncher.visibleTexts(activity).contains("Vehicles") }
        tapText(activity, row)
    }

    @Test
    fun theVerifyEmailBannerOpensVerificationForTheSignedInEmail() {
        val activity = AppLauncher.launchSignedIn()
        // The driver changes the account's email (as Account settings does), which leaves it unverified and becomes the stored user name.
        runBlocking { AccountSettingsUpdateRepo.initWithContext(activity).updateEmailAddress("new.driver@example.com").collect {} }
        // With the verification flag off, More shows no banner.
        ConfigBehavior.setFeatureOverride(FeatureFlag.EXISTING_USER_EMAIL_VERIFICATION_ENABLED, false)
        // More is first shown with the flag off, to check that the banner stays hidden.
        activity.findViewById<View>(R.id.moreNavigationFragment).performClick()
        AppLauncher.settle { AppLauncher.visibleTexts(activity).contains("Vehicles") }
        assertFalse(activity.findViewById<View>(R.id.email_verify_alert).isShown)
        ConfigBehavior.setFeatureOverride(FeatureFlag.EXISTING_USER_EMAIL_VERIFICATION_ENABLED, true)
        // Leaving the tab and coming back shows More again, now with the flag on.
        activity.findViewById<View>(R.id.parkingSessionFragment).performClick()
        AppLauncher.settle { AppLauncher.navController(activity).currentDestination?.id != R.id.moreNavigationFragment }
        activity.findViewById<View>(R.id.moreNavigationFragment).performClick()
        AppLauncher.settle { activity.findViewById<View>(R.id.email_verify_alert)?.isShown == true }

        assertTrue(AppLauncher.visibleTexts(activity).contains("Your email is not verified yet."))
        tapText(activity, "Verify email")
        val navController = AppLauncher.navController(activity)
        AppLauncher.settle { navController.currentDestination?.id == R.id.emailVerificationFragment }

        assertEquals(R.id.emailVerificationFragment, navController.currentDestination?.id)
        // The verification screen is handed the address set above, not the sign-in email.
        assertEquals("new.driver@example.com", navController.currentBackStackEntry?.arguments?.getString("email"))
    }

    @Test
    fun signedOutMoreShowsNoVerifyEmailBanner() {
        val activity = AppLauncher.launch()
        activity.findViewById<View>(R.id.moreNavigationFragment).performClick()
        // Signed out, More shows its registration view instead of the account menu.
        AppLauncher.settle { activity.findViewById<View>(R.id.registration_view)?.isShown == true }

        assertFalse(activity.findViewById<View>(R.id.email_verify_alert).isShown)
        assertFalse(AppLauncher.visibleTexts(activity).contains("Verify email"))
    }

    @Test
    fun notificationSettingsShowAndSaveTheServicesOptions() {
        val activity = AppLauncher.launchSignedIn()
        openMore(activity, "Notifications")
        // The 15-minute text-message box turning checked is the sign that the account's settings
        // have loaded.
        AppLauncher.settle { activity.findViewById<android.widget.CompoundButton>(R.id.notifications_sms_15minutes)?.isChecked == true }

        // The stand-in's driver gets session-start and receipt emails and the 15-minute text message.
        val checked = listOf(R.id.session_start, R.id.receipt, R.id.notifications_sms_15minutes, R.id.fifteen_remaining, R.id.notifications_sms_session_end)
            .map { activity.findViewById<android.widget.CompoundButton>(it).isChecked }
        // The values follow the order of the ids above: session start, receipt, SMS at 15 minutes,
        // email at 15 minutes, SMS at session end.
        assertEquals(listOf(true, true, true, false, false), checked)
        assertTrue(AppLauncher.visibleTexts(activity).containsAll(listOf("Email", "Text messages (SMS)")))
        assertFalse(activity.findViewById<View>(R.id.persistent_notifications_switch).isShown)
        // Each reminder choice is a number of minutes: the last one too.
        val amounts = activity.findViewById<Spinner>(R.id.time_remaining_amount)
        // The last entry of the spinner must store 30 minutes in the preferences.
        amounts.setSelection(amounts.count - 1)
        AppLauncher.settle { PmPreferences(activity).timeRemainingReminderAmount == 30 }
        assertEquals(30, PmPreferences(activity).timeRemainingReminderAmount)
        activity.findViewById<View>(R.id.fifteen_remaining).performClick()
        // A separate API client reads the reminders back from the service, to check that the tap
        // on fifteen_remaining was saved there.
        val api = DefaultApiServiceFactory.createPhxxService(activity).create(MitaVikInterface::class.java)
        AppLauncher.settle { api.getReminders().execute().body()!!.isFifteenMinutesRemainingEmail }
        assertTrue(api.getReminders().execute().body()!!.isFifteenMinutesRemainingEmail)
    }

    @Test
    fun contactUsEmailsMemberServicesWithTheSignedInUser() {
        val activity = AppLauncher.launchSignedIn()
        openMore(activity, "Contact us")
        AppLauncher.settle { AppLauncher.visibleTexts(activity).contains("Email member services") }

        tapText(activity, "Email member services")
        // Robolectric records the intent the activity started, so the email is checked without any
        // mail app.
        val email = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, email.action)
        // The subject is "PM v" plus some version text, then " Feedback".
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT)!!.matches(Regex("PM v.+ Feedback")))
        // The body opens with two empty lines, then the signed-in user's email on its own line.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("\n\ndriver@example.com\n"))
    }

}
