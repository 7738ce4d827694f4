package co.lorbemex.android

internal class EscalationListener(
    private val owner: MenuPresenter
) : UseCaseCallback<SaveSelectedMenu.ResponseData> {

    override fun onSuccess(data: SaveSelectedMenu.ResponseData) {
        /* Nothing to do. */
    }

    override fun onError() {
        // UI updates are skipped once the view is no longer active.
        if (owner.view.isActive) {
            owner.view.showError()
            owner.view.hideProgress()
        }
    }
}
