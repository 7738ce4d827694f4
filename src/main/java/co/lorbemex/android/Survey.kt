package co.lorbemex.android

/**
 * Every field is nullable with a null default, so any key missing from the payload stays null.
 */
internal data class Survey constructor(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("lang") val lang: String? = null,
    @SerializedName("questions") val questions: List<SurveyQuestion>? = null,
    @SerializedName("sign_off_display_text") val signOffText: String? = null)
