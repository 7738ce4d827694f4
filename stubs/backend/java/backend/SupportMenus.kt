package backend

import backend.ParkingService.Companion.int
import backend.ParkingService.Companion.obj
import backend.ParkingService.Companion.str
import com.google.gson.JsonArray
import com.google.gson.JsonObject

// Stand-in for the support SDK's service: company settings and client events, on the state ParkingService keeps.
internal fun ParkingService.supportMenuRoutes() {
    // The tenant's settings as the SDK's Company reads them, from the support seed: the in-app email
    // form is on when a menu offers email, the languages are those its chats were opened in.
    route("GET", "ujet/api/v2/company") { call ->
        sdkUser(call)
        val all = menus(support.getAsJsonArray("menus"))
        val languages = (listOf("en") + chats.values.mapNotNull { it.str("lang") }).distinct()
        obj("display_name" to support.str("companyName"),
            "email_enhancement_enabled" to all.any { it.getAsJsonObject("channels")?.getAsJsonObject("email")?.get("enabled")?.asBoolean == true },
            "pstn_fallback_enabled" to false,
            "languages" to JsonArray().apply { languages.forEach { add(obj("code" to it, "enabled" to true)) } })
    }
    // Deflection and link events of the end user's device, kept in the order they came.
    route("POST", "ujet/api/v2/client_events") { call ->
        val claims = sdkUser(call)
        val event = call.json()
        if (event.str("name").isNullOrEmpty()) sdkFail(422, "The event has no name")
        val events = support.getAsJsonArray("client_events") ?: JsonArray().also { support.add("client_events", it) }
        val stored = obj("id" to nextId++, "device_id" to claims.int("device_id"), "name" to event.str("name"), "payload" to (event.get("payload") ?: JsonObject()))
        events.add(stored)
        obj("id" to stored.int("id"))
    }
    // The company's audible prompts in a language, 404 for a language that has none (the SDK then plays nothing).
    fun prompts(call: Call): JsonObject {
        sdkUser(call)
        return support.getAsJsonObject("audible_messages")?.getAsJsonObject(call.param("lang")) ?: sdkFail(404, "No audible messages for ${call.param("lang")}")
    }
    route("GET", "ujet/api/v2/audible_messages/{lang}") { call -> prompts(call) }
    // The waiting prompt of a menu's queue.
    route("GET", "ujet/api/v2/audible_messages/queue/{lang}/{menuId}") { call ->
        val prompts = prompts(call)
        if (menus(support.getAsJsonArray("menus")).none { it.int("id").toString() == call.param("menuId") }) sdkFail(404, "Menu not found")
        obj("call.waiting" to prompts.get("call.waiting"))
    }
}
