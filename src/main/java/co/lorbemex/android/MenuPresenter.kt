package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.clean.entity.menu.Channels
import co.lorbemex.android.clean.entity.menu.Menu
import co.lorbemex.android.clean.entity.menu.MenuContactOption
import co.lorbemex.android.clean.entity.menu.channel.Channel
import co.lorbemex.android.clean.entity.menu.channel.ExternalDeflectionLinks
import co.lorbemex.android.data.LocalRepository
import java.util.Locale

/**
 * Presenter of the loading screen: loads the company settings, then the menu the end user picked
 * on the menu screen (saved there as the selected menu), and starts the chosen channel on the view:
 * chat, call (after the audio permission and the recording question), email or a redirection.
 */
class MenuPresenter(
    val configuration: UjetConfig,
    val localRepository: LocalRepository,
    val apiManager: UjetApiClient,
    @JvmField val view: LoadingStateView,
    val ujetContext: AppPreferences,
    val useCaseHandler: UseCaseExecutor,
    val getEndUser: LoadEndUserTask,
    val messageUseCase: MessageUseCase,
    val ticketUseCase: TicketUseCase,
    val reminderUseCase: ReminderUseCase,
    val deflectedEventManager: DeflectedEventManager,
    val fetchMenuDetails: Boolean
) {
    val context: Context
        get() = deflectedEventManager.context
    val getMenus = MenusUseCase(messageUseCase.menuManager, messageUseCase.languageManager)
    val saveSelectedMenu: SaveSelectedMenu by lazy { SaveSelectedMenu(context) }
    private val getSelectedMenuId: GetSelectedMenuId by lazy { GetSelectedMenuId(context) }

    @Suppress("UNCHECKED_CAST")
    private val loadEndUser = getEndUser as UseCase<LoadEndUserTask.LoadEndUserRequest, LoadEndUserTask.EndUserResult>

    private val getSelectedMenu: MenuController by lazy { MenuController(messageUseCase.menuManager, ServiceLocator.getAppExecutors()) }
    private val getPrompts: GetAudibleMessages by lazy {
        GetAudibleMessages(ServiceLocator.getCallManager(context), ServiceLocator.getCommunicationManager(context))
    }

    @Suppress("UNCHECKED_CAST")
    private val getCompany: UseCase<StateChangeHandler.Flags, StateChangeHandler.ResultHolder> by lazy {
        ServiceLocator.getChatProvider(context) as UseCase<StateChangeHandler.Flags, StateChangeHandler.ResultHolder>
    }

    /** The channel kind picked on the menu screen; null lets a menu's only channel start. */
    var channelKind: ChannelKind? = null
    var company: Company? = null
    var hasCallbacks = false
    var fallbackEnabled = false
    var fallbackSensitivity = 0.85
    var recordingPermissionPending = false
    var recordingAskUser = false
    /** Set while the channel of the picked kind is closed after hours: it is not started. */
    var afterHours = false
    var companyLoaded = false
    var forcedUpdateInProgress = false
    var forceUpdate = fetchMenuDetails
    /** Set once a channel started, so a reload on resume only refreshes the menu. */
    var channelTypeShown = false
    var menu: Menu? = null
    /** Set while the selected menu is fetched again to start its channel. */
    @JvmField
    var fetchingMenu = false
    lateinit var selectedMenu: Menu
    private var selectedChannel: Channel? = null

    /**
     * Company settings first (fallback and email settings), then the selected menu.
     */
    fun start() {
        useCaseHandler.execute(getCompany, StateChangeHandler.Flags(forceUpdate), object : UseCase.UseCaseCallback<StateChangeHandler.ResultHolder> {
            override fun onSuccess(response: StateChangeHandler.ResultHolder) {
                MenuCompanyCacheCallback(this@MenuPresenter).onSuccess(response)
                localRepository.setCompany(response.channel)
                loadSelectedMenu()
            }

            override fun onError() {
                MenuCompanyCacheCallback(this@MenuPresenter).onError()
            }
        })
    }

    /**
     * Once the menus were fetched, a reload takes the selected menu as it was last saved.
     */
    private fun loadSelectedMenu() {
        if (!forceUpdate) {
            useCaseHandler.execute(getSelectedMenu, MenuController.MenuRequest(ujetContext.menuKey), ChatResponseHandler(this))
            return
        }
        useCaseHandler.execute(getSelectedMenuId, GetSelectedMenuId.RequestValues(ujetContext.menuKey),
            object : UseCase.UseCaseCallback<GetSelectedMenuId.ChannelResponse> {
                override fun onSuccess(response: GetSelectedMenuId.ChannelResponse) {
                    loadMenu(response.menuId)
                }

                // Without a menu picked on the menu screen, the menus of the menu key decide.
                @Suppress("UNCHECKED_CAST")
                override fun onError() {
                    useCaseHandler.execute(getMenus, MenusUseCase.MenuParams.ofMenu(ujetContext.menuKey),
                        MenuKeyMenusCallback(this@MenuPresenter) as UseCase.UseCaseCallback<MenusUseCase.MenuResponse2>)
                }
            })
    }

    /**
     * The menu tree is loaded and the picked menu handed on as the response's only menu.
     */
    fun loadMenu(menuId: Int) {
        val handler = MenuResponseHandler(this)
        useCaseHandler.execute(getMenus, MenusUseCase.MenuParams.ofMenu(ujetContext.menuKey),
            object : UseCase.UseCaseCallback<MenusUseCase.MenuResponse2> {
                override fun onSuccess(response: MenusUseCase.MenuResponse2) {
                    val picked = getMenus.repository.findMenuById(response.menus, menuId)
                    if (picked != null && !channelTypeShown) menu = picked
                    handler.onSuccess(MenusUseCase.MenuResponse2(if (picked != null) arrayOf(picked) else emptyArray(), true))
                }

                override fun onError() {
                    handler.onError()
                }
            })
    }

    /**
     * A menu's only channel starts at once; a reload then takes the menu cache, as after the menus were handled.
     */
    fun selectChannel(menu: Menu, channel: Channel) {
        forceUpdate = false
        this.menu = menu
        startChannel(channel)
    }

    fun showMenus(response: MenusUseCase.MenuResponse2) {
        MenuResponseHandler(this).onSuccess(response)
    }

    fun onMenuLoaded(response: MenusUseCase.MenuResponse2) {
        response.menus.firstOrNull()?.let { menu = it }
    }

    /**
     * With fallback on and VoIP out of range, instant calls are offered as phone calls.
     */
    fun substituteVoipWithFallback(channels: List<Channel>) {
        channels.filterIsInstance<VoiceCallChannel>().forEach { it.setEnabled(false) }
    }

    /**
     * Starts the channel of the picked kind, or the menu's only channel.
     */
    fun onChannelsLoaded(channels: List<Channel>) {
        if (afterHours) return
        val channel = pickChannel(channels)
        if (channel != null) {
            startChannel(channel)
        } else if (view.isActive) {
            view.dismissDialog()
        }
    }

    private fun pickChannel(channels: List<Channel>): Channel? =
        channels.firstOrNull { it.isEnabled() && isOfKind(it, channelKind) } ?: channels.singleOrNull()

    /**
     * A reload after a channel started only refreshes the menu.
     */
    fun onChannelsLoaded(channels: Channels?) {
        if (channelTypeShown) channelTypeShown = false else onChannelsLoaded(channels?.channels().orEmpty())
    }

    /**
     * A channel of the picked kind that is closed after hours shows the company's after-hours text.
     */
    fun updateAfterHoursState(menu: Menu) {
        afterHours = pickChannel(menu.path().channels())?.isDeflectedAfterHours() == true
        @Suppress("UNCHECKED_CAST")
        if (afterHours) useCaseHandler.execute(getPrompts, GetAudibleMessages.ChatParams(false),
            AfterHoursPromptsCallback(this) as UseCase.UseCaseCallback<GetAudibleMessages.ChatResult>)
    }

    /**
     * Without the after-hours text the menu's channel is loaded as usual.
     */
    fun loadCompanyMenuPath() {
        afterHours = false
        if (fetchingMenu) return
        fetchingMenu = true
        useCaseHandler.execute(getSelectedMenu, MenuController.MenuRequest(ujetContext.menuKey), SessionStartCallback(this))
    }

    fun onSessionStart(channels: Channels?) {
        fetchingMenu = false
        onChannelsLoaded(channels)
    }

    fun updateRecordingOption(recordingOption: String?) {
        recordingAskUser = recordingOption == "record_ask_user"
    }

    private fun isOfKind(channel: Channel, kind: ChannelKind?): Boolean = when (kind) {
        ChannelKind.ChannelChat -> channel is DefaultChannel
        ChannelKind.ChannelCall -> channel is VoiceCallChannel || channel is VoipFallbackChannel || channel is VoicemailChannel
        ChannelKind.ChannelEmail -> channel is EmailChannel
        ChannelKind.ChannelScheduleCall -> channel is VoiceChannel
        ChannelKind.ChannelRedirectionWebsite -> channel is ExternalDeflectionLinks
        else -> false
    }

    fun startChannel(channel: Channel) {
        val menu = menu ?: return
        selectedMenu = menu
        selectedChannel = channel
        channelTypeShown = true
        // The menu cache remembers the selection for a reload of this screen and for the call screens.
        messageUseCase.menuManager.localSource.reportError(menu.id, ujetContext.menuKey)
        if (!view.isActive) return
        // A chat or call whose menu asks for pre-session smart actions shows them first; that screen starts it.
        if ((channel is DefaultChannel || channel is VoiceCallChannel || channel is VoicemailChannel) && isPsaEnabled(menu, channel)) {
            view.showMessageWithCode(if (channel is DefaultChannel) ChannelKind.ChannelChat else ChannelKind.ChannelCall, menu.id, null)
            return
        }
        displayWaitingTime(menu)
        when (channel) {
            is DefaultChannel -> view.showStatusCode(menu.id)
            is EmailChannel -> startEmail(menu)
            is VoiceCallChannel, is VoicemailChannel -> startCall(menu)
            is VoipFallbackChannel -> view.showManualRedirection(channel.voipFallback ?: configuration.fallbackPhoneNumber.orEmpty(), null)
            is VoiceChannel -> view.setRecordingState(false, channel.label)
            is ExternalDeflectionLinks -> channel.links?.firstOrNull { it.isEnabled && !it.url.isNullOrEmpty() }
                ?.let { view.showAgentName(it.url!!, it.deflectionType) } ?: view.dismissDialog()
            else -> view.dismissDialog()
        }
    }

    /**
     * The menu's chat and call wait times, kept for the screens that follow and shown here for the
     * picked channel.
     */
    fun displayWaitingTime(menu: Menu) {
        apiManager.getWaitTimes(menu.id, localRepository.getUserPreferredLanguage() ?: Locale.getDefault().language,
            WaitingTimeCallback(this))
    }

    /**
     * The in-app email form when the company has enhanced email, else the device's email app
     * addressed to the company's support email.
     */
    private fun startEmail(menu: Menu) {
        val supportEmail = company?.supportEmail
        if (!hasCallbacks && !supportEmail.isNullOrEmpty()) {
            if (view.isAudioEnabled) view.showCallDetails(supportEmail, menu.name.orEmpty(), null) else view.showHold()
            return
        }
        useCaseHandler.execute(loadEndUser, LoadEndUserTask.LoadEndUserRequest(), object : UseCase.UseCaseCallback<LoadEndUserTask.EndUserResult> {
            override fun onSuccess(response: LoadEndUserTask.EndUserResult) {
                if (!view.isActive) return
                if (selectedChannel?.let { isPsaEnabled(menu, it) } == true) view.showNotice(response.user.email.orEmpty(), null)
                else view.showSubtitle(response.user.email.orEmpty(), null)
            }

            override fun onError() {
                if (view.isActive) view.showSubtitle("", null)
            }
        })
    }

    /**
     * A call needs the audio permission; a menu that records on request asks the end user first.
     */
    private fun startCall(menu: Menu) {
        if (!PermissionHelper.hasAudioPermission(context)) {
            view.showPermissionRequest()
        } else if (recordingAskUser || menu.getRecordingSetting() == "record_ask_user") {
            recordingPermissionPending = true
            view.showEnded()
        } else {
            view.showErrorCode(menu.id, null)
        }
    }

    private fun isPsaEnabled(menu: Menu, channel: Channel): Boolean =
        menu.smartActionSettings.preSessionSetting?.isEnabledFor(menu, channel) == true

    fun setRecordingConsent(granted: Boolean) {
        recordingPermissionPending = false
        view.showTitle(if (granted) "recording_permission_granted" else "recording_permission_denied")
        view.showErrorCode(selectedMenu.id, null)
    }

    /**
     * Runs the picked channel again, after the audio permission was granted.
     */
    fun selectMenu(menu: Menu) {
        this.menu = menu
        selectedChannel?.let { startChannel(it) } ?: onChannelsLoaded(menu.path().channels())
    }

    /**
     * A temporary redirection calls the menu once the audio permission is there.
     */
    fun showChannelUnavailable() {
        menu?.let { selectedMenu = it }
        if (view.isActive) view.showRinging()
    }

    fun redirect(redirection: MenuContactOption?, deflectionType: String) {
        if (redirection == null || !view.isActive) return
        view.showWarning(selectedMenu.id, deflectionType)
        view.showErrorCode(selectedMenu.id, deflectionType)
    }
}
