/*
 * Applies a loaded menu to the presenter in order: stores it, then updates after-hours state,
 * channels and the recording option. On error it clears the recording prompt flag.
 */
package co.lorbemex.android

import co.lorbemex.android.MenuController.MenuLoadedResult

internal class ChatResponseHandler(private val presenter: MenuPresenter) :
    UseCase.UseCaseCallback<MenuLoadedResult> {

    override fun onSuccess(response: MenuLoadedResult) {
        presenter.menu = response.menu
        presenter.updateAfterHoursState(response.menu)
        presenter.onChannelsLoaded(response.menu.channels)
        presenter.updateRecordingOption(response.menu.getRecordingSetting())
    }

    override fun onError() {
        presenter.recordingAskUser = false
        val view = presenter.view
        // The loading and reconnecting UI changes only while the view is active.
        if (view.isActive()) {
            view.hideLoading()
            view.showReconnecting()
        }
    }

}
