package co.lorbemex.android

/**
 * Which survey request failed, so a retry repeats that one.
 */
enum class SurveyErrorType {
    RE_TRY_GET_SURVEY_DATA,
    RE_TRY_SEND_SURVEY_DATA
}
