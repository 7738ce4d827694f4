/*
 * Fills the prepaid wallet form with a name, an address, a state and a reload amount picked from
 * the drop-down, then saves it. It then reads the saved payment methods back through the payment
 * repository to check that the reload equals the picked amount. The screen is reached through the
 * payment graph, and the fields are filled only once the amount field is shown.
 */
package com.mitavik.android.client.fragment.payments

import android.widget.AutoCompleteTextView
import android.widget.EditText
import com.mitavik.android.client.fragment.ScreenViews
import com.mitavik.parkcolumbus.R
import io.mitavik.repo.payments.PaymentRepoFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** The prepaid wallet form, in the started app signed in against the services' stand-in. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class AddPaymentWalletFragmentTest {

    @After
    fun signOut() {
        // Runs after each test, so the next launch does not reuse this test's signed-in state.
        AppLauncher.signOut()
    }

    @Test
    fun anAmountPickedFromTheDropDownBecomesTheWalletsReload() {
        val activity = AppLauncher.launchSignedIn()
        AppLauncher.navController(activity).navigate(R.id.action_global_payment_graph)
        AppLauncher.navController(activity).navigate(R.id.addPaymentWalletFragment)
        // The ?. lets the poll pass over a moment when the field does not exist yet. Filling
        // starts only after the form is on screen.
        AppLauncher.settle { activity.findViewById<android.view.View>(R.id.load_amount)?.isShown == true }
        mapOf(R.id.wallet_first_name to "Dana", R.id.wallet_last_name to "Driver", R.id.wallet_address1 to "100 E Broad St",
            R.id.wallet_city to "Columbus", R.id.wallet_zip to "43215").forEach { (id, text) -> activity.findViewById<EditText>(id).setText(text) }
        ScreenViews.pick(activity.findViewById<AutoCompleteTextView>(R.id.wallet_state), "OH:Ohio")
        ScreenViews.pick(activity.findViewById<AutoCompleteTextView>(R.id.load_amount), "50")

        activity.findViewById<android.view.View>(R.id.save).performClick()
        // Each call fetches the methods again with runBlocking. firstNotNullOf takes the first
        // method that has a wallet and throws if none has one. Comparing as doubles treats 50 and
        // 50.00 as equal.
        val wallet = { runBlocking { PaymentRepoFactory.createPaymentRepo(activity).getPaymentMethods() }.success!!.firstNotNullOf { it.wallet } }
        AppLauncher.settle { wallet().replenishmentAmount?.toDouble() == 50.0 }

        assertEquals(50.0, wallet().replenishmentAmount!!.toDouble(), 0.0)
    }
}
