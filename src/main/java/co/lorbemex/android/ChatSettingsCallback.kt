/*
 * Shows the loaded menu and passes its fallback flag to the presenter; on error it only clears the
 * presenter's loading flag.
 */
package co.lorbemex.android

internal class ChatSettingsCallback(private val owner: MenuScreenPresenter) : UseCase.UseCaseCallback<Any> {
    override fun onSuccess(response: Any) {
        val data = response as MenuController.MenuLoadedResult
        owner.showMenu(data.menu)
        owner.updateFallback(data.menu.isFallbackNeeded)
    }

    override fun onError() {
        owner.loading = false
    }
}
