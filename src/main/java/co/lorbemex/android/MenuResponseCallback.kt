/*
 * Acts on a menus reply for a MenuScreenPresenter. It decides whether to show the root's children,
 * show a list, follow a redirect or pick a channel for the only menu. The first menu decides
 * dapRedirect and the single-menu path. Whether or not any menus came back, a successful reply
 * disables the attached view's refresh layout and shows its indicator. Both success and error end
 * with finishLoading.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.presentation.menu.MenuFragment

internal class MenuResponseCallback(
        private val presenter: MenuScreenPresenter
) : UseCase.UseCaseCallback<MenusUseCase.MenuResponse2> {

    override fun onSuccess(response: MenusUseCase.MenuResponse2) {
        val menus = response.menus
        if (menus.isNotEmpty()) {
            val dapMenu = menus[0]

            // dapRedirect is true only for a root reply whose first menu is deflectable, and it is
            // set even when the first menu's children are shown instead.
            presenter.dapRedirect = response.isRoot && dapMenu.isDeflectable
            val view = presenter.view

            if (response.isRoot) {
                // take the children menu when the node has children.
                val children = dapMenu.children()
                if (children.isNotEmpty()) {
                    presenter.showMenus(children)
                } else
                    presenter.showMenus(response.menus)
            } else if (menus.size > 1) {
                presenter.showMenus(menus)
            } else {
                // Dap redirect
                val redirect = dapMenu.redirect()
                if (redirect != null) {
                    presenter.redirect(dapMenu, redirect)
                } else {
                    val availableChannels = dapMenu.path().channels()

                    // The channel list opens by itself only when the view is attached, auto-select
                    // is on and the screen position is not already visible.
                    if (view.isViewAttached && !view.isPositionVisible(presenter.screenPosition)
                            && presenter.autoSelectChannel) {
                        presenter.showChannels(availableChannels)
                    }

                    // With one channel the menu is selected without prompting. With none, the
                    // menus are shown again. With several, the preferred channel from the context
                    // is used if found, otherwise the user chooses from the channel list.
                    if (availableChannels.size == 1) {
                        presenter.selectMenu(dapMenu, false)
                    } else if (availableChannels.size == 0) {
                        presenter.showMenus(response.menus)
                    } else {
                        val preferredChannel = PreferredChannelFinder.findPreferredChannel(availableChannels, presenter.ujetContext.preferredChannel)
                        if (preferredChannel != null) {
                            presenter.selectMenuById(dapMenu.id())
                            presenter.channelSelector.selectChannel(dapMenu, preferredChannel)
                        } else {
                            view.showChannelList()
                        }
                    }
                }
            }
        }

        if (presenter.view.isViewAttached) {
            // This assumes the attached view is a MenuFragment; any other view type throws
            // ClassCastException here.
            val menuFragment = presenter.view as MenuFragment
            menuFragment.refreshLayout.isEnabled = false
            menuFragment.refreshLayout.isIndicatorVisible = true
        }
        presenter.finishLoading()
    }

    override fun onError() {
        presenter.finishLoading()
    }
}
