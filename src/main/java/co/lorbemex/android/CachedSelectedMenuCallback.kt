package co.lorbemex.android

internal class CachedSelectedMenuCallback(private val viewModel: CallPresenter) : UseCase.UseCaseCallback<MenuController.MenuLoadedResult> {

    override fun onSuccess(result: MenuController.MenuLoadedResult) {
        result.run {
            // Set on any loaded result, even when menu is null.
            viewModel.isMenuSelected = true
            // True only when a menu exists, it has exactly one channel, and that channel has no
            // virtual agent.
            viewModel.isSessionActive = menu?.run {
                path().getEnabledChannels().let { it.size == 1 && !it[0].isVirtualAgentAvailable() }
            } ?: false
        }
    }

    override fun onError() {
        Logger.warning("Couldn't get cached selected menu data")
    }
}
