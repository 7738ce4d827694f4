package co.lorbemex.android

import android.text.TextUtils

internal class RecordAskCallback(private val presenter: PsaPresenter) : UseCase.UseCaseCallback<MenuController.MenuLoadedResult> {

    override fun onSuccess(response: MenuController.MenuLoadedResult) {
        val recordingSetting = response.menu?.getRecordingSetting()
        // True only when the menu's recording setting is "record_ask_user". A null menu or an
        // empty setting gives false.
        presenter.recordingPermissionAsked = if (TextUtils.isEmpty(recordingSetting)) false else "record_ask_user" == recordingSetting
    }

    override fun onError() {
        presenter.recordingPermissionAsked = false
    }

}
