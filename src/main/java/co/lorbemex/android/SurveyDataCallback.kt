/*
 * Turns a fetched survey into questions on the presenter's view. It stores the response id and the
 * sign-off text, then walks the questions in order and adds each supported type. An empty list or
 * an unsupported type clears the rate repository and closes the view instead. A failed fetch shows
 * a retry error.
 */
package co.lorbemex.android

import co.lorbemex.android.GetSurveyUseCase.SurveyResponseValues

internal class SurveyDataCallback(private val presenter: SurveyQuestionnairePresenter) : UseCase.UseCaseCallback<SurveyResponseValues> {

    override fun onSuccess(response: SurveyResponseValues) {
        // Loading is hidden first on every success path, including the paths that close the view.
        presenter.view.showLoading(false)
        val questions = response.data.questions
        // A null id leaves surveyResponseId null.
        presenter.surveyResponseId = response.data.id?.toString()
        // Kept for the sign-off that follows a later send of kept answers (SurveyPresenter).
        presenter.localRepository.rateRepository.preferences.edit()
            .putString("co.lorbemex.android.survey.sign_off_text", response.data.signOffText).apply()

        // No questions, skip survey
        if (questions == null || questions.isEmpty()) {
            presenter.localRepository.rateRepository.clear()
            presenter.view.close()
            return
        }

        for (question in questions) {
            // Such questions are dropped without ending the survey.
            if (question.id == null || // Question id is unknown
                question.displayText.isNullOrEmpty() // Question has no text
            ) {
                continue
            }

            when (question.type) {
                "free-form" -> {
                    presenter.view.addFreeFormQuestion(question.id!!, question.displayText)
                }
                "csat" -> {
                    // Only a csat question marks the presenter as started.
                    presenter.started = true
                    presenter.view.addCsatQuestion(question.id!!, question.displayText)
                }
                "star" -> {
                    presenter.view.addStarQuestion(question.id!!, question.displayText)
                }
                "scale" -> {
                    // A scale or enumeration question without valid answers is dropped, and the
                    // loop continues.
                    if (question.validAnswers != null && !question.validAnswers.isEmpty()) {
                        presenter.view.addScaleQuestion(question.id!!, question.displayText, question.validAnswers)
                    }
                }
                "enumeration" -> {
                    if (question.validAnswers != null && !question.validAnswers.isEmpty()) {
                        presenter.view.addEnumerationQuestion(question.id!!, question.displayText, question.validAnswers)
                    }
                }
                else -> {
                    // Question type is missing or unknown, skip survey
                    presenter.localRepository.rateRepository.clear()
                    // Questions already added earlier in the loop are not removed first.
                    presenter.view.close()
                    return
                }
            }
        }
    }

    override fun onError() {
        presenter.view.showLoading(false)
        presenter.view.showError(SurveyErrorType.RE_TRY_GET_SURVEY_DATA)
    }

}
