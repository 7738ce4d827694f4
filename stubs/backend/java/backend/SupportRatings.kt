package backend

import backend.ParkingService.Companion.int
import backend.ParkingService.Companion.obj
import backend.ParkingService.Companion.str
import com.google.gson.JsonObject

// Stand-in for the support SDK's service: ratings, surveys and emails, on the state ParkingService keeps.
internal fun ParkingService.supportRatingRoutes() {
    // One rating per finished chat or call of the signed-in end user, 1 to 5 stars with optional feedback.
    route("PUT", "ujet/api/v2/{commType}/{commId}/rating") { call ->
        val comm = communication(sdkUser(call), call.param("commType"), call.param("commId"))
        val request = call.json()
        val rating = request.int("rating")
        if (rating !in 1..5) sdkFail(422, "The rating must be 1 to 5 stars")
        if (comm.has("rating")) sdkFail(409, "This ${call.param("commType").trimEnd('s')} is already rated")
        val feedback = request.str("feedback")
        if (feedback != null && feedback.length > 255) sdkFail(422, "The feedback is longer than 255 characters")
        comm.add("rating", obj("rating" to rating, "feedback" to feedback))
        obj("rating" to rating)
    }
}

/** The end user's own chat (kept in chats) or call (kept under support's "calls"). */
private fun ParkingService.communication(claims: JsonObject, type: String, id: String): JsonObject {
    val comm = when (type) {
        "chats" -> chats[id.toIntOrNull()]
        "calls" -> support.getAsJsonObject("calls")?.getAsJsonObject(id)
        else -> sdkFail(404, "No such communication type: $type")
    }
    return comm?.takeIf { it.getAsJsonObject("end_user")?.int("id") == claims.int("end_user_id") }
        ?: sdkFail(404, "${type.replaceFirstChar { it.uppercase() }.trimEnd('s')} not found")
}
