package sdk

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import co.lorbemex.android.EndUserMessage
import co.lorbemex.android.MessageStatus
import co.lorbemex.android.R
import co.lorbemex.android.GreetingChatMessage
import co.lorbemex.android.modulemanager.common.Logger
import co.lorbemex.android.modulemanager.common.chat.ChatAccessTokenFetcher
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatMessage
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportListener
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportState
import co.lorbemex.android.twilio_chat.TwilioChatTransport
import com.google.gson.JsonParser
import com.twilio.conversations.ConversationsService
import java.lang.reflect.Proxy
import java.util.Date
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppRunner

/**
 * A chat: the end user picks a chat topic in support; UjetChatService creates the chat against
 * the services' stand-in, connects its transport (the Twilio module that EntryPointFactory finds) to
 * the chat's channel and opens support again on the chat screen, where the typed message is sent
 * into that conversation and shown as sent.
 */
@RunWith(AppRunner::class)
// A sandbox of its own (not SupportMenusTest's either): the SDK keeps its company, menus and session in statics.
@Config(instrumentedPackages = ["sdk", "sdk.chat"])
class SupportChatTest {

    @Test
    fun theEndUserChatsFromTheSupportMenu() = signedInToBackend { app, backend ->
        // More → Chat; "Parking sessions" opens its sub-menu, where "Extend or stop a session" offers chat only. The service
        // creates the chat, connects its transport to the chat's channel and opens the chat screen.
        val (controller, chatScreen) = openChatFromMore(app)
        val service = controller.get()
        val input = chatScreen.findViewById<EditText>(R.id.message_edit_text)
        input.setText("My session won't stop")
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        // Each step's change to the chat's list is made on the SDK's background thread before the screen runs on, so the
        // list lays out after it as it does on a device, not between the change and its posted refresh.
        backgroundDone()
        val channel = synchronized(backend.service) { backend.service.chats[service.chatRefresher.chat!!.id]!!["channel_sid"].asString }
        val room = ConversationsService.room(channel)
        idleUntil { room.messages.isNotEmpty() }
        assertEquals("My session won't stop", JSONObject(room.messages.single().body!!).getString("content"))
        assertEquals("end_user_" + service.chatRefresher.chat!!.endUser!!.id, room.messages.single().author)
        val list = chatScreen.findViewById<ListView>(R.id.message_list_view)
        idleUntil { (0 until list.adapter.count).any { (list.adapter.getItem(it) as? EndUserMessage)?.status == MessageStatus.Sent } }
        assertEquals("", input.text.toString())
        // The sent message shows in its bubble, and the emptied field asks for the next one.
        val sent = (0 until list.adapter.count).single { list.adapter.getItem(it) is EndUserMessage }
        val row = list.adapter.getView(sent, null, list)
        assertEquals("My session won't stop", row.findViewById<View>(R.id.chat_contents_container).findViewById<TextView>(R.id.message).text.toString())
        assertEquals("Type a message" to true, input.hint.toString() to input.isShown)
        // The agent's greeting names the end user that the service loaded from the SDK's store.
        service.onMessageReceived("IM9", """{"type":"text_template","content":"Hi {{END_USER}}"}""", "agent_1", Date(), 9)
        backgroundDone()
        fun greeting() = (0 until list.adapter.count).map { list.adapter.getItem(it) }.filterIsInstance<GreetingChatMessage>().singleOrNull()
        idleUntil { greeting() != null }
        assertTrue(greeting()!!.text, greeting()!!.text.matches(Regex("Hi Mobile User - \\d\\d/\\d\\d \\d\\d:\\d\\d")))
        // A second message each way: the list lays out all four as rows, with their texts.
        input.setText("It is zone 4412")
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        service.onMessageReceived("IM10", """{"type":"text","content":"Stopped, no charge"}""", "agent_1", Date(), 10)
        backgroundDone()
        fun rows() = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView?>(R.id.message)?.text?.toString() }
        idleUntil { rows().size == 4 }
        assertEquals(listOf("My session won't stop", greeting()!!.text, "It is zone 4412", "Stopped, no charge"), rows())
        // The agent's Markdown: two bold spans, two italic spans and two links on one line each show as their words alone.
        service.onMessageReceived("IM11", """{"type":"text","content":"**Stopped**, **no charge** for *4412* and *4413*: [receipt](https://example.com/r), [help](https://example.com/h)"}""", "agent_1", Date(), 11)
        backgroundDone()
        fun last() = list.adapter.getView(list.adapter.count - 1, null, list).findViewById<TextView?>(R.id.message)?.text?.toString()
        idleUntil { last()?.contains("help") == true }
        assertEquals("Stopped, no charge for 4412 and 4413: receipt, help", last())
        // A virtual agent's buttons show under the name that the service's chat gives it.
        synchronized(backend.service) { backend.service.chats[service.chatRefresher.chat!!.id]!!.add("virtual_agent", JsonParser.parseString("""{"id":5,"name":"Parky"}""")) }
        service.chatRefresher.refreshChat()
        idleUntil { service.chatRefresher.chat!!.virtualAgent != null }
        service.onMessageReceived("IM12", """{"type":"inline_button","title":"Stop it now?","buttons":["{\"title\":\"Yes\",\"action\":\"quick_reply\"}"]}""", "virtual_agent_5", Date(), 12)
        backgroundDone()
        idleUntil { last() == "Stop it now?" }
        assertEquals("Parky", list.adapter.getView(list.adapter.count - 1, null, list).findViewById<TextView>(R.id.agent_name).text.toString())
        // The chat ends with the test: its polling and transport stop.
        controller.destroy()
    }

    @Test
    fun aMessageSentBeforeTheConversationIsSetWaitsWhileTheTransportConnects() {
        // The conversation reports full synchronization before the transport has set it, so the message queued
        // ahead of it is queued again; the transport still joins the conversation.
        ConversationsService.addParticipant("CH_early", "end_user_early")
        fun <T> ignoring(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null })
        @Suppress("UNCHECKED_CAST")
        val transport = TwilioChatTransport(RuntimeEnvironment.getApplication(), "CH_early",
            ignoring(ChatTransportListener::class.java) as ChatTransportListener<ChatMessage>,
            object : ChatAccessTokenFetcher {
                override fun fetch(id: String, onFetched: (String) -> Unit, onFailed: () -> Unit) = onFetched("end_user_early")
            }, ignoring(Logger::class.java))
        transport.connect()
        transport.send(object : ChatMessage { override fun toJson() = JSONObject() })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ChatTransportState.CONNECTED, transport.state)
        transport.disconnect()
    }
}
