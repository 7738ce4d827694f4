package sdk

import android.Manifest
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import app.parking.callbacks.SimpleCallback
import backend.LocalBackend
import co.lorbemex.android.ApiCallback
import co.lorbemex.android.HttpMethod
import co.lorbemex.android.HttpRequest
import co.lorbemex.android.HttpResponse
import co.lorbemex.android.R
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.Ujet
import co.lorbemex.android.UjetConfig
import co.lorbemex.android.UjetOption
import co.lorbemex.android.UjetStartOptions
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.clean.presentation.menu.MenuFragment
import co.lorbemex.android.data.model.Chat
import co.lorbemex.android.service.UjetCallService
import co.lorbemex.android.service.UjetChatService
import com.mitavik.android.client.ParkViewModel
import io.mitavik.repo.user.UserRepo
import java.time.Duration
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * The end user signs in to the app and gets the SDK's signed token through the app's own view model;
 * the SDK's config is loaded again, since the app loaded it at its start, before the endpoint was pointed here.
 */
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
    UjetConfig.loader.load(app, UjetOption.Builder().build())
}

/** The app, pointed at the stand-in, with the end user signed in. */
fun signedInTo(backend: LocalBackend): Application {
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

/** Support opens and its welcome screen's next button, once enabled, leads on to the menus. */
fun openSupportMenu(app: Application): UjetActivity = openSupport(app).also { support ->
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

/** Sends a chat request through the SDK's own client and returns the chat the stand-in answers. */
fun chatRequest(app: Application, request: (baseUrl: String) -> HttpRequest): Chat {
    val api = ServiceLocator.getApiManager(app)
    var chat: Chat? = null
    api.apiRunner.enqueue(request(api.baseUrl), Chat::class.java, object : ApiCallback<Chat> {
        override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<Chat>) { chat = response.body }
        override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) = throw AssertionError(throwable)
    })
    idleUntil { chat != null }
    return chat!!
}

/** A chat on the menu "Parking sessions", created through the SDK's own client. */
fun startChat(app: Application): Chat = chatRequest(app) { baseUrl ->
    HttpRequest.RequestBuilder(baseUrl, "chats", HttpMethod.Post).setJsonContentType("""{"chat":{"menu_id":11,"lang":"en"}}""").build()
}

/** A chat on the menu "Parking sessions", as support starts it: UjetChatService, run by the system, creates it. */
fun startChatService(app: Application): ServiceController<UjetChatService> {
    UjetChatService.start(app, 11)
    val service = Robolectric.buildService(UjetChatService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    idleUntil { service.get().chatRefresher.chat != null }
    return service
}

/** On the support menu, with the audio permission granted, the end user picks the call channel of "Parking sessions". */
fun pickCallChannel(app: Application): UjetActivity = openSupportMenu(app).also { support ->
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
fun startCallFromMenu(app: Application): ServiceController<UjetCallService> {
    val support = pickCallChannel(app)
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
