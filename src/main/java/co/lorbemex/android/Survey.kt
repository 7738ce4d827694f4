/*
 * Survey parsed from JSON; missing keys leave fields null, and sign_off_display_text fills
 * signOffText.
 */
package co.lorbemex.android

data class Survey constructor(
    @JsonKey("id") val id: Int? = null,
    @JsonKey("lang") val lang: String? = null,
    @JsonKey("questions") val questions: List<SurveyQuestion>? = null,
    @JsonKey("sign_off_display_text") val signOffText: String? = null)
