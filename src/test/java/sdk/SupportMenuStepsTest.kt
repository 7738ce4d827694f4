package sdk

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import backend.LocalBackend
import backend.ParkingService.Companion.int
import com.google.gson.JsonParser
import co.lorbemex.android.DateUtils
import co.lorbemex.android.EmailFragment
import co.lorbemex.android.LoadingStateFragment
import co.lorbemex.android.R
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.service.UjetChatService
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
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
        val app = signedInTo(backend)
        val activity = openSupport(app)
        val email = EmailFragment()
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, email, "EmailFragment").commitNow()
        val address = email.requireView().findViewById<EditText>(R.id.email_edit_text)
        idleUntil { address.text.isNotEmpty() }
        assertEquals("driver@example.com", address.text.toString())
        assertEquals("", email.requireView().findViewById<EditText>(R.id.name_edit_text).text.toString())
    }

    /** While the root menu offers no email, the company takes none: the email form's Send stays off, however complete the form. */
    @Test
    fun theEmailFormCantSendWhileTheRootMenuOffersNoEmail() {
        withRootChannels("{}") {
            val activity = openSupport(signedInTo(backend))
            val email = EmailFragment()
            activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, email, "EmailFragment").commitNow()
            val address = email.requireView().findViewById<EditText>(R.id.email_edit_text)
            idleUntil { address.text.isNotEmpty() }
            email.requireView().findViewById<EditText>(R.id.message_edit_text).setText("My session was charged twice.")
            val settled = System.currentTimeMillis() + 2_000
            idleUntil { System.currentTimeMillis() > settled }
            assertEquals(false, email.requireView().findViewById<View>(R.id.send_button).isEnabled)
        }
    }

    /**
     * The loading screen opened again on the chat topic the menu cache remembers: while the company's
     * queue reports the chat closed after hours it shows the after-hours text and starts no chat;
     * once open, it starts the chat.
     */
    @Test
    fun aChatClosedAfterHoursShowsTheAfterHoursTextInstead() {
        val app = signedInTo(backend)
        val activity = openSupport(app)
        ServiceLocator.getMenuManager(app).localSource.reportError(111, null)
        val chat = chatOfTopic111()

        synchronized(backend.service) { chat.addProperty("deflected", true); chat.addProperty("deflected_reason", "after_hours") }
        openLoadingScreen(activity, "channel_type" to "ChannelChat")
        fun shown() = activity.supportFragmentManager.fragments.map { it.tag } + listOfNotNull(shadowOf(app).peekNextStartedService()?.component?.className)
        idleUntil { activity.supportFragmentManager.findFragmentByTag("MessageFragment")?.view != null || shown().size > 1 }
        assertEquals(listOf("MessageFragment"), shown())
        val message = activity.supportFragmentManager.findFragmentByTag("MessageFragment")!!.requireView().findViewById<TextView>(R.id.message)
        assertEquals("Our team is available 8am to 8pm Eastern, every day.", message.text.toString())

        synchronized(backend.service) { chat.addProperty("deflected", false) }
        openLoadingScreen(activity, "channel_type" to "ChannelChat")
        assertTheChatStarts(app)
    }

    /**
     * The loading screen of a call on the topic the menu cache remembers shows the call's estimated wait, as the
     * services' stand-in counts it (a queue of its signed-in devices).
     */
    @Test
    fun theCallLoadingScreenShowsTheEstimatedWait() {
        val app = signedInTo(backend)
        val activity = openSupport(app)
        ServiceLocator.getMenuManager(app).localSource.reportError(11, null)
        val loading = openLoadingScreen(activity, "channel_type" to "ChannelCall")
        val title = loading.requireView().findViewById<TextView>(R.id.title)
        idleUntil { title.text.startsWith("Estimated") }
        val devices = synchronized(backend.service) { backend.service.devices.size }
        assertEquals("Estimated wait time: ${DateUtils.formatDuration(app, 60 * devices)}", title.text.toString())
    }

    /** Without the after-hours text to show, the loading screen fetches the remembered topic again and starts its chat. */
    @Test
    fun aChatClosedAfterHoursWithoutItsTextStartsAfterAll() {
        val app = signedInTo(backend)
        val activity = openSupport(app)
        ServiceLocator.getMenuManager(app).localSource.reportError(111, null)
        val chat = chatOfTopic111()
        val prompts = synchronized(backend.service) { backend.service.support.getAsJsonObject("audible_messages") }
        val english = synchronized(backend.service) { chat.addProperty("deflected", true); chat.addProperty("deflected_reason", "after_hours"); prompts.remove("en") }
        ServiceLocator.getCallManager(app).cache.preferences.edit().clear().commit()
        try {
            openLoadingScreen(activity, "channel_type" to "ChannelChat")
            assertTheChatStarts(app)
        } finally {
            synchronized(backend.service) { chat.addProperty("deflected", false); prompts.add("en", english) }
        }
    }

    /** The loading screen opened with no topic picked takes the menus: a first menu with only one channel starts it. */
    @Test
    fun withNoTopicPickedTheMenusOnlyChannelStarts() {
        val app = signedInTo(backend)
        val activity = openSupport(app)
        withRootChannels("{\"chat\": {\"enabled\": true, \"menu_id\": 10}}") {
            openLoadingScreen(activity, "channel_type" to "ChannelChat", "fetch_menu_details" to true)
            assertTheChatStarts(app)
        }
    }

    /** A sub-menu's screen is titled with the topic's path from the root menu. */
    @Test
    fun aSubMenuIsTitledWithItsPath() {
        val app = signedInTo(backend)
        val activity = openSupportMenu(app)
        fun screen(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag)?.view as ViewGroup?
        fun topics(tag: String) = screen(tag)?.let { menu -> (0 until menu.childCount).map { menu.getChildAt(it) } }
            ?.filterIsInstance<ListView>()?.firstOrNull { (it.adapter?.count ?: 0) > 0 }
        idleUntil { topics("MenuFragment0") != null }
        topics("MenuFragment0")!!.performItemClick(null, 0, 0)
        fun title() = (screen("MenuFragment11")?.getChildAt(0) as TextView?)?.text?.toString()
        idleUntil { title()?.contains(" / ") == true }
        assertEquals("How can we help? / Parking sessions", title())
    }

    /**
     * Back on the menu screen from the email form of a topic's channel, the topic the email started on (the selected
     * menu the loading screen remembered) is loaded again and shown with its path and its channels.
     */
    @Test
    fun backFromAChannelTheMenuScreenShowsTheSelectedMenuAgain() {
        val app = signedInTo(backend)
        val fragments = openSupportMenu(app).supportFragmentManager
        fun screen() = fragments.findFragmentByTag("MenuFragment0")?.view as ViewGroup?
        fun list() = screen()?.let { menu -> (0 until menu.childCount).map { menu.getChildAt(it) } }?.filterIsInstance<ListView>()?.single()
        fun listed() = list()?.adapter?.let { items -> (0 until items.count).map { items.getItem(it).toString() } }
        fun title() = (screen()?.getChildAt(0) as TextView?)?.text?.toString()
        idleUntil { listed() != null }
        list()!!.performItemClick(null, 1, 1)
        idleUntil { listed()?.contains("Email") == true }
        val channels = listed()
        list()!!.performItemClick(null, 0, 0)
        idleUntil { fragments.findFragmentByTag("EmailFragment") != null }

        fragments.popBackStackImmediate("MenuFragment0", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        idleUntil { listed() != null && title()?.contains(" / ") == true }
        assertEquals(channels, listed())
        assertEquals("How can we help? / Payments and account", title())
    }

    /** The loading screen, as the menu screen opens it for a channel. */
    private fun openLoadingScreen(activity: UjetActivity, vararg args: Pair<String, Any?>) = LoadingStateFragment().also {
        it.arguments = bundleOf(*args)
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, it, "LoadingStateFragment").commitNow()
    }

    /** Runs [steps] while the stand-in's root menu offers [channels], then gives the root its own channels back. */
    private fun withRootChannels(channels: String, steps: () -> Unit) {
        val root = synchronized(backend.service) { backend.service.support.getAsJsonArray("menus")[0].asJsonObject }
        val own = synchronized(backend.service) { root.get("channels").also { root.add("channels", JsonParser.parseString(channels)) } }
        try {
            steps()
        } finally {
            synchronized(backend.service) { root.add("channels", own) }
        }
    }

    /** The chat channel of the stand-in's topic "Extend or stop a session". */
    private fun chatOfTopic111() = synchronized(backend.service) {
        backend.service.menus(backend.service.support.getAsJsonArray("menus")).single { it.int("id") == 111 }.getAsJsonObject("channels").getAsJsonObject("chat")
    }

    private fun assertTheChatStarts(app: Application) {
        idleUntil { shadowOf(app).peekNextStartedService() != null }
        assertEquals(UjetChatService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    companion object {
        // One stand-in for the class: the SDK keeps its API client, and with it the address, for the process.
        private val backend by lazy { LocalBackend.start(0) }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
