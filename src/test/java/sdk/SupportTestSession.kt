package sdk

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.Application
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.parking.callbacks.SimpleCallback
import backend.LocalBackend
import backend.calls
import co.lorbemex.android.CallStatus
import co.lorbemex.android.BackgroundExecutor
import co.lorbemex.android.R
import co.lorbemex.android.Ujet
import co.lorbemex.android.UjetStartOptions
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.clean.presentation.menu.MenuFragment
import co.lorbemex.android.service.UjetCallService
import co.lorbemex.android.app.chat.ChatFragment
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportState
import co.lorbemex.android.service.UjetChatService
import com.mitavik.android.client.ParkViewModel
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.StringField
import io.mitavik.repo.user.UserRepo
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAlertDialog

/** The end user signs in to the app and gets the SDK's signed token through the app's own view model. */
fun signIn(app: Application) {
    runBlocking { UserRepo.create(app).credentialOAuthLoginFlow("driver@example.com", "Park2go!").toList() }
    var signed = false
    runBlocking {
        ParkViewModel(app).getUjetJWT(object : SimpleCallback {
            override fun onSuccess() { signed = true }
            override fun onError(title: String) = throw AssertionError(title)
        })
    }
    assertEquals(true, signed)
}

/**
 * The app, pointed at the stand-in, with the end user signed in. Support begins anew, as in a new process: the chat or
 * call service that an earlier test of the shared sandbox left running is destroyed, and the SDK's one repository per
 * process (its call, chat and pending rating), built on that test's application, is built again on this one.
 */
fun signedInTo(backend: LocalBackend): Application {
    UjetInternal.communicationService?.onDestroy()
    LocalRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    val app = RuntimeEnvironment.getApplication()
    backend.pointApp(app)
    signIn(app)
    return app
}

/** Runs a test signed in, against a stand-in of its own that is stopped afterwards. */
inline fun signedInToBackend(test: (app: Application, backend: LocalBackend) -> Unit) {
    val backend = LocalBackend.start(0)
    try {
        test(signedInTo(backend), backend)
    } finally {
        backend.stop()
    }
}

/** Support opens as the app opens it, on its welcome screen. */
fun openSupport(app: Application): UjetActivity {
    Ujet.start(UjetStartOptions.Builder().setSkipSplashEnabled(false).build())
    return Robolectric.buildActivity(UjetActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
}

/**
 * The signed-in driver opens support from the app: the app starts, More lists Chat (the config's CHAT_FEATURE
 * "ujet"), and its tap fetches the SDK's token and starts support on its welcome screen.
 */
fun openSupportFromMore(app: Application): UjetActivity {
    ConfigBehavior.setStringOverride(StringField.CHAT_FEATURE, "ujet")
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val zone = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).setup().get()
    val nav = Navigation.findNavController(zone, com.mitavik.parkcolumbus.R.id.nav_host_fragment)
    idleUntil { nav.currentDestination.let { it != null && it.id != com.mitavik.parkcolumbus.R.id.splashFragment } }
    nav.navigate(com.mitavik.parkcolumbus.R.id.moreNavigationFragment)
    fun chatEntry(view: View): View? = if (view is TextView && view.isShown && view.text.toString() == "Chat") view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { chatEntry(group.getChildAt(it)) } }
    // The end user scrolls down the list to Chat, near its end.
    fun list() = zone.findViewById<RecyclerView?>(com.mitavik.parkcolumbus.R.id.more_recycler)
    idleUntil { (list()?.adapter?.itemCount ?: 0) > 0 }
    val list = list()!!
    list.scrollToPosition(list.adapter!!.itemCount - 1)
    idleUntil { chatEntry(list) != null }
    generateSequence(chatEntry(list)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    var support: Intent? = null
    idleUntil {
        support = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == UjetActivity::class.java.name }
        support != null
    }
    return Robolectric.buildActivity(UjetActivity::class.java, support).setup().get()
}

/**
 * From More → Chat, the end user picks the chat topic; UjetChatService, run by the system, creates the chat and opens
 * support again on the chat screen, which binds the running service.
 */
fun openChatFromMore(app: Application): Pair<ServiceController<UjetChatService>, UjetActivity> {
    pickChatTopic(toMenus(openSupportFromMore(app)))
    idleUntil { shadowOf(app).peekNextStartedService() != null }
    val start = shadowOf(app).nextStartedService
    val controller = Robolectric.buildService(UjetChatService::class.java, start).create()
    shadowOf(app.getSystemService(ActivityManager::class.java))
        .setServices(listOf(ActivityManager.RunningServiceInfo().apply { service = start.component!! }))
    shadowOf(app).setComponentNameAndServiceForBindService(start.component!!, controller.get().onBind(Intent()))
    val service = controller.startCommand(0, 1).get()
    idleUntil { service.chatTransport?.state == ChatTransportState.CONNECTED }
    val opened = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == UjetActivity::class.java.name }
    val chatScreen = Robolectric.buildActivity(UjetActivity::class.java, opened).setup().get()
    idleUntil { (chatScreen.supportFragmentManager.findFragmentByTag("ChatFragment") as ChatFragment?)?.chatService != null }
    return controller to chatScreen
}

