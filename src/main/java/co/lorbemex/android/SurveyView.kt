package co.lorbemex.android

/**
 * The survey's sign-off screen.
 */
interface SurveyView {
    fun closeSurvey()
}
