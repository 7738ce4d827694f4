package sdk

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import backend.LocalBackend
import backend.calls
import co.lorbemex.android.activity.incomingcall.UjetIncomingCallActivity
import com.mitavik.android.client.fragment.tapText
import com.google.gson.JsonObject
import co.lorbemex.android.AssignmentStatus
import co.lorbemex.android.Broadcasts
import co.lorbemex.android.CallStatus
import co.lorbemex.android.R
import co.lorbemex.android.SmartActionType
import co.lorbemex.android.app.call.incall.InCallFragment
import co.lorbemex.android.service.UjetCallService
import com.google.firebase.messaging.RemoteMessage
import com.mitavik.android.client.messaging.PMFirebaseMessagingService
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import start.AppLauncher
import start.AppRunner

/**
 * The server's pushes, as the SDK broadcasts them (Broadcasts.sendCallPush / sendChatPush), reach the running call
 * or chat: their messages show on the call screen or as notifications, an agent's request opens on the call screen or
 * waits as the ongoing smart action, and a change of the call or chat is read from the stand-in at once (polling held).
 */
@RunWith(AppRunner::class)
// A sandbox of its own: the SDK keeps its company, menus and session in statics.
@Config(instrumentedPackages = ["sdk.push"])
class SupportPushTest {

    @Test
    fun callPushesReachTheCallAndItsScreen() {
        val app = signedInTo(backend)
        val controller = startCallFromMenu(app)
        val service = controller.get()
        val callId = service.callManager!!.ongoingCall!!.id
        val screen = openCallScreen(app, service)
        val inCall = screen.supportFragmentManager.findFragmentByTag("InCallFragment") as InCallFragment
        idleUntil { inCall.callService === service }
        service.callManager!!.setActive(false)
        fun push(vararg extras: Pair<String, Any>) = Broadcasts.sendCallPush(app, bundleOf(*extras))

        // A transfer's message shows on the call screen.
        push("noti_type" to "transferred", "call_id" to "$callId", "message" to "Transferring you to billing")
        idleUntil { ShadowToast.getTextOfLatestToast() == "Transferring you to billing" }
        assertEquals("Transferring you to billing", ShadowToast.getTextOfLatestToast())

        // The agent's text request, as FCM delivers it keyed "noti_type" only, opens its screen over the call.
        fcm("noti_type" to "request_text", "comm_id" to "$callId", "smart_action_id" to "7", "message" to "Your plate?")
        idleUntil { screen.supportFragmentManager.findFragmentByTag("TextRequestDialogFragment") != null }
        assertNotNull(screen.supportFragmentManager.findFragmentByTag("TextRequestDialogFragment"))
        assertEquals(SmartActionType.TEXT, service.localRepository.ongoingSmartAction)
        assertEquals(7, service.localRepository.ongoingSmartActionId)

        // The agent takes the call: the status push has it read again.
        synchronized(backend.service) { backend.service.calls.getAsJsonObject("$callId").addProperty("status", "assigned") }
        push("noti_type" to "call_assigned", "call_id" to "$callId")
        idleUntil { service.callManager!!.ongoingCall!!.status == CallStatus.Assigned }
        assertEquals(CallStatus.Assigned, service.callManager!!.ongoingCall!!.status)

        // A call to connect replaces the ongoing one, which is given up on the server.
        val next = synchronized(backend.service) {
            backend.service.calls.getAsJsonObject("$callId").deepCopy().apply { addProperty("id", callId + 100); addProperty("status", "connecting") }
                .also { backend.service.calls.add("${callId + 100}", it) }
        }
        push("noti_type" to "connect_call", "call_id" to next["id"].asString)
        idleUntil { service.callManager!!.ongoingCall?.id == callId + 100 }
        assertEquals(callId + 100, service.callManager!!.ongoingCall!!.id)
        assertEquals("failed", synchronized(backend.service) { backend.service.calls.getAsJsonObject("$callId")["status"].asString })
        controller.destroy()
    }

