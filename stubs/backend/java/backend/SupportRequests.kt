package backend

import backend.ParkingService.Companion.int
import backend.ParkingService.Companion.obj
import backend.ParkingService.Companion.str
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant

// Stand-in for the support SDK's smart-action answers: the end user's verification and typed text, and the
// notice that an agent's request reached the device, on the chats and calls ParkingService keeps.
private val ENDED = setOf("finished", "failed", "voicemail_received", "voicemail_read")

internal fun ParkingService.supportRequestRoutes() {
    // The signed-in end user's chat or call that is still going, or 404 / 422.
    fun openComm(call: Call): JsonObject {
        val claims = sdkUser(call)
        val id = call.param("commId")
        val comm = when (call.param("commType")) {
            "chats" -> chats[id.toIntOrNull()]?.takeIf { it.int("device_id") == claims.int("device_id") }
            "calls" -> calls.get(id)?.asJsonObject?.takeIf { it.getAsJsonObject("end_user").int("id") == claims.int("end_user_id") }
            else -> null
        } ?: sdkFail(404, "Communication not found")
        if (comm.str("status") in ENDED) sdkFail(422, "The communication has ended")
        return comm
    }

    // The agent's request the answer is for, when it names one, marked with its outcome.
    fun answer(comm: JsonObject, smartActionId: Int?, status: String) {
        val id = smartActionId?.takeIf { it > 0 } ?: return
        val actions = comm.getAsJsonObject("smart_actions") ?: JsonObject().also { comm.add("smart_actions", it) }
        val action = actions.getAsJsonObject(id.toString()) ?: obj("id" to id).also { actions.add(id.toString(), it) }
        action.addProperty("status", status)
        action.addProperty("updated_at", ParkingService.utc(Instant.now()))
    }

    route("POST", "ujet/api/v2/{commType}/{commId}/verification") { call ->
        val comm = openComm(call)
        val request = call.json()
        if (request["verified"]?.asBoolean != true) sdkFail(422, "The end user was not verified")
        comm.addProperty("verified_at", ParkingService.utc(Instant.now()))
        answer(comm, request.int("smart_action_id"), "finished")
        obj("verified" to true)
    }
    route("POST", "ujet/api/v2/{commType}/{commId}/text") { call ->
        val comm = openComm(call)
        val request = call.json()
        val text = request.str("text")?.trim()?.takeIf { it.isNotEmpty() } ?: sdkFail(422, "text is required")
        val texts = comm.getAsJsonArray("texts") ?: JsonArray().also { comm.add("texts", it) }
        val item = obj("text" to text, "smart_action_id" to request.int("smart_action_id").takeIf { it > 0 },
            "created_at" to ParkingService.utc(Instant.now()))
        texts.add(item)
        answer(comm, request.int("smart_action_id"), "finished")
        item
    }
    route("PUT", "ujet/api/v2/{commType}/{commId}/smart_actions/{id}/notified") { call ->
        val comm = openComm(call)
        val id = call.param("id").toIntOrNull()?.takeIf { it > 0 } ?: sdkFail(404, "Smart action not found")
        val actions = comm.getAsJsonObject("smart_actions") ?: JsonObject().also { comm.add("smart_actions", it) }
        val action = actions.getAsJsonObject(id.toString()) ?: obj("id" to id).also { actions.add(id.toString(), it) }
        if (!action.has("notified_at")) action.addProperty("notified_at", ParkingService.utc(Instant.now()))
        action
    }
}
