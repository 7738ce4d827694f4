package co.lorbemex.android

internal class CachedMenuCallback2(private val viewModel: CallPresenter) : UseCase.UseCaseCallback<Any?> {

    override fun onSuccess(result: Any?) {
        (result as MenuController.MenuLoadedResult).run {
            // Set on any loaded result, even when menu is null.
            viewModel.isMenuSelected = true
            // True only when a menu exists, it has exactly one item, and the virtual agent is
            // disabled.
            viewModel.isSessionActive = menu?.run {
                options.items.size == 1 && !SdkConfig.getConfiguration().isVirtualAgentEnabled
            } ?: false
        }
    }

    override fun onError() {
        Logger.warning("Couldn't get cached selected menu data")
    }
}
