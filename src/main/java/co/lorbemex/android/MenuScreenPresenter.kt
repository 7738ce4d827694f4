package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.Menu
import co.lorbemex.android.clean.entity.menu.MenuContactOption
import co.lorbemex.android.clean.entity.menu.channel.Channel

/**
 * Presenter of the menu screen: loads the menu tree (the root's topics, or the children of menuId),
 * lists the topics, opens a sub-menu for a topic with children and hands a leaf's channel to the
 * ChannelSelector.
 */
class MenuScreenPresenter(
    @JvmField val view: View,
    val menuId: Int,
    val screenPosition: Int,
    val ujetContext: AppPreferences,
    val useCaseHandler: UseCaseExecutor,
    val getMenus: MenusUseCase,
    val channelSelector: ChannelSelector
) {
    var menu: Menu? = null
    var menus: Array<Menu> = emptyArray()
    var company: Company? = null
    var isRoot = false
    var dapRedirect = false
    var autoSelectChannel = true
    var loading = false
    var emailEnhancementEnabled = false
    var pstnFallbackEnabled = true
    var fallbackNeeded = false

    /**
     * Loads the root menus; for a sub-menu screen the children of menuId in that tree are handled
     * as a non-root response.
     */
    fun start() {
        loading = true
        if (view.isViewAttached) view.showLoading(true)
        val params = MenusUseCase.MenuParams.ofMenu(ujetContext.menuKey)
        val callback = MenuResponseCallback(this)
        if (menuId == 0) {
            useCaseHandler.execute(getMenus, params, callback)
            return
        }
        useCaseHandler.execute(getMenus, params, object : UseCase.UseCaseCallback<MenusUseCase.MenuResponse2> {
            override fun onSuccess(response: MenusUseCase.MenuResponse2) {
                val parent = getMenus.repository.findMenuById(response.menus, menuId)
                if (parent == null) {
                    callback.onError()
                } else {
                    menu = parent
                    updateMenu()
                    callback.onSuccess(MenusUseCase.MenuResponse2(parent.children(), false))
                }
            }

            override fun onError() {
                callback.onError()
            }
        })
    }

    fun showMenus(menus: Array<Menu>) {
        this.menus = menus
        showMenus()
    }

    fun showMenus() {
        if (view.isViewAttached) view.showMenus(menus.toList())
    }

    /**
     * The menu as loaded again, titled and with its channels listed.
     */
    fun showMenu(menu: Menu) {
        this.menu = menu
        updateMenu()
        showChannels(menu.path().channels())
        finishLoading()
    }

    /**
     * Back on the screen after a channel of the listed menu started: the menu the channel started
     * on, as the menu cache remembers it, is loaded again.
     */
    fun loadSelectedMenu() {
        loading = true
        @Suppress("UNCHECKED_CAST")
        useCaseHandler.execute(MenuController(getMenus.repository, ServiceLocator.getAppExecutors()), MenuController.MenuRequest(ujetContext.menuKey),
            ChatSettingsCallback(this) as UseCase.UseCaseCallback<MenuController.MenuLoadedResult>)
    }

    /**
     * The menu's path from the root as its title; the menu's own title when the path can't be had.
     */
    fun updateMenu() {
        val menu = menu ?: return
        @Suppress("UNCHECKED_CAST")
        val getMenuPath = channelSelector.getMenuPath as UseCase<MenuTitleUseCase.MenuTitleRequest, MenuTitleUseCase.MenuTitleResponse>
        useCaseHandler.execute(getMenuPath, MenuTitleUseCase.MenuTitleRequest(menu.id, ujetContext.menuKey),
            MenuSubmitCallback(this, ujetContext.menuKey, menu.name, menu))
    }

    fun updateFallback(fallbackNeeded: Boolean) {
        this.fallbackNeeded = fallbackNeeded
    }

    fun applyCompany(company: Company) {
        this.company = company
    }

    fun showChannels(channels: List<Channel>) {
        if (view.isViewAttached) view.showChannels(channels)
    }

    fun openMenu(menu: Menu) {
        selectMenu(menu, true)
    }

    /**
     * A topic with children opens as a sub-menu, a redirect is followed, and a leaf's only channel
     * starts at once; a leaf with several channels lists them.
     */
    fun selectMenu(menu: Menu, fromUser: Boolean) {
        this.menu = menu
        val redirect = menu.redirect()
        val channels = menu.path().channels()
        when {
            !menu.isLeaf -> if (view.isViewAttached) view.openSubMenu(menu.id)
            redirect != null -> redirect(menu, redirect)
            channels.size == 1 -> channelSelector.selectChannel(menu, channels[0])
            channels.isEmpty() -> if (view.isViewAttached) view.showMenuDisabled()
            else -> showChannels(channels)
        }
    }

    fun selectMenuById(id: Int) {
        menu = menus.firstOrNull { it.id == id } ?: menu
    }

    fun selectChannel(channel: Channel) {
        menu?.let { channelSelector.selectChannel(it, channel) }
    }

    fun redirect(menu: Menu, redirect: MenuContactOption) {
        val kind = when {
            redirect.isWebsiteRedirection -> ChannelKind.ChannelRedirectionWebsite
            redirect.isPhoneCallRedirection -> ChannelKind.ChannelRedirectionPhoneCall
            redirect.isVoiceMailRedirection -> ChannelKind.ChannelRedirectionVoiceMail
            else -> ChannelKind.ChannelRedirectionMessage
        }
        channelSelector.delegate.startChannelAction(kind, menu.id)
    }

    fun finishLoading() {
        loading = false
        if (view.isViewAttached) view.showLoading(false)
    }

    interface View {
        val isViewAttached: Boolean
        fun isActive(): Boolean
        fun showMenuTitle(menuKey: String?, title: String?, menuName: String?)
        fun isPositionVisible(position: Int): Boolean
        fun showLoading(loading: Boolean)
        fun setMenuTitle(title: String)
        fun showMenus(menus: List<Menu>)
        fun showChannels(channels: List<Channel>)
        fun showChannelList()
        fun showMenuDisabled()
        fun openSubMenu(menuId: Int)
        fun setCompany(company: Company)
    }
}
