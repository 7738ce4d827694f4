/*
 * Serves the support SDK's call routes from JSON kept in ParkingService's support object, storing
 * each call by id under "calls" and matching it to the end_user_id in the caller's claims.
 * Creating a call checks its type, that the menu offers voice calls, the voip provider, and that
 * the user has no call outside a final status. A scheduled call also needs a valid phone number
 * and a time from openSlots, which lists up to eight half-hour times not already held by a
 * scheduled call of that menu. Later routes list, read and patch calls, where a final status can
 * no longer change, and they derive the deflection options and set the verifiable flag.
 */
package backend

import backend.ParkingService.Companion.int
import backend.ParkingService.Companion.obj
import backend.ParkingService.Companion.str
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

// Stand-in for the support SDK's service: call creation, voice providers and call status, on the state ParkingService keeps.

/** The voice transport this tenant takes calls through (the SDK's call module lists the same name). */
private val VOIP_PROVIDERS = listOf("voip_provider_twilio")
private val CALL_TYPES = setOf("app_instant_call", "app_scheduled_call")
private val STATUSES = setOf("scheduled", "queued", "assigned", "va_assigned", "connecting", "connected", "va_connected",
    "switching", "voicemail", "voicemail_received", "voicemail_read", "finished", "failed")
private val FINAL = setOf("finished", "failed", "voicemail_received", "voicemail_read")
private val ISO: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ").withZone(ZoneOffset.UTC)
private const val SLOT_MINUTES = 30L
private const val SLOTS_OFFERED = 8

/** Every call the SDK created, by id; the in-call routes read the same store. */
internal val ParkingService.calls: JsonObject
    get() = support.getAsJsonObject("calls") ?: JsonObject().also { support.add("calls", it) }

private fun ParkingService.ownCalls(claims: JsonObject) =
    calls.entrySet().map { it.value.asJsonObject }.filter { it.getAsJsonObject("end_user").int("id") == claims.int("end_user_id") }

private fun ParkingService.ownCall(claims: JsonObject, id: String) =
    ownCalls(claims).firstOrNull { it.int("id").toString() == id } ?: sdkFail(404, "Call not found")

private fun ParkingService.voiceMenu(menuId: Int): JsonObject {
    val menu = menus(support.getAsJsonArray("menus")).firstOrNull { it.int("id") == menuId } ?: sdkFail(404, "Menu not found")
    if (!channel(menu, "voice_call")) sdkFail(422, "Calls are not offered for ${menu.str("name")}")
    return menu
}

private fun channel(menu: JsonObject, name: String) = menu.getAsJsonObject("channels")?.getAsJsonObject(name)?.get("enabled")?.asBoolean == true

/** The next half-hour call-back times from half an hour on, less those a live scheduled call of the menu holds. */
private fun ParkingService.openSlots(menuId: Int): List<Instant> {
    val taken = calls.entrySet().map { it.value.asJsonObject }
        .filter { it.str("status") == "scheduled" && it.getAsJsonObject("selected_menu").int("id") == menuId }
        .mapNotNull { it.str("scheduled_at") }.toSet()
    val first = Instant.now().plus(SLOT_MINUTES, ChronoUnit.MINUTES).truncatedTo(ChronoUnit.HOURS)
    return (1..SLOTS_OFFERED * 2).map { first.plus(it * SLOT_MINUTES, ChronoUnit.MINUTES) }
        .filter { it.isAfter(Instant.now().plus(SLOT_MINUTES, ChronoUnit.MINUTES)) && ISO.format(it) !in taken }
        .take(SLOTS_OFFERED)
}

private fun ParkingService.newCall(claims: JsonObject, type: String, status: String, menu: JsonObject, params: JsonObject,
                                   phoneNumber: String?): JsonObject {
    val lang = params.str("lang") ?: "en"
    val call = obj("id" to nextId++, "type" to type, "status" to status, "voip_provider" to params.str("voip_provider"),
        "lang" to lang, "survey_enabled" to hasSurvey(lang),
        "created_at" to ISO.format(Instant.now()), "scheduled_at" to null,
        "phone_number" to phoneNumber, "selected_menu" to obj("id" to menu.int("id"), "name" to menu.str("name")),
        "menus" to JsonArray().apply { add(obj("id" to menu.int("id"), "name" to menu.str("name"))) },
        "recording_permitted" to (params.str("recording_permission") == "recording_permission_granted"),
        "end_user" to obj("id" to claims.int("end_user_id")), "device_id" to claims.int("device_id"),
        // The wait after which a queued call is offered the menu's deflections.
        "announcement_interval" to menu.getAsJsonObject("channels").getAsJsonObject("voice_call").int("announcement_interval"))
    calls.add(call.int("id").toString(), call)
    return call
}

