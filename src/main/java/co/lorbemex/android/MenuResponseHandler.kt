/*
 * Handles a menu load result for a menu presenter, choosing from the first menu whether to show
 * the menu, follow a redirect, start a channel or close the dialog. A successful result marks the
 * company loaded, clears forcedUpdateInProgress at the start and clears forceUpdate at the end. An
 * error shows reconnecting, but only while the view is active. A redirect is dispatched by the
 * kind of its contact option to the URL, phone, message or temporary-redirection views.
 */
package co.lorbemex.android

import android.text.TextUtils
import co.lorbemex.android.clean.entity.menu.Menu
import co.lorbemex.android.clean.entity.menu.MenuContactOption

class MenuResponseHandler internal constructor(private val menuPresenter: MenuPresenter) : UseCase.UseCaseCallback<MenusUseCase.MenuResponse2> {

    override fun onSuccess(menuResponse: MenusUseCase.MenuResponse2) {
        menuPresenter.companyLoaded = true
        menuPresenter.forcedUpdateInProgress = false

        val menus = menuResponse.menus
        if (menus.isNotEmpty()) {
            val menu = menus[0]
            // When channel types are being shown, the whole response goes to the presenter and the
            // flag is cleared, so the next response is handled as a root or non-root menu.
            if (menuPresenter.channelTypeShown) {
                menuPresenter.onMenuLoaded(menuResponse)
                menuPresenter.channelTypeShown = false
            } else if (menuResponse.isRoot) {
                // A root menu with a redirect goes straight to its contact option and skips
                // channel handling.
                if (menu.redirect != null) {
                    onContactOption(menu.redirect, menu)
                } else if (menu.hasChannels()) {
                    // Stays true after this branch, because only the start of onSuccess clears it.
                    menuPresenter.forcedUpdateInProgress = true
                    if (menu.channels!!.channelList.isNotEmpty()) {
                        menuPresenter.menu = menu

                        // Substitution happens only when the view is active, outside the range
                        // given by fallbackSensitivity, and fallback is enabled; it runs before
                        // the preferred channel is searched, so the search sees the substituted
                        // list.
                        if (menuPresenter.view.isActive && !menuPresenter.view.isWithinRange(menuPresenter.fallbackSensitivity)) {
                            if (menuPresenter.fallbackEnabled) {
                                menuPresenter.substituteVoipWithFallback(menu.channels!!.channelList)
                            }
                        }

                        // Start the preferred channel right away if the menu offers it, otherwise show the channels
                        val preferredChannel = PreferredChannelFinder.findPreferredChannel(menu.channels!!.channelList, menuPresenter.ujetContext.preferredChannel)
                        if (preferredChannel != null) {
                            menuPresenter.startChannel(preferredChannel)
                        } else {
                            menuPresenter.onChannelsLoaded(menu.channels!!.channelList)

                            // Reached only when no preferred channel is found. It saves this
                            // menu's id under the context's menuKey through the presenter's use
                            // case handler, with EscalationListener as the callback.
                            val previousMenuId = menu.id
                            menuPresenter.useCaseHandler.execute(
                                menuPresenter.saveSelectedMenu, SaveSelectedMenu.RequestValues(previousMenuId, menuPresenter.ujetContext.menuKey), EscalationListener(menuPresenter)
                            )
                        }
                    } else {
                        // A root menu whose channel list is empty is shown as reconnecting, not as
                        // a closed dialog.
                        if (menuPresenter.view.isActive) {
                            menuPresenter.view.showReconnecting()
                        }
                    }
                } else {
                    if (menuPresenter.view.isActive) {
                        menuPresenter.view.dismissDialog()
                    }
                }
            } else {
                if (menuPresenter.view.isActive) {
                    menuPresenter.view.dismissDialog()
                }
            }
        } else {
            if (menuPresenter.view.isActive) {
                menuPresenter.view.dismissDialog()
            }
        }
        // Runs on every success path, including empty and non-root responses.
        menuPresenter.forceUpdate = false
    }

    override fun onError() {
        if (menuPresenter.view.isActive) {
            menuPresenter.view.showReconnecting()
        }
    }

    private fun onContactOption(contactOption: MenuContactOption?, menu: Menu) {
        // Does nothing when the option is null or the view is inactive; an option matching none of
        // the four kinds is also ignored.
        if (contactOption != null && menuPresenter.view.isActive) {
            if (contactOption.isUrl) {
                val url = contactOption.data
                menuPresenter.deflectedEventManager.addProperty("url", url)
                menuPresenter.view.showAgentName(contactOption.data, null)
            } else if (contactOption.isPhoneNumber) {
                // An empty phone number falls back to the configured fallback phone number.
                if (TextUtils.isEmpty(contactOption.data)) {
                    menuPresenter.view.showManualRedirection(menuPresenter.configuration.fallbackPhoneNumber, "manual_redirection")
                } else {
                    menuPresenter.view.showManualRedirection(contactOption.data, "manual_redirection")
                }
            } else if (contactOption.isMessage) {
                menuPresenter.deflectedEventManager.addProperty("message", null)
                menuPresenter.view.showMessage("", contactOption.data)
            } else if (contactOption.isTemporaryRedirection) {
                // Without audio permission the channel is reported unavailable instead of showing
                // the warning and error code.
                if (!PermissionHelper.hasAudioPermission(menuPresenter.context)) {
                    menuPresenter.showChannelUnavailable()
                } else {
                    if (menuPresenter.view.isActive) {
                        menuPresenter.view.showWarning(menu.id, "temporary_redirection")
                        menuPresenter.view.showErrorCode(menu.id, "temporary_redirection")
                    }
                }
            }
        }
    }
}
