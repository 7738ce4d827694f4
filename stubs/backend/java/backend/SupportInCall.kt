package backend

import backend.ParkingService.Companion.int
import backend.ParkingService.Companion.obj
import backend.ParkingService.Companion.str
import com.google.gson.JsonObject
import java.time.Instant

// Stand-in for the support SDK's service: the in-call endpoints, on the state ParkingService keeps.

private val ENDED = setOf("finished", "failed", "voicemail_received", "voicemail_read")
private const val VOIP_TOKEN_SECONDS = 3600L

/** The end user's own call, which must not have ended. */
private fun ParkingService.liveCall(claims: JsonObject, id: String): JsonObject {
    val found = calls.get(id)?.asJsonObject?.takeIf { it.getAsJsonObject("end_user").int("id") == claims.int("end_user_id") }
        ?: sdkFail(404, "Call not found")
    if (found.str("status") in ENDED) sdkFail(422, "The call has already ended")
    return found
}

internal fun ParkingService.supportInCallRoutes() {
    // The host app's data about the caller, kept on the call: signed, it is a token this service issued.
    route("POST", "ujet/api/v2/calls/{id}/custom_data") { call ->
        val found = liveCall(sdkUser(call), call.param("id"))
        val body = call.json()
        val data = body.get("data")?.takeIf { !it.isJsonNull } ?: sdkFail(422, "data is required")
        val signed = body["signed"]?.asBoolean == true
        if (signed && (!data.isJsonPrimitive || verified(data.asString) == null)) sdkFail(422, "The signed data is no valid token")
        found.add(if (signed) "signed_custom_data" else "custom_data", data)
        obj("call_id" to found.int("id"), "signed" to signed)
    }
    // Whether a virtual agent answers the menu's channel (a channel of the seed's menus says so with virtual_agent).
    route("GET", "ujet/api/v2/menus/{menuId}/virtual_agent_settings") { call ->
        sdkUser(call)
        val menu = menus(support.getAsJsonArray("menus")).firstOrNull { it.int("id") == call.param("menuId").toIntOrNull() }
            ?: sdkFail(404, "Menu not found")
        val name = call.query["channel"] ?: sdkFail(422, "channel is required")
        val channel = menu.getAsJsonObject("channels")?.getAsJsonObject(name)?.takeIf { it["enabled"]?.asBoolean == true }
            ?: sdkFail(422, "${menu.str("name")} offers no $name")
        val virtualAgent = channel["virtual_agent"]?.asBoolean == true
        obj("enabled" to virtualAgent, "virtual_agent" to virtualAgent)
    }
    // The voice transport's access token, bound to the live call and the caller's device.
    route("POST", "ujet/api/v2/calls/{callId}/tokens") { call ->
        val claims = sdkUser(call)
        val found = liveCall(claims, call.param("callId"))
        obj("token" to sign(obj("call_id" to found.int("id"), "device_id" to claims.int("device_id"),
            "voip_provider" to found.str("voip_provider"), "exp" to Instant.now().epochSecond + VOIP_TOKEN_SECONDS)))
    }
    // A virtual agent's call escalated to a human agent goes back to the queue.
    route("POST", "ujet/api/v2/calls/{callId}/escalate") { call ->
        val found = liveCall(sdkUser(call), call.param("callId"))
        if (found.str("status") != "va_assigned" && found.str("status") != "va_connected") sdkFail(422, "No virtual agent has the call")
        found.addProperty("status", "queued")
        obj("id" to nextId++, "comm_id" to found.int("id"), "comm_type" to "call", "status" to "queued")
    }
}
