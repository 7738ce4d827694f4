/*
 * The questionnaire's layout is built in code: a scroll view around a progress bar, a question
 * container, an error line and a submit button. SurveyQuestionnairePresenter is created in
 * onCreate and started from onCreateView. Through SurveyView it adds a label plus answer widget
 * for each question and toggles loading and submit. Answers go back to it keyed by question id. A
 * failed fetch or send shows a tappable error, which either builds a new presenter to fetch again
 * or resends through a SurveyPresenter. Success replaces this fragment with the sign-off in the
 * same container.
 */
package co.lorbemex.android.app.survey.rating

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import co.lorbemex.android.BaseFragment
import co.lorbemex.android.GetSurveyUseCase
import co.lorbemex.android.R
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.SurveyErrorType
import co.lorbemex.android.SurveyListener
import co.lorbemex.android.SurveyPresenter
import co.lorbemex.android.SurveyQuestionnairePresenter
import co.lorbemex.android.SurveyView
import co.lorbemex.android.SurveyResendView
import co.lorbemex.android.ThemeStyler
import co.lorbemex.android.ValidAnswer
import co.lorbemex.android.app.survey.success.SurveySuccessFragment
import co.lorbemex.android.libs.FancyButtons.FancyButton

/**
 * The survey's questionnaire: a row for each question of the survey that SurveyQuestionnairePresenter fetches,
 * answered with stars, a choice or text; sending the answers leads to the sign-off.
 */
internal class SurveyFragment @Keep constructor() : BaseFragment(), SurveyView, SurveyResendView {

