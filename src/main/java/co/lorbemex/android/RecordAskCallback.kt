package co.lorbemex.android

import android.text.TextUtils

internal class RecordAskCallback(private val presenter: ChatPresenter3) : UseCase.UseCaseCallback<GetMenuUseCase.MenuLoadedResult?> {

    override fun onSuccess(response: GetMenuUseCase.MenuLoadedResult?) {
        val menuId = response?.menu?.id()
        // True only when the menu id is "record_ask_user". A null response, a null menu or an
        // empty id gives false.
        presenter.recordingPermissionAsked = if (TextUtils.isEmpty(menuId)) false else "record_ask_user" == menuId
    }

    override fun onError() {
        presenter.recordingPermissionAsked = false
    }

}
