/*
 * Asks the user to confirm taking a screenshot, then hands off to the screenshot flow through
 * local broadcasts. onCreate builds a ScreenshotConfirmPresenter with this fragment as its view,
 * so the presenter exists before any button click, cancel or resume reaches it. Both the cancel
 * button and onCancel go to presenter.cancelScreenshot. onResume asks the presenter to show the
 * confirm state each time the fragment resumes.
 */
package co.lorbemex.android.app.request.screenshot.confirm

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.R
import co.lorbemex.android.ScreenshotConfirmPresenter
import co.lorbemex.android.ScreenshotConfirmView
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.SmartActionType
import co.lorbemex.android.ThemeStyler
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.libs.FancyButtons.FancyButton

open class ScreenshotConfirmDialogFragment @Keep constructor() : BaseDialogFragment(), ScreenshotConfirmView {

    /**
     * Set in onCreate. The click handlers, onCancel and onResume all read it.
     */
    lateinit var presenter: ScreenshotConfirmPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ScreenshotConfirmPresenter(
            requireContext(),
            LocalRepository.getInstance(requireContext(), ServiceLocator.getConfiguration()),
            ServiceLocator.getApiManager(requireContext()),
            this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = baseDialog
                .setView(R.layout.ujet_dialog_screenshot_confirm_full)
                .setTitle(R.string.ujet_screenshot_title)
                .setMessage(R.string.ujet_screenshot_description)
                .withRequestCode(-2)
                .setStyle(Gravity.CENTER)
                .setCancelable(false)
                .create()

        dialog.findViewById<FancyButton>(R.id.cancel_button).apply {
            ThemeStyler.applyInvertedButtonStyle(ujetTheme, this)
            setOnClickListener(::onCancelClick)
        }

        (dialog.findViewById(R.id.icon) as ImageView)
                .setColorFilter(ujetTheme.primaryColor)

        dialog.findViewById<FancyButton>(R.id.take_screenshot_button).apply {
            ThemeStyler.applyPrimaryButtonStyle(ujetTheme, this)
            setOnClickListener(::onTakeScreenshotClick)
        }

        return dialog
    }

    private fun onCancelClick(view: View) {
        presenter.cancelScreenshot()
    }

    private fun onTakeScreenshotClick(view: View) {
        // Marks the current ongoing smart action as a screenshot preview before leaving this
        // screen.
        presenter.localRepository.setOngoingSmartAction(presenter.localRepository.ongoingSmartActionId,
                SmartActionType.SCREENSHOT_PREVIEW, true)

        // The presenter's uiCallbacks is cast to this class. While it is still added, it is
        // dismissed and its host activity is finished.
        if ((presenter.uiCallbacks as ScreenshotConfirmDialogFragment).isAdded) {
            (presenter.uiCallbacks as ScreenshotConfirmDialogFragment).dismiss()
            (presenter.uiCallbacks as ScreenshotConfirmDialogFragment).activity?.finish()
        }

        // Two local broadcasts follow: the first is sent through the application context and the
        // second through the presenter's context.
        Intent().apply {
            action = "co.lorbemex.android.SMART_ACTION.DELAYED_RETURN_TO_UJET"
        }.also {
            LocalBroadcastManager.getInstance(presenter.context.applicationContext).sendBroadcast(it)
        }

        Intent("co.lorbemex.broadcast.smart_action.screenshot").let {
            LocalBroadcastManager.getInstance(presenter.context).sendBroadcast(it)
        }
    }

    override fun onCancel() {
        presenter.cancelScreenshot()
    }

    override fun isViewAttached(): Boolean {
        // Reports the view as attached only while the fragment is added to its activity.
        return isAdded
    }

    override fun onResume() {
        super.onResume()
        presenter.showConfirm()
    }
}
