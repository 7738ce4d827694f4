package sdk

import backend.LocalBackend
import co.lorbemex.android.EndUserMessage
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportState
import co.lorbemex.android.service.UjetChatService
import com.twilio.conversations.ConversationsService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppRunner
import java.util.Date

/**
 * A chat (M3): UjetChatService creates the chat for a menu against the services' stand-in, connects
 * its transport (the Twilio module that EntryPointFactory finds) to the chat's channel, and the end
 * user's message arrives in that conversation.
 */
@RunWith(AppRunner::class)
class SupportChatTest {

    @Test
    fun theEndUsersMessageArrivesInTheChatsConversation() {
        val app = RuntimeEnvironment.getApplication()
        val backend = LocalBackend.start(0)
        try {
            backend.pointApp(app)
            signIn(app)
            UjetChatService.start(app, 111)
            val service = Robolectric.buildService(UjetChatService::class.java, shadowOf(app).nextStartedService)
                .create().startCommand(0, 1).get()
            idleUntil { service.chatTransport?.state == ChatTransportState.CONNECTED }
            val chat = service.chatRefresher.chat!!
            val channel = synchronized(backend.service) { backend.service.chats[chat.id]!!["channel_sid"].asString }

            val message = EndUserMessage(service.messageIdGenerator.counter.incrementAndGet(), Date(), "My session won't stop")
            service.addMessages(message)
            service.sendMessage(message)
            val room = ConversationsService.room(channel)
            idleUntil { room.messages.isNotEmpty() }
            assertEquals("My session won't stop", JSONObject(room.messages.single().body!!).getString("content"))
            assertEquals("end_user_" + chat.endUser!!.id, room.messages.single().author)
        } finally {
            backend.stop()
        }
    }
}
