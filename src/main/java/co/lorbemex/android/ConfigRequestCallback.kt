/*
 * Callback for the selected-menu channel request: on success it stores the menu id on
 * CallStartPresenter, then calls informIvrCall; on failure it shows the request-error dialog.
 */
package co.lorbemex.android

internal class ConfigRequestCallback(presenter: CallStartPresenter) :
    UseCase.UseCaseCallback<GetSelectedMenuId.ChannelResponse> {
    private val presenter: CallStartPresenter

    init {
        this.presenter = presenter
    }

    override fun onSuccess(response: GetSelectedMenuId.ChannelResponse) {
        presenter.ivrMenuId = response.menuId
        presenter.informIvrCall()
    }

    override fun onError() {
        this.presenter.view.showDialog(
            null, this.presenter.context
                .getString(R.string.ujet_error_request), null, null
        )
    }
}
