package co.lorbemex.android

/**
 * Presenter of the survey's sign-off; its only action is leaving through the view.
 */
class SurveySuccessPresenter(val view: SurveyView)
