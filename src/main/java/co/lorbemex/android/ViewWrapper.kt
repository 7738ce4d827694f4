package co.lorbemex.android

/**
 * Holds a SurveyResendView reference and adds no behavior.
 */
internal class ViewWrapper(val view: SurveyResendView)
