/*
 * Drives the survey screen. startSurvey fetches the survey for the cached rate session, answers
 * are collected per question id, and submitSurvey sends them. Submit is enabled whenever at least
 * one answer is held. After a failed submit, the answers and response id are kept in the rate
 * repository for a retry.
 */
package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository
import java.util.HashMap

class SurveyQuestionnairePresenter(
    val view: SurveyView,
    val localRepository: LocalRepository,
    private val useCaseHandler: UseCaseExecutor,
    private val getSurvey: GetSurveyUseCase,
    private val sendSurvey: SubmitSurveyUseCase
) {
    var surveyResponseId: String? = null

    var submitted = false
        private set

    private var answered = false
    var started = false

    /**
     * Answer per question id; an empty or zero answer removes the entry instead of storing it.
     */
    private val answers = HashMap<Int, String>()

    fun setRating(submitAllowed: Boolean, rating: Int, questionId: Int) {
        // For example, rating 4 on question 7 stores 7 to "4", and rating 0 removes question 7's
        // answer if there is one.
        val ratingAnswered = rating > 0
        if (ratingAnswered) {
            putAnswer(questionId, rating.toString())
        } else if (answers.containsKey(questionId)) {
            answers.remove(questionId)
            view.setSubmitEnabled(answers.isNotEmpty())
        }

        // answered and the rating view state change only when submitting is allowed.
        if (submitAllowed) {
            answered = ratingAnswered
            view.setRatingState(false, ratingAnswered)
        }
    }

    /**
     * Requests the survey at most once per presenter, because started is set before the fetch. With
     * no cached session no survey is requested and a later call may try again.
     */
    fun startSurvey() {
        if (started) return
        view.showLoading(true)
        view.setSubmitEnabled(false)
        started = true

        val sessionCache = localRepository.rateRepository.session
        if (sessionCache != null) {
            useCaseHandler.execute(
                getSurvey,
                GetSurveyUseCase.SurveyRequestValues(
                    sessionCache.sessionKey,
                    sessionCache.id
                ),
                SurveyDataCallback(this)
            )
        } else {
            view.showLoading(false)
            started = false
        }
    }

    fun submitSurvey(autoFinish: Boolean) {
        // Without a cached session nothing is sent and the view gets no callback.
        val sessionCache = localRepository.rateRepository.session ?: return
        useCaseHandler.execute(
            sendSurvey,
            SubmitSurveyUseCase.SubmitSurveyParams(
                sessionCache.sessionKey,
                sessionCache.id,
                answers
            ),
            object : UseCase.UseCaseCallback<SubmitSurveyUseCase.SurveyResult> {
                override fun onSuccess(response: SubmitSurveyUseCase.SurveyResult) {
                    localRepository.rateRepository.markSurveySubmitted()
                    if (autoFinish) {
                        view.showSuccess()
                    } else {
                        view.showSurveyResponse(surveyResponseId)
                    }
                }

                override fun onError() {
                    // Keeps the answers and response id so the send can be retried later.
                    localRepository.rateRepository.saveAnswers(SurveyAnswers(answers))
                    localRepository.rateRepository.setSurveyResponseId(surveyResponseId)
                    view.showError(SurveyErrorType.RE_TRY_SEND_SURVEY_DATA)
                }
            })
    }

    fun putAnswer(questionId: Int, key: String) {
        if (key.isNotEmpty()) {
            answers[questionId] = key
        } else if (answers.containsKey(questionId)) {
            answers.remove(questionId)
        }
        // Runs after every change, so removing the only answer disables submit.
        view.setSubmitEnabled(answers.isNotEmpty())
    }
}
