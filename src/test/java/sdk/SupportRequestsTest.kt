package sdk

import android.app.Activity
import android.app.KeyguardManager
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.os.UserHandle
import androidx.core.os.bundleOf
import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import backend.LocalBackend
import co.lorbemex.android.Broadcasts
import co.lorbemex.android.ChannelKind
import co.lorbemex.android.FragmentNavigator
import co.lorbemex.android.R
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.SmartActionType
import co.lorbemex.android.Ujet
import co.lorbemex.android.UjetStartOptions
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.app.request.text.TextRequestDialogFragment
import co.lorbemex.android.app.chat.ChatFragment
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.model.Chat
import co.lorbemex.android.service.UjetChatService
import com.google.gson.JsonObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import start.AppRunner

/**
 * The agent's requests during a chat answered against the services' stand-in: a screenshot request is reported as
 * seen when its screen shows, a text request sends the typed text, and a verification request verifies the end user
 * through the device credential from the chat screen.
 */
@RunWith(AppRunner::class)
class SupportRequestsTest {

    /**
     * Holds what the request tests need: the activity that hosts the dialogs, the chat that the
     * service opened, and the repository that holds the ongoing smart action.
     */
    private class Chatting(val activity: UjetActivity, val chat: Chat, val repository: LocalRepository) {
        /**
         * Reads under the backend service's lock, the same lock the tests take when they change
         * it. The Gson deepCopy gives each assertion a snapshot that requests still being handled
         * cannot alter.
         */
        fun onServer(): JsonObject = synchronized(backend.service) { backend.service.chats[chat.id]!!.deepCopy() }
        /**
         * Smart actions are keyed by their id as a string. Null while the chat has no
         * smart_actions object or no entry for that id, so idleUntil conditions can poll before
         * the request reaches the server.
         */
        fun action(id: Int): JsonObject? = onServer().getAsJsonObject("smart_actions")?.getAsJsonObject(id.toString())
    }

    /** The chat's service: its smart-action controller hears the request screens' broadcasts. */
    private var service: ServiceController<UjetChatService>? = null

    @After
    fun endChat() {
        // Null when a test failed before it started a chat service.
        service?.destroy()
    }

    /**
     * On the chat opened from More, an agent's text request pushed to the SDK opens its dialog, and a second one none over
     * it; cancelled, the request reaches the stand-in as canceled and is over.
     */
    @Test
    fun anAgentsRequestOpensOnTheRunningChat() {
        val app = signedInTo(backend)
        val (controller, chatScreen) = openChatFromMore(app)
        service = controller
        val chatId = controller.get().chatRefresher.chat!!.id
        // Sends the text request with the given id as the SDK's own chat push, not through FCM.
        fun push(requestId: Int) = Broadcasts.sendChatPush(app,
            bundleOf("noti_type" to "request_text", "comm_id" to "$chatId", "smart_action_id" to "$requestId", "message" to "Your plate?"))
        fun requestDialogs() = chatScreen.supportFragmentManager.fragments.filterIsInstance<TextRequestDialogFragment>()
        push(61)
        idleUntil { requestDialogs().isNotEmpty() }
        // A second request arrives while the first dialog is open. One idle of the main looper
        // runs whatever it would show, so the count below is final.
        push(62)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, requestDialogs().size)

        (requestDialogs().single().requireDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Checks id 62, the later push, not 61. The null-safe chain lets the poll run before the
        // chat has any smart_actions.
        fun status() = synchronized(backend.service) { backend.service.chats[chatId]!!.getAsJsonObject("smart_actions")?.getAsJsonObject("62")?.get("status")?.asString }
        idleUntil { status() == "canceled" }
        assertEquals("canceled", status())
        assertNull(controller.get().localRepository.ongoingSmartAction)
        assertTrue(requestDialogs().isEmpty())
    }

