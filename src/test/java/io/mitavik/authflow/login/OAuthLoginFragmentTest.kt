/*
 * Drives OAuthLoginFragment on a bare FragmentActivity. signInScreen points the app at a
 * LocalBackend and adds the fragment with commitNow. The tests then type into the binding's
 * fields, click login and poll the main looper until the destination or the error banner changes.
 * The NavHostController set on the fragment's view uses navigators that only keep the back stack.
 * The last test calls saveUserCredentialsIfModified directly, with an identity manager that
 * records each saved email.
 */
package io.mitavik.authflow.login

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import app.auth.state.AuthState
import app.auth.state.Outcome
import backend.LocalBackend
import com.mitavik.parkcolumbus.R
import io.mitavik.database.mitavik.MitavikDB
import io.mitavik.identity.managers.google.OneTapSignInHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Sign-in screen: email and password typed into the form sign the driver in and leave the auth graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OAuthLoginFragmentTest {

    /** Keeps the back stack of the navigation graph, shows nothing. */
    @Navigator.Name("fragment")
    private open class StackNavigator : Navigator<NavDestination>() {
        /**
         * Plain NavDestination objects, so no fragment is created when the controller navigates.
         */
        override fun createDestination() = NavDestination(this)
    }

    @Navigator.Name("dialog")
    private class DialogStackNavigator : StackNavigator()

    /** The sign-in screen on an activity of its own, against the stand-in at [backend]. */
    private fun signInScreen(backend: LocalBackend): OAuthLoginFragment {
        /**
         * Runs before the fragment exists, so the app's network calls go to this backend.
         */
        backend.pointApp(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        /**
         * The theme is set before create, so it applies when the fragment's layout inflates.
         */
        controller.get().setTheme(R.style.AppTheme)
        // Visible, so its views are attached to a window.
        val activity = controller.create().start().resume().visible().get()
        val fragment = OAuthLoginFragment().apply { arguments = Bundle() }
        /**
         * commitNow creates the fragment's view before returning, so the binding can be used at
         * once.
         */
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun typedCredentialsSignInAndPopTheAuthGraph() {
        val context = RuntimeEnvironment.getApplication()
        val backend = LocalBackend.start(0)
        try {
            val fragment = signInScreen(backend)
            // Entering the auth graph and then the sign-in destination puts the auth graph on the
            // back stack, which a successful sign-in is expected to leave.
            val nav = NavHostController(context).apply {
                navigatorProvider.addNavigator(StackNavigator())
                navigatorProvider.addNavigator(DialogStackNavigator())
                setGraph(R.xml.nav_graph)
                navigate(R.id.action_global_auth_graph)
                navigate(R.id.action_to_oauthloginFragment)
            }
            // The fragment's view has no NavHost ancestor, so the controller is set on the view
            // for Navigation lookups from it to find.
            Navigation.setViewNavController(fragment.requireView(), nav)
            ShadowLooper.idleMainLooper()

            fragment.binding.emailTextinputedittext.setText("driver@example.com")
            fragment.binding.passwordTextinputedittext.setText("Park2go!")
            fragment.binding.loginButton.performClick()
            // Sign-in completes off the main thread. The loop polls for up to 30 s, sleeping 50 ms
            // and then running what was posted to the main looper, until the destination changes.
            val deadline = System.currentTimeMillis() + 30_000
            while (nav.currentDestination?.id == R.id.oAuthLoginFragment && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                ShadowLooper.idleMainLooper()
            }

            // Leaving the auth graph lands on the splash.
            assertEquals(R.id.splashFragment, nav.currentDestination?.id)
            // Reads the stored user with id 1001 on Dispatchers.IO, off the main thread.
            val stored = runBlocking(Dispatchers.IO) { MitavikDB.getInstance(context).userDao().findUserById(1001) }
            assertEquals("driver@example.com", stored?.email)
        } finally {
            // Stopped in finally, so a failing assertion does not leave the backend running.
            backend.stop()
        }
    }

    /** A wrong password shows the sign-in error in the banner that was taken off the screen and put back. */
    @Test
    fun aWrongPasswordShowsItsErrorInABannerAttachedAgain() {
        val backend = LocalBackend.start(0)
        try {
            val fragment = signInScreen(backend)
            ShadowLooper.idleMainLooper()
            val banner = fragment.binding.errorMessageView
            // The banner is removed and added back at the same index, keeping its place; the error
            // must still reach the reattached view.
            val parent = banner.parent as ViewGroup
            val index = parent.indexOfChild(banner)
            parent.removeViewAt(index)
            parent.addView(banner, index)

            fragment.binding.emailTextinputedittext.setText("driver@example.com")
            fragment.binding.passwordTextinputedittext.setText("Wrong2go!")
            fragment.binding.loginButton.performClick()
            val title = banner.findViewById<TextView>(R.id.title)
            val deadline = System.currentTimeMillis() + 30_000
            // Polls as in the test above until the banner's title has text or 30 s pass.
            while (title.text.isBlank() && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                ShadowLooper.idleMainLooper()
            }

            assertEquals("Sign-in failed", title.text.toString())
            assertEquals("Check your email and password.", banner.findViewById<TextView>(R.id.message).text.toString())
        } finally {
            backend.stop()
        }
    }

    /** Sign-in saves credentials that differ from the ones the prompt filled in, and does not save the same ones again. */
    @Test
    fun changedCredentialsAreSavedAndUnchangedOnesAreNot() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        // setup() takes the activity through create, start, resume and visible in one call.
        val activity = controller.setup().get()
        val fragment = OAuthLoginFragment().apply { arguments = Bundle() }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val saved = mutableListOf<String>()
        // Replaces the identity manager so each save records its email and reports Declined
        // instead of prompting.
        fragment.googleIdentityManager = object : OneTapSignInHandler {
            override val authState = MutableStateFlow<AuthState>(AuthState.Initial)
            private val saveState = MutableStateFlow<Outcome?>(null)
            override fun getSaveState() = saveState
            override fun requestUserCredentials(activity: Activity) {}
            override suspend fun saveCredentials(activity: Activity, email: String, password: String) {
                saved += email
                saveState.value = Outcome.Declined
            }
            override suspend fun onUsernameSuggested(username: String) {}
            override suspend fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
        }

        runBlocking {
            // Here the email differs from the prefilled one, so it is saved; the second call
            // passes identical pairs and saves nothing.
            fragment.saveUserCredentialsIfModified("driver@example.com", "Park2go!", "old@example.com", "Park2go!") {}
            fragment.saveUserCredentialsIfModified("old@example.com", "Park2go!", "old@example.com", "Park2go!") {}
        }

        // Exactly one save, from the first call.
        assertEquals(listOf("driver@example.com"), saved)
    }
}
