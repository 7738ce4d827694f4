package co.lorbemex.android

/**
 * Every field defaults to null, so a key missing from the JSON stays null.
 */
data class SurveyQuestion(
    @field:JsonField("id") val id: Int? = null,
    @field:JsonField("name") val name: String? = null,
    @field:JsonField("display_text") val displayText: String? = null,
    @field:JsonField("position") val position: Int? = null,
    @field:JsonField("type") val type: String? = null,
    @field:JsonField("valid_answers") val validAnswers: List<ValidAnswer>? = null
)
