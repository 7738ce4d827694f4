package backend

import backend.ParkingService.Companion.int
import backend.ParkingService.Companion.obj
import backend.ParkingService.Companion.objects
import backend.ParkingService.Companion.str
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant
import java.util.UUID

// Stand-in for the support SDK's media service: presigned uploads, and the photos and videos an end user
// sends for a smart action, on the chats and calls ParkingService keeps.
private val MEDIA_TYPES = setOf("photos", "videos")
private val STATUSES = setOf("finished", "failed", "canceled", "dismissed")

internal fun ParkingService.supportMediaRoutes() {
    // Keys handed out in presigned posts, and the keys whose file has arrived, each with its communication.
    val presigned = HashMap<String, String>()
    val uploaded = HashMap<String, String>()

    // The chat or call of the signed-in end user, or 404.
    fun ownComm(call: Call): JsonObject {
        val claims = sdkUser(call)
        val id = call.param("commId")
        return when (call.param("commType")) {
            "chats" -> chats[id.toIntOrNull()]?.takeIf { it.int("device_id") == claims.int("device_id") }
            "calls" -> calls.get(id)?.asJsonObject?.takeIf { it.getAsJsonObject("end_user").int("id") == claims.int("end_user_id") }
            else -> null
        } ?: sdkFail(404, "Communication not found")
    }

    fun commKey(call: Call) = call.param("commType") + "/" + call.param("commId")

    // Each path uploaded under the media type (screenshots go up as photos) becomes one media item of the communication, once.
    fun attach(call: Call, comm: JsonObject, type: String, path: String?, smartActionId: Int?, uploadedAs: String = type): JsonObject? {
        if (path == null || uploaded[path] != commKey(call) + "/" + uploadedAs) return null
        uploaded.remove(path)
        val media = comm.getAsJsonArray("media") ?: JsonArray().also { comm.add("media", it) }
        val item = obj("id" to nextId++, "path" to path, "type" to type, "smart_action_id" to smartActionId,
            "created_at" to ParkingService.utc(Instant.now()))
        media.add(item)
        return obj("id" to item.int("id"), "path" to path)
    }

    route("POST", "ujet/api/v2/{commType}/{commId}/{mediaType}/upload") { call ->
        ownComm(call)
        val mediaType = call.param("mediaType").takeIf { it in MEDIA_TYPES } ?: sdkFail(422, "Unknown media type")
        val key = commKey(call) + "/" + mediaType + "/" + UUID.randomUUID()
        presigned[key] = commKey(call) + "/" + mediaType
        // The upload goes to this service's own storage route, which the policy signs for this key alone.
        obj("url" to "http://" + call.headers.getFirst("Host") + "/ujet/uploads",
            "fields" to obj("key" to key, "policy" to sign(obj("key" to key, "exp" to Instant.now().epochSecond + ParkingService.TOKEN_SECONDS))))
    }
    // The storage a presigned post names: a multipart form with the post's fields and then the file.
    route("POST", "ujet/uploads") { call ->
        val boundary = call.headers.getFirst("Content-Type")?.substringAfter("boundary=", "")?.takeIf { it.isNotEmpty() }
            ?: sdkFail(400, "A multipart form is required")
        val parts = call.body.split("--$boundary").map { it.trim('\r', '\n') }.filter { it.isNotEmpty() && it != "--" }
        val fields = parts.filter { "filename=" !in it.substringBefore("\r\n\r\n") }.associate { part ->
            part.substringAfter("name=\"").substringBefore('"') to part.substringAfter("\r\n\r\n").trim()
        }
        val key = fields["key"] ?: sdkFail(400, "key is required")
        if (verified(fields["policy"])?.str("key") != key || key !in presigned) sdkFail(403, "The policy does not allow this upload")
        if (parts.none { "filename=" in it.substringBefore("\r\n\r\n") }) sdkFail(400, "file is required")
        uploaded[key] = presigned.remove(key)!!
        Reply(201, null)
    }
    route("POST", "ujet/api/v2/{commType}/{commId}/photos") { call ->
        val comm = ownComm(call)
        val request = call.json()
        val photos = request.getAsJsonArray("photos")?.objects() ?: sdkFail(422, "photos is required")
        val type = if (request.str("photo_type") == "screenshot") "screenshots" else "photos"
        // Paths that were never uploaded are left out, and the SDK counts those photos as failed.
        JsonArray().apply { photos.mapNotNull { attach(call, comm, type, it.str("path"), request.int("media_id").takeIf { it > 0 }, "photos") }.forEach { add(it) } }
    }
    route("POST", "ujet/api/v2/{commType}/{commId}/videos") { call ->
        val comm = ownComm(call)
        val request = call.json()
        val path = request.getAsJsonArray("videos")?.objects()?.firstOrNull()?.str("path")
        attach(call, comm, "videos", path, request.int("media_id").takeIf { it > 0 }) ?: sdkFail(422, "The video was not uploaded")
    }
    route("PUT", "ujet/api/v2/{commType}/{commId}/smart_actions/{id}") { call ->
        val comm = ownComm(call)
        val status = call.json().str("status")?.takeIf { it in STATUSES } ?: sdkFail(422, "Unknown smart action status")
        val actions = comm.getAsJsonObject("smart_actions") ?: JsonObject().also { comm.add("smart_actions", it) }
        val action = obj("id" to call.param("id").toIntOrNull(), "status" to status, "updated_at" to ParkingService.utc(Instant.now()))
        actions.add(call.param("id"), action)
        action
    }
}
