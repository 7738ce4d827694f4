/*
 * Shows the closing screen after a survey is submitted: a themed message, an exit button and an
 * exit item in the options menu. onAttach requires the hosting context to be a SurveyListener.
 * onCreate reads the optional message argument and builds the presenter, and onCreateView then
 * uses both. The button and the menu item both ask the presenter's view to close the survey.
 * closeSurvey forwards that request to the listener, which onDestroy clears.
 */
package co.lorbemex.android.app.survey.success

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.Keep
import co.lorbemex.android.R
import co.lorbemex.android.BaseFragment
import co.lorbemex.android.SurveyListener
import co.lorbemex.android.SurveySuccessPresenter
import co.lorbemex.android.SurveyView
import co.lorbemex.android.ThemeStyler
import co.lorbemex.android.libs.FancyButtons.FancyButton

/**
 * Fragment displays message after successful survey submission
 */
internal class SurveySuccessFragment @Keep constructor() : BaseFragment(), SurveyView {

    /**
     * Set in onCreate, which the fragment lifecycle runs before onCreateView, so it is initialized
     * before the exit button can be clicked.
     */
    private lateinit var presenter: SurveySuccessPresenter
    private var message: String? = null
    private var listener: SurveyListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.ujet_fragment_survey_success, container, false)
        view.setBackgroundColor(store.backgroundColor)

        val messageTextView = view.findViewById<TextView>(R.id.message)
        messageTextView.setTextColor(store.textPrimaryColor)
        // If the "extra_message" argument is missing, message stays null and the default sign-off
        // string is shown instead.
        val finalMessage = message ?: getString(R.string.ujet_survey_sign_off_text)
        messageTextView.text = finalMessage

        val exitButton = view.findViewById<FancyButton>(R.id.exit_button)
        ThemeStyler.applyPrimaryButtonStyle(store, exitButton)

        exitButton.setOnClickListener { presenter.view.closeSurvey() }

        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.ujet_menu_item_exit -> {
                presenter.view.closeSurvey()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun closeSurvey() {
        listener?.onSurveyExit()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A failed cast is rethrown with a message naming the context. A host that lacks
        // SurveyListener therefore fails at attach time, not when exit is tapped.
        listener = try {
            context as SurveyListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context should implement SurveyListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        message = arguments?.getString("extra_message")

        SurveySuccessPresenter(this).also { presenter = it }

        // Without this call the options menu callbacks below are not invoked, so the exit item
        // would not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ujet_menu_exit, menu)
    }

    override fun onDestroy() {
        // After this, closeSurvey does nothing, because the safe call skips a null listener.
        listener = null
        super.onDestroy()
    }
}