    /**
     * Starts support and a chat, then links the repository to that chat so requests answered on
     * the activity's dialogs land on the chat that the server checks read.
     */
    private fun chatting(): Chatting {
        val app = signedInTo(backend)
        Ujet.start(UjetStartOptions.Builder().build())
        // Ujet.start leaves UjetActivity as the app's next started activity. Building it from that
        // intent gives the dialogs a resumed host.
        val activity = Robolectric.buildActivity(UjetActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        service = startChatService(app)
        val chat = service!!.get().chatRefresher.chat!!
        val repository = LocalRepository.getInstance(app, ServiceLocator.getConfiguration())
        repository.chat = chat
        return Chatting(activity, chat, repository)
    }

    /** The request's screen as the chat screen opens it (ChatFragment.showAttachment). */
    private fun show(activity: UjetActivity, type: SmartActionType, tag: String): Dialog {
        // Fragment transactions finish on the main looper, so the dialog is polled until it shows
        // before it is returned.
        FragmentNavigator.showDialogFragment(activity.supportFragmentManager, type, ChannelKind.ChannelNone)
        idleUntil { (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog?.isShowing == true }
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireDialog()
    }

    @Test
    fun screenshotAndTextRequestsAreAnswered() {
        val session = chatting()
        // Marks request 51 as ongoing before its screen opens. Only showing the screen should then
        // stamp notified_at on the server.
        session.repository.setOngoingSmartAction(51, SmartActionType.SCREENSHOT, true)
        val confirm = show(session.activity, SmartActionType.SCREENSHOT, "ScreenshotConfirmDialogFragment")
        idleUntil { session.action(51)?.has("notified_at") == true }
        assertTrue(session.action(51)!!.has("notified_at"))
        confirm.findViewById<View>(R.id.cancel_button).performClick()
        idleUntil { session.action(51)?.get("status")?.asString == "canceled" }
        assertEquals("canceled", session.action(51)!!["status"].asString)
        // Asked again, the end user sends the screenshot that the preview took; its upload ends the request.
        session.repository.setOngoingSmartAction(54, SmartActionType.SCREENSHOT_PREVIEW, true)
        val preview = show(session.activity, SmartActionType.SCREENSHOT_PREVIEW, "ScreenshotPreviewDialogFragment")
        idleUntil { preview.findViewById<View>(R.id.screenshot).visibility == View.VISIBLE }
        preview.findViewById<View>(R.id.send).performClick()
        // The ongoing action clears once the upload has finished. The chat's media then holds
        // exactly one item, typed "screenshots" and tied to request 54.
        idleUntil { session.repository.ongoingSmartAction == null }
        val screenshot = session.onServer().getAsJsonArray("media").single().asJsonObject
        assertEquals("screenshots" to 54, screenshot["type"].asString to screenshot["smart_action_id"].asInt)

        // Same flow for a text request. The typed text must reach the chat's texts with its
        // request id, and the action must end as finished.
        session.repository.setOngoingSmartAction(52, SmartActionType.TEXT, true)
        val dialog = show(session.activity, SmartActionType.TEXT, "TextRequestDialogFragment") as AlertDialog
        val input = editTextIn(dialog.window!!.decorView)!!
        input.setText("Plate OHX 4412")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // "texts" appears only once the answer arrives, so single() below also proves that exactly
        // one text was sent.
        idleUntil { session.onServer().has("texts") }
        val sent = session.onServer().getAsJsonArray("texts").single().asJsonObject
        assertEquals("Plate OHX 4412", sent["text"].asString)
        assertEquals(52, sent["smart_action_id"].asInt)
        assertEquals("finished", session.action(52)!!["status"].asString)
        assertNull(session.repository.ongoingSmartAction)
    }

    @Test
    fun aVerificationRequestVerifiesTheEndUserByTheDeviceCredential() {
        val session = chatting()
        // A device with a screen lock and no biometrics.
        Shadow.extract<ShadowBiometricManager>(session.activity.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        shadowOf(session.activity.getSystemService(KeyguardManager::class.java)).apply {
            setIsDeviceSecure(true)
            setIsDeviceSecure(UserHandle.myUserId(), true)
        }
        // The chat screen is mounted directly on the activity, so its presenter can pick up the
        // ongoing VERIFY request when asked.
        FragmentNavigator.replaceActivityFragment(session.activity, ChatFragment(), "ChatFragment")
        idleUntil { (session.activity.supportFragmentManager.findFragmentByTag("ChatFragment") as ChatFragment?)?.isResumed == true }
        val chatScreen = session.activity.supportFragmentManager.findFragmentByTag("ChatFragment") as ChatFragment
        session.repository.setOngoingSmartAction(53, SmartActionType.VERIFY, true)
        assertTrue(chatScreen.chatPresenter!!.showOngoingSmartAction())

        // The device's credential screen confirms the end user.
        val asked = generateSequence { shadowOf(session.activity).nextStartedActivityForResult }
            .first { it.intent.action == KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL }
        // Answers the credential screen with RESULT_OK as if the end user had confirmed. The
        // activity's result handling then completes the request.
        shadowOf(session.activity).receiveResult(asked.intent, Activity.RESULT_OK, null)
        // The answer clears the request.
        idleUntil { session.repository.ongoingSmartAction == null }
        assertNull(session.repository.ongoingSmartAction)
        // Verification is stamped on the chat itself (verified_at), and the request 53 ends as
        // finished.
        assertTrue(session.onServer().has("verified_at"))
        assertEquals("finished", session.action(53)!!["status"].asString)
    }

    companion object {
        /**
         * Started lazily by the first test that uses it, shared by every test in the class, and
         * stopped once after all of them.
         */
        private val backend by lazy { LocalBackend.start(0) }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
