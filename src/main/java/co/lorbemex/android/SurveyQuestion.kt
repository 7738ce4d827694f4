/*
 * JSON model of a survey question; every field is nullable and defaults to null, so absent keys
 * deserialise as null.
 */
package co.lorbemex.android

data class SurveyQuestion(
    @field:JsonKey("id") val id: Int? = null,
    @field:JsonKey("name") val name: String? = null,
    @field:JsonKey("display_text") val displayText: String? = null,
    @field:JsonKey("position") val position: Int? = null,
    @field:JsonKey("type") val type: String? = null,
    @field:JsonKey("valid_answers") val validAnswers: List<ValidAnswer>? = null
)
