/*
 * Resends a stored survey. loadSurvey must run first, reading the saved answers and sign-off text
 * from preferences; submitSurvey then sends them with the stored session, and reset clears the
 * stored survey and the view.
 */
package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository
import java.util.HashMap

internal class SurveyPresenter(
    @JvmField val view: SurveyResendView,
    @JvmField val localRepository: LocalRepository,
    private val useCaseHandler: UseCaseExecutor,
    private val sendSurvey: SubmitSurveyUseCase,
    private val errorType: SurveyErrorType
) {

    private var surveyAnswers: Map<Int, String>? = null
    @JvmField var signOffText: String? = null

    fun loadSurvey() {
        val rateRepository = localRepository.rateRepository
        // Parses the answers saved as JSON under a fixed preferences key, which may hold nothing.
        val answers = rateRepository.serializer.fromJson(
            rateRepository.preferences.getString("co.lorbemex.android.survey.answers", null),
            SurveyAnswers::class.java
        )
        surveyAnswers = answers?.answers

        signOffText = localRepository.rateRepository.preferences.getString("co.lorbemex.android.survey.sign_off_text", null)
    }

    /**
     * Sends again the answers that loadSurvey read back; RateCallback ends the survey with the
     * sign-off, or keeps them after another failure.
     */
    fun submitSurvey() {
        // With no session or no loaded answers the method returns before any progress is shown or
        // the button is disabled.
        val session = localRepository.rateRepository.session ?: return
        val answers = surveyAnswers ?: return
        view.showProgress()
        view.setSubmitEnabled(false)
        // Passes a HashMap copy of the answers, keyed with the stored session's key and id.
        useCaseHandler.execute(sendSurvey, SubmitSurveyUseCase.SubmitSurveyParams(session.sessionKey, session.id, HashMap(answers)), RateCallback(this))
    }

    fun reset() {
        // Clears the stored survey data before resetting the view.
        localRepository.rateRepository.clear()
        view.reset()
    }
}
