package co.lorbemex.android

/**
 * The host of the survey's screens; it ends the survey when the end user leaves it.
 */
interface SurveyListener {
    fun onSurveyExit()
}
