/*
 * Launches the app and walks it screen by screen: map, optional update, sign-in, vehicles,
 * payments, add-card and reserve. Each screen is checked once it settles. The steps depend on
 * their order, because the later screens need the sign-in done partway through. Signing out after
 * the test lets the next one launch fresh.
 */
package com.mitavik.android.client.fragment

import android.app.Activity
import android.widget.TextView
import androidx.core.os.bundleOf
import com.mitavik.parkcolumbus.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** Walked from the start, the screens show what their controls do, not their views' ids. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class ScreenTextsTest {

    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    /**
     * Navigates to [destination] and waits until [shown] is on screen so the new layout is in
     * place. It then scans the whole window, and the failure message names the destination's entry
     * so a failing screen can be told apart.
     */
    private fun open(activity: Activity, destination: Int, shown: Int, args: android.os.Bundle? = null) {
        AppLauncher.navController(activity).navigate(destination, args)
        AppLauncher.settle { activity.findViewById<android.view.View>(shown)?.isShown == true }
        assertEquals("at ${activity.resources.getResourceEntryName(destination)}", emptyList<String>(), ScreenViews.labelsFromIds(activity.window.decorView))
    }

    @Test
    fun mapSignInVehiclesPaymentsAndReserveShowNoLabelMadeFromAnId() {
        val activity = AppLauncher.launch()
        assertEquals(emptyList<String>(), ScreenViews.labelsFromIds(activity.window.decorView))
        open(activity, R.id.map_graph, R.id.map_layers_options)
        open(activity, R.id.optionalUpdateFragment, R.id.secondary_button)

        // The skip button must read the Login string; tapping it opens the form, whose
        // login_button the wait below looks for.
        open(activity, R.id.action_global_auth_graph, R.id.skip_button)
        assertEquals(activity.getString(R.string.Login), activity.findViewById<TextView>(R.id.skip_button).text.toString())
        activity.findViewById<android.view.View>(R.id.skip_button).performClick()
        AppLauncher.settle { activity.findViewById<android.view.View>(R.id.login_button)?.isShown == true }
        assertEquals(emptyList<String>(), ScreenViews.labelsFromIds(activity.window.decorView))
        AppLauncher.logInOnTheForm(activity)
        // Leaving oAuthLoginFragment marks sign-in done before the signed-in screens open.
        AppLauncher.settle { AppLauncher.navController(activity).currentDestination?.id != R.id.oAuthLoginFragment }

        open(activity, R.id.action_global_vehicle_graph, R.id.vehicles_recycler)
        open(activity, R.id.action_global_payment_graph, R.id.payments_recycler)
        open(activity, R.id.addPaymentCreditFragment, R.id.save_add_credit_card, bundleOf("cardStatus" to null, "paymentMode" to 0))
        open(activity, R.id.reserveFragment, R.id.list_button_layout)
    }
}