/** The end user ends the chat from the chat screen's menu and confirms; the screen that support opens after the chat. */
fun endChatFromScreen(app: Application, chatScreen: UjetActivity): Intent {
    shadowOf(chatScreen).clickMenuItem(R.id.ujet_menu_item_end_chat)
    (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    val started = mutableListOf<Intent>()
    idleUntil {
        started += generateSequence { shadowOf(app).nextStartedActivity }
        started.any { it.component?.className != UjetActivity::class.java.name }
    }
    return started.firstOrNull { it.component?.className != UjetActivity::class.java.name } ?: error("started: $started")
}

/** Support opens and its welcome screen's next button, once enabled, leads on to the menus. */
fun openSupportMenu(app: Application): UjetActivity = toMenus(openSupport(app))

/** The welcome screen's next button, once enabled, leads on to the menus. */
fun toMenus(support: UjetActivity): UjetActivity = support.also {
    val next = support.findViewById<View>(R.id.next_button)
    idleUntil { next.isEnabled }
    next.performClick()
}

/** The first text field in the view's tree, as a request dialog holds it. */
fun editTextIn(view: View): EditText? = view as? EditText
    ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { editTextIn(group.getChildAt(it)) } }

/** Runs the main looper until done holds, for 20 seconds at most. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

/**
 * Waits until the SDK's background thread has run every job handed to it so far, as the chat list's changes, each of
 * which then has its refresh posted to the main thread.
 */
fun backgroundDone() {
    val done = CountDownLatch(1)
    BackgroundExecutor.execute { done.countDown() }
    assertTrue(done.await(20, TimeUnit.SECONDS))
}

/** A chat on the menu "Parking sessions", as support starts it: UjetChatService, run by the system, creates it. */
fun startChatService(app: Application): ServiceController<UjetChatService> {
    UjetChatService.start(app, 11)
    val service = Robolectric.buildService(UjetChatService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    idleUntil { service.get().chatRefresher.chat != null }
    return service
}

/** On the support menu, with the audio permission granted, the end user picks the call channel of "Parking sessions". */
fun pickCallChannel(app: Application, menus: UjetActivity = openSupportMenu(app)): UjetActivity = menus.also { support ->
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
    idleUntil { support.supportFragmentManager.findFragmentByTag("MenuFragment0")?.isResumed == true }
    (support.supportFragmentManager.findFragmentByTag("MenuFragment0") as MenuFragment).startMenuAction(11, null)
}

/** On the support menu, "Parking sessions" opens its sub-menu, where the end user picks "Extend or stop a session" (chat only). */
fun pickChatTopic(support: UjetActivity) {
    // The menu screen on top (the root's, then a sub-menu's) and its list of topics.
    fun topics(): ListView? {
        val menu = support.supportFragmentManager.fragments.lastOrNull { it.tag?.startsWith("MenuFragment") == true }?.view as ViewGroup?
        return (0 until (menu?.childCount ?: 0)).map { menu!!.getChildAt(it) }.filterIsInstance<ListView>()
            .firstOrNull { (it.adapter?.count ?: 0) > 0 }
    }
    idleUntil { topics() != null }
    val root = topics()!!
    root.performItemClick(null, 0, 0)
    idleUntil { topics().let { it != null && it !== root } }
    topics()!!.performItemClick(null, 0, 0)
}

/**
 * The end user picks the call channel of "Parking sessions" on the menu screen, which closes support; UjetCallService,
 * run by the system, creates the call.
 */
fun startCallFromMenu(app: Application, menus: UjetActivity = openSupportMenu(app)): ServiceController<UjetCallService> {
    val support = pickCallChannel(app, menus)
    idleUntil { shadowOf(app).peekNextStartedService() != null }
    assertTrue(support.isFinishing)
    val service = Robolectric.buildService(UjetCallService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    idleUntil { service.get().callManager?.ongoingCall != null }
    return service
}

/** The call screen that the call's service opened, bound to the running service as the system binds it. */
fun openCallScreen(app: Application, service: UjetCallService): UjetActivity {
    val component = ComponentName(app, UjetCallService::class.java)
    shadowOf(app.getSystemService(ActivityManager::class.java))
        .setServices(listOf(ActivityManager.RunningServiceInfo().apply { this.service = component }))
    shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(Intent()))
    return Robolectric.buildActivity(UjetActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
}

/**
 * From More's support the end user calls, and hangs up once an agent took the call: the call's service, the call's id
 * and the screen started after it.
 */
fun hangUpAssignedCallFromMore(app: Application, backend: LocalBackend): Triple<ServiceController<UjetCallService>, Int, Intent?> {
    val controller = startCallFromMenu(app, toMenus(openSupportFromMore(app)))
    val service = controller.get()
    val id = service.callManager!!.ongoingCall!!.id
    synchronized(backend.service) { backend.service.calls.getAsJsonObject("$id").addProperty("status", "assigned") }
    val screen = openCallScreen(app, service)
    idleUntil { service.callManager!!.ongoingCall?.status == CallStatus.Assigned }
    screen.findViewById<View>(R.id.ujet_cancel_call_button).performClick()
    idleUntil { shadowOf(app).peekNextStartedActivity() != null }
    return Triple(controller, id, shadowOf(app).nextStartedActivity)
}