    private lateinit var presenter: SurveyQuestionnairePresenter
    private var listener: SurveyListener? = null
    private lateinit var progress: ProgressBar
    private lateinit var questions: LinearLayout
    private lateinit var error: TextView
    private lateinit var submit: FancyButton

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host does not implement SurveyListener.
        listener = context as SurveyListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = newPresenter()
    }

    /**
     * Each call builds a fresh presenter, used both at creation and when a failed fetch is
     * retried.
     */
    private fun newPresenter(): SurveyQuestionnairePresenter {
        val context = requireContext()
        val submitSurvey = ServiceLocator.getSubmitSurvey(context)
        return SurveyQuestionnairePresenter(this, ServiceLocator.getLocalRepository(context), ServiceLocator.getUseCaseHandler(),
            GetSurveyUseCase(submitSurvey.surveyRepository), submitSurvey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.setBackgroundColor(store.backgroundColor)
        progress = ProgressBar(context)
        questions = LinearLayout(context)
        questions.orientation = LinearLayout.VERTICAL
        error = TextView(context)
        error.visibility = View.GONE
        submit = FancyButton(context)
        submit.setText(R.string.ujet_common_send)
        ThemeStyler.applyPrimaryButtonStyle(store, submit)
        submit.setOnClickListener {
            // Disabling on tap stops a second send. setSubmitEnabled, setRatingState or showError
            // turn the button back on.
            submit.isEnabled = false
            presenter.submitSurvey(true)
        }
        listOf(progress, questions, error, submit).forEach { content.addView(it) }
        // The survey starts only after every view field is assigned, because the presenter's
        // callbacks touch them. A recreated view fetches the questions again.
        presenter.startSurvey()
        return ScrollView(context).apply { addView(content) }
    }

    private fun addQuestion(text: String, answer: View) {
        val label = TextView(requireContext())
        label.text = text
        label.setTextColor(store.textPrimaryColor)
        questions.addView(label)
        questions.addView(answer)
    }

    private fun addRating(questionId: Int, text: String, submitAllowed: Boolean) {
        val stars = RatingBar(requireContext())
        // Five whole-step stars, so a rating of 3.0 reaches the presenter as 3.
        stars.numStars = 5
        stars.stepSize = 1f
        stars.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // submitAllowed is true for CSAT questions and false for star questions; the presenter
        // receives it with every change.
        stars.setOnRatingBarChangeListener { _, rating, _ -> presenter.setRating(submitAllowed, rating.toInt(), questionId) }
        addQuestion(text, stars)
    }

    private fun addChoices(questionId: Int, text: String, answers: List<ValidAnswer>) {
        val group = RadioGroup(requireContext())
        answers.forEach { answer ->
            val button = RadioButton(requireContext())
            // The label falls back to the key when there is no value. The answer stored is the
            // key, or an empty string when the key is null.
            button.text = answer.value ?: answer.key
            button.setOnClickListener { presenter.putAnswer(questionId, answer.key ?: "") }
            group.addView(button)
        }
        addQuestion(text, group)
    }

    override fun addCsatQuestion(questionId: Int, text: String) = addRating(questionId, text, true)

    override fun addStarQuestion(questionId: Int, text: String) = addRating(questionId, text, false)

    override fun addScaleQuestion(questionId: Int, text: String, answers: List<ValidAnswer>) = addChoices(questionId, text, answers)

    override fun addEnumerationQuestion(questionId: Int, text: String, answers: List<ValidAnswer>) = addChoices(questionId, text, answers)

    override fun addFreeFormQuestion(questionId: Int, text: String) {
        val input = EditText(requireContext())
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // The answer is replaced on every edit and trimmed, so "  ok " is stored as "ok" and
            // blank text as "".
            override fun afterTextChanged(s: Editable) = presenter.putAnswer(questionId, s.toString().trim())
        })
        addQuestion(text, input)
    }

    override fun showLoading(loading: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        submit.isEnabled = enabled
    }

    override fun setRatingState(loading: Boolean, answered: Boolean) {
        // Submit is enabled only when loading has finished and a rating is given.
        submit.isEnabled = !loading && answered
    }

    /**
     * Tapping the message repeats the failed request: a new fetch, or the send of the kept answers.
     */
    override fun showError(errorType: SurveyErrorType) {
        error.setText(R.string.ujet_error_server)
        error.visibility = View.VISIBLE
        error.setOnClickListener {
            error.visibility = View.GONE
            // A fetch retry clears the old rows and starts over with a new presenter.
            if (errorType == SurveyErrorType.RE_TRY_GET_SURVEY_DATA) {
                questions.removeAllViews()
                presenter = newPresenter()
                presenter.startSurvey()
            } else {
                // The answers that the failed send kept are sent again.
                val context = requireContext()
                // A send retry goes through a separate SurveyPresenter given this error type,
                // loading the kept survey before submitting it.
                SurveyPresenter(this, ServiceLocator.getLocalRepository(context), ServiceLocator.getUseCaseHandler(),
                    ServiceLocator.getSubmitSurvey(context), errorType).apply {
                    loadSurvey()
                    submitSurvey()
                }
            }
        }
        // Only a send error re-enables submit, so the button offers a second way to resend.
        submit.isEnabled = errorType == SurveyErrorType.RE_TRY_SEND_SURVEY_DATA
    }

    override fun showSuccess() = finishRating(null as String?)

    override fun finishRating(signOffText: String?) {
        // The presenter may report after the fragment has left its manager, and then nothing is
        // shown.
        if (!isAdded) return
        parentFragmentManager.beginTransaction()
            .replace(id, SurveySuccessFragment().apply { arguments = bundleOf("extra_message" to signOffText) }, "SurveySuccessFragment")
            .commit()
    }

    override fun finishRating(sent: Boolean) {
        showLoading(false)
        // A failed send turns into a send-retry error; a successful one only stops the progress
        // bar.
        if (!sent) showError(SurveyErrorType.RE_TRY_SEND_SURVEY_DATA)
    }

    override fun showProgress() = showLoading(true)

    override fun hideProgress() = showLoading(false)

    override fun setMessage(message: String) {
        error.text = message
        error.visibility = View.VISIBLE
    }

    override fun reset() {
        questions.removeAllViews()
        error.visibility = View.GONE
    }

    /**
     * The response id is not used; any response leads to the sign-off with no custom text.
     */
    override fun showSurveyResponse(surveyResponseId: String?) = showSuccess()

    override fun closeSurvey() {
        listener?.onSurveyExit()
    }

    override fun onDestroy() {
        // Dropping the listener stops closeSurvey from reaching the activity after destruction.
        listener = null
        super.onDestroy()
    }
}