    @Test
    fun chatPushesReachTheChat() {
        val app = signedInTo(backend)
        val controller = startChatService(app)
        val service = controller.get()
        val chatId = service.chatRefresher.chat!!.id
        service.chatRefresher.isPaused = true
        fun chat() = synchronized(backend.service) { backend.service.chats[chatId]!! }
        fun push(vararg extras: Pair<String, Any>) = Broadcasts.sendChatPush(app, bundleOf(*extras))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        fun notified() = notifications.allNotifications.map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }

        // Without the chat screen, a custom message is notified.
        push("noti_type" to "custom", "chat_id" to "$chatId", "message" to "We are still here")
        idleUntil { "We are still here" in notified() }
        assertEquals(listOf("We are still here"), notified())

        // The transfer to an agent is read from the server at once.
        synchronized(backend.service) { chat().addProperty("status", "assigned") }
        push("noti_type" to "transferred", "chat_id" to "$chatId", "agent_id" to "5")
        idleUntil { service.chatRefresher.chat?.status == AssignmentStatus.Assigned }
        assertEquals(AssignmentStatus.Assigned, service.chatRefresher.chat!!.status)

        // The agent's photo request waits as the ongoing smart action, and is notified.
        push("noti_type" to "request_photo", "comm_id" to "$chatId", "smart_action_id" to "9", "message" to "A photo of the sign, please")
        idleUntil { "A photo of the sign, please" in notified() }
        assertEquals(SmartActionType.PHOTO, service.localRepository.ongoingSmartAction)
        assertEquals(9, service.localRepository.ongoingSmartActionId)

