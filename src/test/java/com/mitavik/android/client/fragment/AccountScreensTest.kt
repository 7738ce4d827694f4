/*
 * Drives account screens in the launched, signed-in app. Each test navigates straight to a graph
 * or destination and waits with AppLauncher.settle until a predicate over the screen or stored
 * data holds, then asserts. Lists are checked by their visible texts. Saved vehicles and the phone
 * number are read back through their repositories, so a test passes only once the data is stored,
 * not merely typed.
 */
package com.mitavik.android.client.fragment

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.mitavik.parkcolumbus.R
import io.mitavik.repo.user.UserRepo
import io.mitavik.repo.vehicles.VehicleInjectorUtils
import io.mitavik.settings.account.ui.password.openAccountSetting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import start.AppLauncher
import start.AppRunner

/** Account screens reached from More, in the started app, signed in against the services' stand-in. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class AccountScreensTest {

    /**
     * Runs after every test, so the next test's launchSignedIn does not inherit this test's
     * session.
     */
    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    @Test
    fun vehicleGraphListsTheAccountsVehicles() {
        val activity = AppLauncher.launchSignedIn()
        AppLauncher.navController(activity).navigate(R.id.vehicle_graph)
        // Polling for one plate lets the list load before all four texts are checked at once.
        AppLauncher.settle { AppLauncher.visibleTexts(activity).contains("XYZ987") }

        val texts = AppLauncher.visibleTexts(activity)
        assertTrue(texts.containsAll(listOf("ABC1234", "Blue sedan", "XYZ987", "Van")))
    }

    /** On a US device, a plate added under the Canada toggle is saved as a Canadian plate. */
    @Test
    @Config(qualifiers = "en-rUS")
    fun aPlateAddedUnderTheCanadaToggleIsSavedAsCanadian() {
        // The en-rUS qualifier sets a US locale, so only the Canada toggle can make the saved
        // country CA.
        val activity = AppLauncher.launchSignedIn()
        AppLauncher.navController(activity).navigate(R.id.vehicle_graph)
        AppLauncher.settle { AppLauncher.visibleTexts(activity).contains("Add vehicle") }
        ScreenViews.tappable(activity.window.decorView, "Add vehicle").performClick()
        AppLauncher.settle { activity.findViewById<View>(R.id.license_plate)?.isShown == true }
        // Tapped before the pick, so that ON:Ontario is chosen from the list this toggle switches
        // to.
        activity.findViewById<View>(R.id.stateprovince_toggle2).performClick()
        activity.findViewById<TextView>(R.id.license_plate).text = "CAN123"
        ScreenViews.pick(activity.findViewById(R.id.state_complete), "ON:Ontario")
        activity.findViewById<View>(R.id.save).performClick()

        // Reads the vehicles back on the IO dispatcher and yields null until one with plate CAN123
        // exists, so the wait ends only after the save.
        val saved = { runBlocking(Dispatchers.IO) { VehicleInjectorUtils.getVehicleRepo(activity).fetchVehicles() }.success.orEmpty().firstOrNull { it.vrn == "CAN123" } }
        AppLauncher.settle { saved() != null }
        assertEquals("CA", saved()?.country)
    }

    @Test
    fun paymentGraphListsTheAccountsCard() {
        val activity = AppLauncher.launchSignedIn()
        AppLauncher.navController(activity).navigate(R.id.payment_graph)
        // The card is matched by its last four digits anywhere in a row's text.
        AppLauncher.settle { AppLauncher.visibleTexts(activity).any { "4242" in it } }

        assertTrue(AppLauncher.visibleTexts(activity).any { "4242" in it })
    }

    /** An expiry pasted whole, with a two-digit year already past, is marked invalid on the add-card form. */
    @Test
    fun aPastedExpiryWithAPastTwoDigitYearIsMarkedInvalid() {
        val activity = AppLauncher.launchSignedIn()
        // The global action enters the payment graph before its add-card destination is opened
        // with its arguments.
        AppLauncher.navController(activity).navigate(R.id.action_global_payment_graph)
        AppLauncher.navController(activity).navigate(R.id.addPaymentCreditFragment, bundleOf("cardStatus" to null, "paymentMode" to 0))
        AppLauncher.settle { activity.findViewById<View>(R.id.expiration_date)?.isShown == true }
        // Setting the whole text at once stands in for the paste; 01/21 must raise the layout's
        // invalid-date error.
        activity.findViewById<TextView>(R.id.expiration_date).text = "01/21"

        val layout = activity.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.text_input_layout_expiration)
        assertEquals(activity.getString(R.string.enter_valid_date), layout.error?.toString())
    }

    @Test
    fun aPhoneNumberThatIsNotTenDigitsIsRefusedAndAValidOneIsSaved() {
        val activity = AppLauncher.launchSignedIn()
        openAccountSetting(activity, "updatePhone", R.id.phone_number_input)
        val phone = activity.findViewById<TextView>(R.id.phone_number_input)
        val password = activity.findViewById<TextView>(R.id.password_input)
        assertEquals(listOf("Phone number", "Password"), listOf(phone.hint.toString(), password.hint.toString()))
        // Asks for a forced refresh on each call, so the number is read again rather than kept
        // from an earlier read.
        fun saved() = runBlocking(Dispatchers.IO) { UserRepo.create(activity).getUserAsync(forceRefresh = true).mobileNumber }
        // Fills both fields, taps submit and waits until done holds; the password is entered again
        // each time.
        fun submit(number: String, done: () -> Boolean) {
            phone.text = number
            password.text = "Park2go!"
            activity.findViewById<View>(R.id.submit_button).performClick()
            AppLauncher.settle(done)
        }

        // An empty number and a five-digit one are each refused. Resetting first means the wait
        // sees only this submit's toast.
        for (number in listOf("", "12345")) {
            ShadowToast.reset()
            submit(number) { ShadowToast.shownToastCount() > 0 }
            assertEquals("Enter a 10-digit phone number", ShadowToast.getTextOfLatestToast())
        }
        // The refused submits left the account's earlier number in place.
        assertEquals("6145550100", saved())
        // A formatted number is accepted; leaving the update screen marks the save, and the stored
        // number keeps only its ten digits.
        submit("(555) 123-4567") { AppLauncher.navController(activity).currentDestination?.id != R.id.updatePhoneNumberFragment }
        assertEquals("5551234567", saved())
    }
}
