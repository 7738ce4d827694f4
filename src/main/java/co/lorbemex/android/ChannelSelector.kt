/*
 * Routes a chosen menu channel to the right start action on the delegate, which is the UI side.
 * selectChannel stores the menu and channel and applies the menu's pre-session smart-action
 * settings to the shared SmartActionManager. It then branches on the channel's concrete type,
 * checks availability through the delegate, and falls back or reports that the channel is
 * unavailable. Some branches run use cases through useCaseHandler or query wait times from
 * apiManager. onCallPermissionsGranted replays the stored selection, so selectChannel must have
 * run first.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.Menu
import co.lorbemex.android.clean.entity.menu.channel.Channel
import co.lorbemex.android.clean.entity.menu.channel.ExternalDeflectionLink
import co.lorbemex.android.clean.entity.menu.channel.ExternalDeflectionLinks
import co.lorbemex.android.data.LocalRepository
import java.util.Locale

/**
 * Presenter for middle point of channel selection logic
 */
class ChannelSelector(
    val configuration: UjetConfig,
    val ujetContext: AppPreferences,
    val localRepository: LocalRepository,
    val apiManager: UjetApiClient,
    val useCaseHandler: UseCaseExecutor,
    val getMenus: MenusUseCase,
    val getMenuPath: MenuTitleUseCase,
    val getCompany: StateChangeHandler,
    val delegate: ChannelSelectorDelegate
) {
    var selectedMenu: Menu? = null

    var selectedChannel: Channel? = null

    var callPermissionsRequested = false

    var smartActionEnabled = false

    /**
     * True only when the menu has exactly one channel and the config does not force a single
     * channel to be shown; a missing menu or channel list gives false.
     */
    fun hasSingleChannel(): Boolean {
        return selectedMenu?.channels?.items
            ?.let { channels -> channels.size == 1 && !configuration.isShowSingleChannelEnabled } ?: false
    }

    fun selectChannel(menu: Menu, channel: Channel) {
        selectedMenu = menu
        selectedChannel = channel

        // smartActionEnabled is updated only when a pre-session setting exists; otherwise it keeps
        // the value from an earlier selection.
        menu.smartActionSettings.preSessionSetting?.let { setting ->
            SmartActionManager.applyPreSessionSettings(setting)
            SmartActionManager.setSelectedActions(setting)
            SmartActionManager.pendingResultsSent = setting.pendingResultsSent

            smartActionEnabled = setting.isEnabledFor(menu, channel)
        }

        if (channel is EmailChannel) {

            val subject = channel.subject
            val reasonId = channel.reasonId

            // Reason ID 0 means no reason label; any other ID is looked up and lowercased in the
            // default locale.
            val label = if (reasonId != 0) ReasonNames.getReasonLabel(reasonId).lowercase(Locale.getDefault()) else null

            // Checks run in this order: missing subject, then email, then chat as a fallback, then
            // the no-channel message.
            if (subject.isNullOrEmpty()) {
                delegate.showSubjectRequired()
            } else if (delegate.isEmailAvailable()) {
                if (smartActionEnabled) {
                    delegate.startEmailWithSubjectAndBody(subject, label, null)
                } else {
                    Logger.debug("start enhanced email support")
                    delegate.startEmailSupport(subject, label)
                }
            } else if (delegate.isChatAvailable()) {
                // If email is not enabled but email channel is enabled,
                // we are falling back to chat channel.
                val params = MenuTitleUseCase.MenuTitleRequest(menu.id, ujetContext.sessionId)

                // Requests the menu title path for this menu and session; both handlers receive
                // the subject and label, and the second also receives the menu.
                useCaseHandler.execute(
                    getMenuPath,
                    params,
                    SendMessageLambda(this, subject, label),
                    MenuSelectionAction(this, subject, label, menu)
                )
            } else {
                delegate.showNoAvailableChannel()
            }
        } else if (channel is VoiceCallChannel) {
            if (delegate.isCallAvailable()) {
                if (smartActionEnabled) {
                    delegate.startChannelAction(ChannelKind.ChannelCall, menu.id)
                } else {
                    val cachedWaitTime = localRepository.getCallRepository().getCachedWaitTime()
                    val language = localRepository.getUserPreferredLanguage()

                    // A cached value of 0 triggers a server fetch, and the call starts below
                    // without waiting for its result.
                    if (cachedWaitTime == 0) {
                        val menuId = menu.id

                        apiManager.getWaitTimes(
                            menuId,
                            language ?: Locale.getDefault().language,
                            CallWaitTimeHandler(this)
                        )
                    } else {
                        // Otherwise the expiry is at least 30 seconds ahead: a cached 12 is raised
                        // to 30, giving now + 30000 ms, while a cached 90 gives now + 90000 ms.
                        val now = System.currentTimeMillis()
                        val expiredAt = now + cachedWaitTime.coerceAtLeast(30) * 1000L
                        localRepository.getCallRepository().setWaitTimeExpiresAt(expiredAt)
                    }

                    Logger.debug("start instant call")
                    delegate.startMenuAction(menu.id, null)
                }
            } else {
                delegate.showChannelUnavailable()
            }
        } else if (channel is VoipFallbackChannel) {
            Logger.info("PSTN call selected")
            val pstnNumber = channel.voipFallback

            // A non-empty fallback number starts the PSTN call directly; a null or empty one runs
            // the getCompany use case instead.
            if (!pstnNumber.isNullOrEmpty()) {
                delegate.startPstnCall(pstnNumber, channel.pstnLabel)
            } else {
                useCaseHandler.execute(
                    getCompany,
                    StateChangeHandler.Flags(false, false),
                    ChatSubmitAction(this, channel),
                    ReportCallStateAction(this, channel)
                )
            }

        } else if (channel is VoiceChannel) {
            if (delegate.isCallAvailable()) {

                useCaseHandler.execute(
                    getMenus,
                    MenusUseCase.MenuParams.ofMenu(ujetContext.sessionId),
                    MenuAvailabilityFunction(this),
                    UnitFunction
                )

                // The single-channel flag is true only when call permissions were already
                // requested and the menu has a single channel.
                val singleChannel = callPermissionsRequested && hasSingleChannel()

                delegate.startVideoCall(singleChannel, channel.label.orEmpty())

            } else {
                delegate.showChannelUnavailable()
            }
        } else if (channel is DefaultChannel) {
            if (smartActionEnabled) {
                delegate.startChannelAction(ChannelKind.ChannelChat, menu.id)
            } else {
                delegate.startChat(menu.id)
            }
        } else if (channel is VoicemailChannel) {
            if (delegate.isCallAvailable()) {
                delegate.startMenuAction(menu.id, channel.channelId)
            } else {
                delegate.showChannelUnavailable()
            }
        } else if (channel is ExternalDeflectionLinks) {

            // Each enabled link is handled in turn, but the single-channel check counts all links,
            // so one enabled link among two gives false.
            channel.links?.let { list ->
                list.filter { it.isEnabled }
                    .forEach { handleDeflectionLink(it, hasSingleChannel() && list.size == 1) }
            }
        }
    }

    fun handleDeflectionLink(link: ExternalDeflectionLink, singleChannel: Boolean) {
        val url = link.url

        // Links with a null or empty URL are skipped without notice.
        if (!url.isNullOrEmpty()) {
            Logger.debug("start external deflection links")
            delegate.startExternalDeflectionLink(url, link.deflectionType, singleChannel)
        }
    }

    /**
     * Replays the stored selection; if either the menu or the channel is missing, it only logs a
     * warning.
     */
    fun onCallPermissionsGranted() {
        val menu = selectedMenu
        val channel = selectedChannel

        if (menu != null && channel != null) {
            selectChannel(menu, channel)
        } else {
            Logger.warning("onCallPermissionsGranted() called " +
                "while selectedMenu=$menu, selectedChannel=$channel")
        }
    }

    interface ChannelSelectorDelegate {
        fun startChannelAction(selection: ChannelKind, menuId: Int)

        fun startEmailWithSubjectAndBody(subject: String, reason: String?, body: String?)

        fun startWithDetails(first: String?, second: String?, third: String?)

        fun startEmailSupport(subject: String, reason: String?)

        fun isEmailAvailable(): Boolean
        fun isChatAvailable(): Boolean
        fun isCallAvailable(): Boolean

        fun showSubjectRequired()
        fun showChannelUnavailable()
        fun showNoAvailableChannel()

        fun startChat(menuId: Int)
        fun startMenuAction(menuId: Int, channelId: String?)

        fun startPstnCall(phoneNumber: String, pstnLabel: String)
        fun startVideoCall(singleChannel: Boolean, label: String)
        fun startExternalDeflectionLink(url: String, deflectionType: String?, singleChannel: Boolean)
    }
}
