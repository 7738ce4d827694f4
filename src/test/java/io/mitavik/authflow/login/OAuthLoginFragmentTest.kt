package io.mitavik.authflow.login

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import backend.LocalBackend
import com.mitavik.parkcolumbus.R
import io.mitavik.database.mitavik.MitavikDB
import kotlinx.coroutines.Dispatchers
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
        override fun createDestination() = NavDestination(this)
    }

    @Navigator.Name("dialog")
    private class DialogStackNavigator : StackNavigator()

    @Test
    fun typedCredentialsSignInAndPopTheAuthGraph() {
        val context = RuntimeEnvironment.getApplication()
        val backend = LocalBackend.start(0)
        try {
            backend.pointApp(context)
            val controller = Robolectric.buildActivity(FragmentActivity::class.java)
            controller.get().setTheme(R.style.AppTheme)
            val activity = controller.create().start().resume().get()
            val nav = NavHostController(context).apply {
                navigatorProvider.addNavigator(StackNavigator())
                navigatorProvider.addNavigator(DialogStackNavigator())
                setGraph(R.xml.nav_graph)
                navigate(R.id.action_global_auth_graph)
                navigate(R.id.action_to_oauthloginFragment)
            }
            val fragment = OAuthLoginFragment().apply { arguments = Bundle() }
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            Navigation.setViewNavController(fragment.requireView(), nav)
            ShadowLooper.idleMainLooper()

            fragment.binding.emailTextinputedittext.setText("driver@example.com")
            fragment.binding.passwordTextinputedittext.setText("Park2go!")
            fragment.binding.loginButton.performClick()
            val deadline = System.currentTimeMillis() + 30_000
            while (nav.currentDestination?.id == R.id.oAuthLoginFragment && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                ShadowLooper.idleMainLooper()
            }

            assertEquals(R.id.splashFragment, nav.currentDestination?.id)
            val stored = runBlocking(Dispatchers.IO) { MitavikDB.getInstance(context).userDao().findUserById(1001) }
            assertEquals("driver@example.com", stored?.email)
        } finally {
            backend.stop()
        }
    }
}
