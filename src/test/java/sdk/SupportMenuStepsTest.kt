package sdk

import android.widget.EditText
import backend.LocalBackend
import co.lorbemex.android.EmailFragment
import co.lorbemex.android.R
import co.lorbemex.android.Ujet
import co.lorbemex.android.UjetStartOptions
import co.lorbemex.android.activity.UjetActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppRunner

/**
 * Steps of the support screens between the menu and a channel, against the services' stand-in.
 */
@RunWith(AppRunner::class)
// A sandbox of its own: the SDK keeps its API client, company and menus in statics.
@Config(instrumentedPackages = ["sdk", "sdk.menu"])
class SupportMenuStepsTest {

    /** The email form, opened without an address, fills in the signed-in end user's; the name the app generated is not offered. */
    @Test
    fun theEmailFormFillsInTheEndUsersEmail() {
        val app = RuntimeEnvironment.getApplication()
        val backend = LocalBackend.start(0)
        try {
            backend.pointApp(app)
            signIn(app)
            Ujet.start(UjetStartOptions.Builder().setSkipSplashEnabled(false).build())
            val activity = Robolectric.buildActivity(UjetActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            val email = EmailFragment()
            activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, email, "EmailFragment").commitNow()
            val address = email.requireView().findViewById<EditText>(R.id.email_edit_text)
            idleUntil { address.text.isNotEmpty() }
            assertEquals("driver@example.com", address.text.toString())
            assertEquals("", email.requireView().findViewById<EditText>(R.id.name_edit_text).text.toString())
        } finally {
            backend.stop()
        }
    }
}
