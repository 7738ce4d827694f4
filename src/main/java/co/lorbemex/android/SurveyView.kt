/*
 * Every method except closeSurvey has a no-op default, so a screen overrides only the callbacks it
 * needs and the sign-off can implement closeSurvey alone.
 */
package co.lorbemex.android

/**
 * The survey's screens: the questionnaire that SurveyQuestionnairePresenter fills, and the sign-off, which only
 * leaves.
 */
interface SurveyView {
    fun closeSurvey()

    /**
     * A presenter call that a screen does not override is silently ignored.
     */
    fun showLoading(loading: Boolean) {}

    fun setSubmitEnabled(enabled: Boolean) {}

    fun setRatingState(loading: Boolean, answered: Boolean) {}

    fun addFreeFormQuestion(questionId: Int, text: String) {}

    fun addCsatQuestion(questionId: Int, text: String) {}

    fun addStarQuestion(questionId: Int, text: String) {}

    fun addScaleQuestion(questionId: Int, text: String, answers: List<ValidAnswer>) {}

    fun addEnumerationQuestion(questionId: Int, text: String, answers: List<ValidAnswer>) {}

    fun showError(errorType: SurveyErrorType) {}

    fun showSuccess() {}

    fun showSurveyResponse(surveyResponseId: String?) {}

    /**
     * close forwards to closeSurvey, so overriding closeSurvey changes both.
     */
    fun close() = closeSurvey()
}
