package co.lorbemex.android

/**
 * Reacts to saving a selected menu: success does nothing, and an error shows reconnecting only
 * while the presenter's view is active.
 */
internal class EscalationListener(
    private val owner: MenuPresenter
) : UseCase.UseCaseCallback<SaveSelectedMenu.ResponseData> {

    override fun onSuccess(data: SaveSelectedMenu.ResponseData) {
        /* Nothing to do. */
    }

    override fun onError() {
        if (owner.view.isActive) {
            owner.view.showReconnecting()
        }
    }
}
