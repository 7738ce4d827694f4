package co.lorbemex.android

/**
 * Holds a SurveyView3 reference and adds no behavior.
 */
internal class ViewWrapper(val view: SurveyView3)
