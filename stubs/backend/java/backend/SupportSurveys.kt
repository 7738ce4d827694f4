package backend

import backend.ParkingService.Companion.int
import backend.ParkingService.Companion.obj
import backend.ParkingService.Companion.objects
import backend.ParkingService.Companion.str
import com.google.gson.JsonObject

// Stand-in for the support SDK's service: the survey after a chat or call, on the state ParkingService keeps.
internal fun ParkingService.supportSurveyRoutes() {
    // The company's survey in the communication's language, for an ended chat or call of the signed-in device.
    fun survey(call: Call): Pair<JsonObject, JsonObject> {
        val claims = sdkUser(call)
        val type = call.param("commType")
        val comm = when (type) {
            "chats" -> chats[call.param("commId").toIntOrNull()]
            "calls" -> calls.getAsJsonObject(call.param("commId"))
            else -> sdkFail(404, "No such communication type: $type")
        }?.takeIf { it.int("device_id") == claims.int("device_id") } ?: sdkFail(404, "Communication not found")
        if (comm.str("status") !in setOf("finished", "failed", "voicemail_received", "voicemail_read")) sdkFail(422, "The communication has not ended")
        val survey = support.getAsJsonArray("surveys")?.objects()?.firstOrNull { it.str("lang") == comm.str("lang") }
            ?: sdkFail(404, "No survey for ${comm.str("lang")}")
        return comm to survey
    }
    route("GET", "ujet/api/v2/{commType}/{commId}/survey") { call -> survey(call).second }
    // One set of answers per communication, each for a question of the survey and valid for its type.
    route("PUT", "ujet/api/v2/{commType}/{commId}/survey") { call ->
        val (comm, survey) = survey(call)
        if (comm.has("survey_answers")) sdkFail(409, "The survey is already answered")
        val answers = call.json().getAsJsonObject("answers")?.entrySet()?.associate { (id, answer) -> id to answer.asString }
        if (answers.isNullOrEmpty()) sdkFail(422, "No answers")
        val questions = survey.getAsJsonArray("questions").objects().associateBy { it.int("id").toString() }
        answers.forEach { (id, answer) ->
            val question = questions[id] ?: sdkFail(422, "No question $id in the survey")
            val valid = when (question.str("type")) {
                "csat", "star" -> answer.toIntOrNull() in 1..5
                "scale", "enumeration" -> question.getAsJsonArray("valid_answers").objects().any { it.str("key") == answer }
                else -> answer.isNotBlank() && answer.length <= 1000
            }
            if (!valid) sdkFail(422, "Answer '$answer' is not valid for question $id")
        }
        comm.add("survey_answers", obj(*answers.toList().toTypedArray()))
        obj("id" to survey.int("id"), "answers" to answers.size)
    }
}
