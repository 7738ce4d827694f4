/*
 * Checks the preferred membership screen in the app, signed in, by navigating straight to its
 * destination. Each test waits until the sign-up button has a click listener, taps it, and checks
 * that the dialog shows its title and OK text. The second test also recreates the activity while
 * the dialog is open. It then requires a different, showing dialog instance with the same texts.
 */
package com.mitavik.android.client.fragment

import android.widget.TextView
import com.mitavik.parkcolumbus.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.AppLauncher
import start.AppRunner

/** The preferred membership screen, in the started app signed in against the services' stand-in. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class PreferredMembershipFragmentTest {

    /**
     * Runs after each test, pass or fail, so the next one starts from a signed-out app.
     */
    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    @Test
    fun theSignUpButtonOpensTheJoinDialog() {
        val activity = AppLauncher.launchSignedIn()
        AppLauncher.navController(activity).navigate(R.id.preferredMembershipFragment)
        val button = { activity.findViewById<TextView>(R.id.button_preferred_membership) }
        // A tap before the listener is attached would do nothing, so the test waits for the
        // listener rather than only for the view.
        AppLauncher.settle { button()?.hasOnClickListeners() == true }
        assertEquals(activity.getString(R.string.preferred_membership_sign_up), button().text.toString())

        button().performClick()
        // Robolectric's ShadowDialog keeps the most recently created dialog, which is the one the
        // tap opened.
        AppLauncher.settle { ShadowDialog.getLatestDialog()?.isShowing == true }

        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        // Both strings must appear somewhere among the dialog's texts, in any order.
        assertTrue(ScreenViews.texts(dialog).containsAll(listOf(activity.getString(R.string.mitavik_pro_dialog_title), activity.getString(R.string.mitavik_pro_dialog_ok))))
    }

    @Test
    fun theJoinDialogKeepsItsTextsWhenTheActivityIsRecreated() {
        val activity = AppLauncher.launchSignedIn()
        AppLauncher.navController(activity).navigate(R.id.preferredMembershipFragment)
        val button = { activity.findViewById<TextView>(R.id.button_preferred_membership) }
        AppLauncher.settle { button()?.hasOnClickListeners() == true }
        button().performClick()
        AppLauncher.settle { ShadowDialog.getLatestDialog()?.isShowing == true }

        // A rotation: the activity and its dialog fragment are made again from the saved state.
        val before = ShadowDialog.getLatestDialog()
        AppLauncher.controller.recreate()
        // The identity check (!==) refuses the dialog from before the recreation, so only the
        // rebuilt dialog, once showing, ends the wait.
        AppLauncher.settle { ShadowDialog.getLatestDialog().let { it !== before && it?.isShowing == true } }

        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(ScreenViews.texts(dialog).containsAll(listOf(activity.getString(R.string.mitavik_pro_dialog_title), activity.getString(R.string.mitavik_pro_dialog_ok))))
    }
}