internal fun ParkingService.supportCallRoutes() {
    route("GET", "ujet/api/v2/calls/voip_providers") { call ->
        sdkUser(call)
        JsonArray().apply { VOIP_PROVIDERS.forEach { add(it) } }
    }
    route("POST", "ujet/api/v2/calls") { call ->
        val claims = sdkUser(call)
        val request = call.json()
        val params = request.getAsJsonObject("call") ?: sdkFail(400, "call is required")
        val type = params.str("type")
        if (type !in CALL_TYPES) sdkFail(422, "Unknown call type $type")
        val menu = voiceMenu(params.int("menu_id"))
        if (params.str("voip_provider") !in VOIP_PROVIDERS) sdkFail(422, "VoIP provider ${params.str("voip_provider")} is not enabled")
        if (ownCalls(claims).any { it.str("status") !in FINAL }) sdkFail(422, "End user has a call in progress")
        val phoneNumber = request.str("phone_number")?.takeIf { it.isNotBlank() }
        if (type == "app_scheduled_call") {
            if (phoneNumber == null) sdkFail(422, "A scheduled call needs a phone number")
            // The number, with its calling code, must be one the phone network can ring.
            PhoneNumberUtil.getInstance().let { util -> runCatching { util.isValidNumber(util.parse(phoneNumber, null)) }.getOrDefault(false) }
                .also { if (!it) sdkFail(422, "$phoneNumber is not a valid phone number") }
            val at = runCatching { Instant.from(ISO.parse(params.str("scheduled_at"))) }.getOrNull() ?: sdkFail(422, "scheduled_at is not a time")
            if (at !in openSlots(menu.int("id"))) sdkFail(422, "The time slot is not available")
            newCall(claims, type!!, "scheduled", menu, params, phoneNumber).apply { addProperty("scheduled_at", ISO.format(at)) }
        } else {
            // A call the end user makes to leave a voicemail goes straight to the menu's voicemail.
            newCall(claims, type!!, if (params.str("voicemail_reason") != null) "voicemail" else "queued", menu, params, phoneNumber)
        }
    }
    route("GET", "ujet/api/v2/calls") { call ->
        val claims = sdkUser(call)
        val inProgress = call.query["in_progress"] == "true"
        JsonArray().apply { ownCalls(claims).filter { !inProgress || it.str("status") !in FINAL }.forEach { add(it) } }
    }
    route("GET", "ujet/api/v2/calls/{id}") { call -> ownCall(sdkUser(call), call.param("id")) }
    route("PATCH", "ujet/api/v2/calls/{id}") { call ->
        val found = ownCall(sdkUser(call), call.param("id"))
        val params = call.json().getAsJsonObject("call") ?: call.json()
        val status = params.str("status")
        if (status != null) {
            if (status !in STATUSES) sdkFail(422, "Unknown status $status")
            if (found.str("status") in FINAL && status != found.str("status")) sdkFail(422, "The call has already ended")
            found.addProperty("status", status)
        }
        params.str("fail_reason")?.let { found.addProperty("fail_reason", it) }
        params.str("fail_details")?.let { found.addProperty("fail_details", it) }
        found
    }
    route("GET", "ujet/api/v2/menus/{menuId}/time_slots") { call ->
        sdkUser(call)
        JsonArray().apply { openSlots(voiceMenu(call.param("menuId").toIntOrNull() ?: 0).int("id")).forEach { add(ISO.format(it)) } }
    }
    route("GET", "ujet/api/v2/calls/{call_id}/deflections") { call ->
        val found = ownCall(sdkUser(call), call.param("call_id"))
        val menuId = found.getAsJsonObject("selected_menu").int("id")
        val menu = menus(support.getAsJsonArray("menus")).first { it.int("id") == menuId }
        val phone = menu.getAsJsonObject("channels")?.getAsJsonObject("phone")?.takeIf { it["enabled"]?.asBoolean == true }
        obj("email" to channel(menu, "email"), "voicemail" to channel(menu, "voicemail"),
            "scheduled_call" to (found.str("status") !in FINAL && openSlots(menuId).isNotEmpty()),
            "phone" to (phone != null), "phone_number" to phone?.str("number"))
    }
    route("POST", "ujet/api/v2/calls/in_app_ivr") { call ->
        val claims = sdkUser(call)
        val request = call.json()
        val phoneNumber = request.str("phone_number")?.takeIf { it.isNotBlank() } ?: sdkFail(422, "phone_number is required")
        if (ownCalls(claims).any { it.str("status") !in FINAL }) sdkFail(422, "End user has a call in progress")
        newCall(claims, "in_app_ivr_call", "connecting", voiceMenu(request.int("menu_id")), request, phoneNumber)
            .apply { request.get("custom_data")?.let { add("custom_data", it) } }
    }
    route("POST", "ujet/api/v2/calls/{callId}/smart_actions") { call ->
        val found = ownCall(sdkUser(call), call.param("callId"))
        if (found.str("status") in FINAL) sdkFail(422, "The call has already ended")
        found.addProperty("verifiable", call.json()["verifiable"]?.asBoolean == true)
        found
    }
}
