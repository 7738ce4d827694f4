package start

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import backend.LocalBackend
import com.mitavik.parkcolumbus.R
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.repo.user.UserRepo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration

/**
 * Starts the program as Android does: Robolectric has already created the manifest's application
 * (MitaVikApplication); the launcher intent that the package manager resolves from the manifest
 * starts its activity, with the app's own settings pointed at the services' stand-in (started
 * in-process). Then the main thread runs until the splash has routed.
 */
object AppLauncher {
    /** The last started activity's controller, to pause, resume or hand it a new intent as Android does. */
    lateinit var controller: ActivityController<out Activity>
        private set

    /** The stand-in of the last launch: the next launch stops it, as a server left running keeps its threads and sockets. */
    private var backend: LocalBackend? = null

    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        backend?.stop()
        backend = LocalBackend.start(0).apply { pointApp(app) }
        connectNetwork(app)
        return restart()
    }

    /** The app is started again from its launcher, as a user opens it, and shown once past its splash. */
    fun restart(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no launcher activity")
        val activity = start(intent)
        settle { navController(activity).currentDestination?.id.let { it != null && it != R.id.splashFragment } }
        return activity
    }

    /** Starts the activity that the package manager resolves for [intent] from the manifest. */
    fun start(intent: Intent): Activity {
        val app = RuntimeEnvironment.getApplication()
        val name = app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name ?: error("no activity of the manifest takes $intent")
        controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), intent).setup()
        return controller.get()
    }

    /** A device that a user parks with is online: its connected active network has internet capability. */
    private fun connectNetwork(app: Context) {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /** The seed's driver signs in through the app's own login flow; true when the service took [password]. */
    fun signIn(activity: Activity, password: String = "Park2go!"): Boolean =
        runBlocking { UserRepo.create(activity).credentialOAuthLoginFlow("driver@example.com", password).first { it.hasValue() || it.hasError() || it.hasException() } }.hasValue()

    /** The seed's driver fills in the login form that shows and taps Log in, as a user does. */
    fun logInOnTheForm(activity: Activity) {
        activity.findViewById<TextView>(R.id.email_textinputedittext).text = "driver@example.com"
        activity.findViewById<TextView>(R.id.password_textinputedittext).text = "Park2go!"
        activity.findViewById<View>(R.id.login_button).performClick()
    }

    /** [launch], then the seed's driver signs in. */
    fun launchSignedIn(): Activity {
        val activity = launch()
        check(signIn(activity)) { "the driver could not sign in" }
        return activity
    }

    /** The sign-in lives in the api factory's singletons, which outlast a test in a shared sandbox. */
    fun signOut() { DefaultApiServiceFactory.getNetworkConfigProvider(RuntimeEnvironment.getApplication()).logout() }

    fun navController(activity: Activity): NavController =
        Navigation.findNavController(activity, R.id.nav_host_fragment)

    /** The fragment of the screen that the nav host shows. */
    fun shownFragment(activity: Activity): Fragment? =
        (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment

    /** Runs the main looper (frames included) while background work finishes, until [done] or 30 s. */
    fun settle(done: () -> Boolean) {
        val main = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end && !done()) {
            main.idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        repeat(20) {
            main.idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** The texts a user sees: every shown TextView's text, top to bottom. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && !view.text.isNullOrBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }

    /**
     * Every node of the Compose screens in the activity's window, laid out as a device's next frame
     * would: a Compose view measures changed content when it draws, and Robolectric's frames draw nothing.
     * Then the main looper runs what that layout scheduled, as a device's would: a layout that writes state
     * (a scroll position) has Compose's one UI dispatcher, shared by every test in the process, post its
     * dispatch there; left pending when a test ends, Robolectric's reset drops it and no later test's
     * Compose effects run.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    fun composeNodes(activity: Activity): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        fun nodes(view: View): List<SemanticsNode> =
            (if (view is RootForTest) all(view.apply { measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode) else emptyList()) +
                ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { nodes(g.getChildAt(it)) } } ?: emptyList())
        return nodes(activity.window.decorView).also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The texts that the Compose screens in the activity's window show. */
    fun composedTexts(activity: Activity): List<String> =
        composeNodes(activity).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Draws the window with Robolectric's native graphics into a PNG. */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
