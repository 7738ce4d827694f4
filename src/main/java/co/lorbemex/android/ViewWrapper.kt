package co.lorbemex.android

/**
 * Holds a SurveyView2 reference and adds no behavior.
 */
internal class ViewWrapper(val view: SurveyView2)
