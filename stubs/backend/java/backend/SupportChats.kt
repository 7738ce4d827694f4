package backend

import backend.ParkingService.Companion.int
import backend.ParkingService.Companion.obj
import backend.ParkingService.Companion.str
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.twilio.conversations.ConversationsService
import java.time.Instant

// Stand-in for the support SDK's service: chat messages and tokens, on the state ParkingService keeps.
internal fun ParkingService.supportChatRoutes() {
    // The chat of the signed-in device, or 404: another device's chat is not found either.
    fun ownChat(call: Call): JsonObject {
        val claims = sdkUser(call)
        val chat = chats[call.param("id").toIntOrNull()] ?: sdkFail(404, "Chat not found")
        if (chat.int("device_id") != claims.int("device_id")) sdkFail(404, "Chat not found")
        return chat
    }
    route("POST", "ujet/api/v2/chats/{id}/tokens") { call ->
        val chat = ownChat(call)
        val request = call.json()
        val provider = request.str("provider_type") ?: sdkFail(422, "provider_type is required")
        // The token is for the device that signed in, named by its uuid.
        if (devices[request.str("device_id")] != chat.int("device_id")) sdkFail(403, "The token is for another device")
        if (chat.str("status") == "finished") sdkFail(409, "The chat has ended")
        val identity = "end_user_" + chat.getAsJsonObject("end_user").int("id")
        val now = Instant.now().epochSecond
        // The end user joins the chat's conversation; the access token grants that identity.
        chat.str("channel_sid")?.let { ConversationsService.addParticipant(it, identity) }
        obj("identity" to identity, "token" to sign(obj("chat_id" to chat.int("id"), "grants" to obj("identity" to identity),
            "provider_type" to provider, "iat" to now, "exp" to now + ParkingService.TOKEN_SECONDS)))
    }
    route("POST", "ujet/api/v2/chats/{id}/escalations") { call ->
        val chat = ownChat(call)
        val escalations = chat.getAsJsonArray("escalations") ?: JsonArray().also { chat.add("escalations", it) }
        // A chat waits for one human agent at a time.
        if (escalations.any { it.asJsonObject.str("status") == "pending" }) sdkFail(409, "The chat is already escalated")
        val now = ParkingService.utc(Instant.now())
        val escalation = obj("id" to nextId++, "comm_id" to chat.int("id"), "comm_type" to "chat", "status" to "pending",
            "created_at" to now, "updated_at" to now)
        escalations.add(escalation)
        chat.addProperty("status", "queued")
        escalation
    }
    route("PUT", "ujet/api/v2/chats/{id}/escalations/{escalationId}") { call ->
        val chat = ownChat(call)
        val escalation = chat.getAsJsonArray("escalations")?.map { it.asJsonObject }
            ?.firstOrNull { it.int("id").toString() == call.param("escalationId") } ?: sdkFail(404, "Escalation not found")
        val update = call.json().getAsJsonObject("escalation") ?: call.json()
        update.entrySet().filter { (name, _) -> name in setOf("status", "deflection") }.forEach { (name, value) -> escalation.add(name, value) }
        escalation.addProperty("updated_at", ParkingService.utc(Instant.now()))
        escalation
    }
}
