/*
 * Shows a dialog that offers to resend or skip a stored CSAT rating. The presenter is built in
 * onCreate from the local repository and API manager, checks the prompt on every resume and uses
 * this fragment as its view. Resend puts the button into a loading state and posts the presenter's
 * score and feedback with RatingSendCallback, which later clears the stored rating and replaces
 * this dialog with the success dialog. Skip clears the rating here and asks the host to open the
 * next screen.
 */
package co.lorbemex.android

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.TextView

import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.libs.FancyButtons.FancyButton

/**
 * Dialog that lets the user resend or skip a pending CSAT rating.
 */
internal class CsatRetryDialogFragment : BaseDialogFragment(), RatePromptView {

    /**
     * The host, set in onAttach and cleared in onDestroyView; notifyRatingClosed reaches no one
     * after that.
     */
    private var listener: CsatNavigator? = null
    private var presenter: RatePromptPresenter? = null
    private var resendButton: FancyButton? = null

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the prompt is checked again each time the dialog comes back to
        // the foreground.
        presenter?.checkRatePrompt()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host must implement CsatNavigator. Otherwise attaching fails with a
            // ClassCastException naming the host.
            listener = context as CsatNavigator
        } catch (e: ClassCastException) {
            throw ClassCastException("$context should implement OnCsatRatingListener")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the reference dropped, setLoading does nothing once the view is gone.
        resendButton = null
        listener = null
    }

    override fun notifyRatingClosed() {
        listener?.openNext()
    }

    override fun isFragmentAdded(): Boolean = isAdded

    override fun isActive(): Boolean = isAdded

    override fun finish() = dismiss()

    override fun setLoading(loading: Boolean) {
        resendButton?.apply {
            isEnabled = !loading
            setIndicatorVisible(loading)
        }
    }

    override fun showSuccessDialog() {
        // Needs a fragment manager and an added fragment. The dialog dismisses itself first, then
        // shows the success dialog on the same manager.
        fragmentManager?.let { fm ->
            if (isAdded) {
                dismiss()

                RatingSuccessDialog().show(fm, "CsatSuccessDialogFragment")
            }
        }
    }

    override fun onRatingDismissed() {
        // No-op
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = RatePromptPresenter(LocalRepository.getInstance(requireContext(), ServiceLocator.getConfiguration()), apiManager(), this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = baseDialog
        builder.layoutRes = R.layout.ujet_dialog_rating_resend
        builder.width = LayoutParams.WRAP_CONTENT
        builder.gravity = Gravity.CENTER

        // Not cancelable, so the back key and outside touches do not close it.
        val dialog = builder.setCancelable(false).create()

        val title = dialog.findViewById<TextView>(R.id.title)
        ThemeStyler.applyTypeface(ujetTheme, title)
        title.setTextColor(ujetTheme.textPrimaryColor)

        val skipButton: FancyButton = dialog.findViewById(R.id.ujet_rating_skip)
        ThemeStyler.applyInvertedButtonStyle(ujetTheme, skipButton)

        // The resend button is looked up as nullable; if the layout lacks it, the field stays null
        // and setLoading does nothing.
        resendButton = dialog.findViewById<FancyButton>(R.id.ujet_rating_resend)?.let { button ->
            button.setOnClickListener { v -> onResendClicked(v) }
            ThemeStyler.applyPrimaryButtonStyle(ujetTheme, button)
            button
        }

        val description = dialog.findViewById<TextView>(R.id.description)
        ThemeStyler.applyTypeface(ujetTheme, description)
        description.setTextColor(ujetTheme.textSecondaryColor)
        
        skipButton.setOnClickListener { v -> onSkipClicked(v) }

        return dialog
    }

    private fun onResendClicked(v: View?) {
        presenter?.let { p ->
            if (p.view.isFragmentAdded()) {
                p.view.setLoading(true)
            }
            // The feedback text is only kept for scores below 5
            p.feedback = if (p.score < 5) p.feedback else ""
            // No request is made without a communication; its session key and id address the
            // rating.
            p.communication?.let { communication ->
                p.apiManager.sendRating(
                    communication.sessionKey,
                    communication.id,
                    RatingRequest(p.score, p.feedback),
                    RatingSendCallback(communication, p)
                )
            }
        }
    }

    private fun onSkipClicked(v: View?) {
        presenter?.let { p ->
            p.repository.rateRepository.clear()
            if (p.view.isFragmentAdded()) {
                p.view.notifyRatingClosed()
            }
        }
    }
}