        // A dismissal is read from the server and notified in the SDK's own words.
        synchronized(backend.service) { chat().addProperty("status", "dismissed") }
        push("noti_type" to "chat_dismissed", "chat_id" to "$chatId")
        idleUntil { service.chatRefresher.chat?.status == AssignmentStatus.Dismissed }
        assertEquals(AssignmentStatus.Dismissed, service.chatRefresher.chat!!.status)
        assertNotNull(notified().singleOrNull { it == "The chat was dismissed" })
        controller.destroy()
    }

    /**
     * The SDK's messages that FCM delivers to the app's messaging service reach the chat opened from More: a chat push
     * (dispatched on "noti_type") opens the agent's request on the chat screen; a call push ("ujet_noti_type") is not the chat's.
     */
    @Test
    fun fcmMessagesOfTheSdkReachTheChat() {
        val app = signedInTo(backend)
        val (controller, chatScreen) = openChatFromMore(app)
        val chatId = controller.get().chatRefresher.chat!!.id
        fcm("ujet_noti_type" to "request_photo", "comm_id" to "$chatId", "smart_action_id" to "4", "message" to "A photo, please")
        fcm("noti_type" to "request_text", "comm_id" to "$chatId", "smart_action_id" to "5", "message" to "Your plate?")
        idleUntil { chatScreen.supportFragmentManager.findFragmentByTag("TextRequestDialogFragment") != null }
        assertNotNull(chatScreen.supportFragmentManager.findFragmentByTag("TextRequestDialogFragment"))
        assertEquals(5, controller.get().localRepository.ongoingSmartActionId)
        controller.destroy()
    }

    /** The agent finishes the chat on the chat screen; a message pushed afterwards shows, and the ended chat's photo button stays off. */
    @Test
    fun aMessagePushedAfterTheAgentFinishedTheChatLeavesItClosed() {
        val app = signedInTo(backend)
        val (controller, chatScreen) = openChatFromMore(app)
        val service = controller.get()
        val chatId = service.chatRefresher.chat!!.id
        fun push(vararg extras: Pair<String, Any>) = Broadcasts.sendChatPush(app, bundleOf(*extras))
        val photo = chatScreen.findViewById<View>(R.id.photo_button)
        synchronized(backend.service) { backend.service.chats[chatId]!!.addProperty("status", "finished") }
        push("noti_type" to "chat_ended", "chat_id" to "$chatId", "message" to "The agent ended the chat")
        idleUntil { service.chatRefresher.chat == null }
        assertEquals(false, photo.isEnabled)

        push("noti_type" to "custom", "chat_id" to "$chatId", "message" to "How did we do?")
        idleUntil { ShadowToast.getTextOfLatestToast() == "How did we do?" }
        assertEquals("How did we do?", ShadowToast.getTextOfLatestToast())
        assertEquals(false, photo.isEnabled)
        controller.destroy()
    }

    /** The SDK's message, as FCM delivers it to the app's messaging service. */
    private fun fcm(vararg data: Pair<String, String>) = Robolectric.buildService(PMFirebaseMessagingService::class.java).create().get()
        .onMessageReceived(RemoteMessage.Builder("sdk@fcm.googleapis.com").setData(mapOf(*data)).build())

    /**
     * A booked call-back rings while no call runs: its FCM message (connect_call) has the SDK read the call from the stand-in
     * and open the incoming-call screen (IncomingCallHandler); the call's id and that screen.
     */
    private fun incomingCall(app: Application): Pair<Int, UjetIncomingCallActivity> {
        val callId = synchronized(backend.service) {
            val driver = backend.service.users.first { it["email"].asString == "driver@example.com" }["userId"].asInt
            val call = JsonObject().apply { addProperty("id", backend.service.nextId++); addProperty("type", "app_scheduled_call")
                addProperty("status", "connecting"); add("end_user", JsonObject().apply { addProperty("id", driver) }) }
            backend.service.calls.add(call["id"].asString, call)
            call["id"].asInt
        }
        fcm("ujet_noti_type" to "connect_call", "call_id" to "$callId")
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val incoming = shadowOf(app).nextStartedActivity
        assertEquals(UjetIncomingCallActivity::class.java.name, incoming.component!!.className)
        assertEquals(callId, incoming.getIntExtra("call_id", 0))
        val screen = Robolectric.buildActivity(UjetIncomingCallActivity::class.java, incoming).setup().get()
        assertTrue(AppLauncher.visibleTexts(screen).containsAll(listOf("Incoming support call", "Yes", "No")))
        return callId to screen
    }

    private fun call(id: Int) = synchronized(backend.service) { backend.service.calls.getAsJsonObject("$id") }

    @Test
    fun anIncomingCallIsDeclined() {
        val (callId, screen) = incomingCall(signedInTo(backend))
        tapText(screen, "No")
        idleUntil { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertEquals("failed", call(callId)["status"].asString)
    }

    /**
     * "Yes" has the call's service take that call up (OngoingCallTracker.validateCallId); the stand-in keeps it in progress. The
     * call screen shows the connecting call's controls with no wait, and its hang-up cancels the call.
     */
    @Test
    fun anIncomingCallIsAnswered() {
        val app = signedInTo(backend)
        val (callId, screen) = incomingCall(app)
        shadowOf(app).clearStartedServices()
        tapText(screen, "Yes")
        idleUntil { shadowOf(app).peekNextStartedService() != null }
        val controller = Robolectric.buildService(UjetCallService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        idleUntil { controller.get().callManager?.ongoingCall != null }
        assertEquals(callId, controller.get().callManager!!.ongoingCall!!.id)
        assertTrue(screen.isFinishing)
        assertEquals("connecting", call(callId)["status"].asString)

        val callScreen = openCallScreen(app, controller.get())
        idleUntil { (callScreen.supportFragmentManager.findFragmentByTag("InCallFragment") as InCallFragment).callService != null }
        assertTrue(AppLauncher.visibleTexts(callScreen).containsAll(listOf("Mute", "Speaker", "Hide")))
        assertEquals(View.GONE, callScreen.findViewById<View>(R.id.title).visibility)
        assertTrue(callScreen.findViewById<View>(R.id.ujet_cancel_call_button).isShown)
        callScreen.findViewById<View>(R.id.ujet_cancel_call_button).performClick()
        idleUntil { call(callId)["status"].asString != "connecting" }
        assertEquals("failed", call(callId)["status"].asString)
        controller.destroy()
    }

    /** An answered call outlasts the incoming-call screen's minute: its timeout no longer cancels the call. */
    @Test
    fun anAnsweredCallIsNotCancelledByTheTimeout() {
        val (callId, screen) = incomingCall(signedInTo(backend))
        tapText(screen, "Yes")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertFalse(screen.presenter.timedOut)
        assertEquals("connecting", call(callId)["status"].asString)
    }

    companion object {
        private val backend by lazy { LocalBackend.start(0) }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
