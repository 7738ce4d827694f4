package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository

internal class SurveyPresenter(
    private val view: SurveyView2,
    private val localRepository: LocalRepository,
    private val useCaseHandler: UseCaseExecutor,
    private val sendSurvey: SubmitSurveyUseCase,
    private val errorType: SurveyErrorType
) {

    private var surveyAnswers: Map<Int, String>? = null
    private var signOffText: String? = null

    fun loadSurvey() {
        val rateRepository = localRepository.rateRepository
        // The saved answers are read back from the rate repository's preferences under a fixed
        // key.
        val answers = rateRepository.serializer.fromJson(
            rateRepository.preferences.getString("co.lorbemex.android.survey.answers", null),
            SurveyAnswers::class.java
        )
        surveyAnswers = answers?.answers

        signOffText = localRepository.rateRepository.preferences.getString("co.lorbemex.android.survey.sign_off_text", null)
    }

    /**
     * Clears every value in the rate repository, not only the survey keys, and then resets the
     * view.
     */
    fun reset() {
        localRepository.rateRepository.clear()
        view.reset()
    }
}
