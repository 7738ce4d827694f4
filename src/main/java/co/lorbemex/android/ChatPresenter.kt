package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.chat.message.base.ChatMessage
import co.lorbemex.android.data.model.Chat
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse
import java.util.Timer

/**
 * Drives the chat screen from chat session events. The flags below decide whether input can be
 * re-enabled and whether edit buttons show.
 */
class ChatPresenter(
    val view: ChatView,
    val ujetContext: AppPreferences,
    private val biometricsVerification: BiometricVerifier,
    val localRepository: LocalRepository,
    val chatServiceInteractor: ChatServiceInteractor,
    val useCaseHandler: UseCaseExecutor,
    private val company: StateChangeHandler,
    private val menu: GetMenu,
    private val selectedMenuId: GetSelectedMenuId,
    private val apiManager: ApiClient
) : MessageNotifier {
    private var chatSession: CallAction? = null
    /**
     * Once true, setInputEnabled(true) does nothing. resetChat overwrites it with its history
     * flag.
     */
    private var chatEnded = false
    var awaitingAgent = false
    private lateinit var pendingState: PendingState
    var isVerifying:  Boolean = false
    val timer: Timer = Timer()

    override fun setTyping(typing: Boolean) {
        if (view.isViewAttached) {
            view.setTypingVisible(typing)
        }
    }

    override fun onSystemMessage(message: String) {
        view.showError(message)
        setInputEnabled(true)
        view.setButtonsVisible(false)
    }

    override fun onViewVisible() {
        if (view.isViewAttached) {
            view.showContent()
        }
    }

    override fun onError(reason: Int, message: String?) {
        // Only a 409 with a non-empty message ends the chat and shows that message with text
        // allowed. Any other error just hides the keyboard.
        if (reason == 409 && !message.isNullOrEmpty()) {
            chatEnded = true
            view.showStatus(true, message)
        } else {
            view.hideKeyboard()
        }
    }

    override fun onRefresh() {
        if (view.isViewAttached) {
            view.clearInput()
        }
    }

    override fun showChatMenu() {
        view.setScrollable(true)
        view.setActionVisible(false)
        view.setButtonsVisible(false)
    }

    override fun sendPendingMessage() {
        if (view.isViewAttached) {
            val message = view.getCurrentText()
            if (!message.isNullOrEmpty()) {
                sendMessage(message)
                view.showEmptyState()
            }
        }
    }

    override fun onChatClosed(chat: Chat, agent: Participant2?) {
        awaitingAgent = false
        chatEnded = true
        // Timeout is checked first, so a timed-out chat reports "timeout" even when its status is
        // Finished. Other statuses send no end reason.
        when {
            chat.timedOut -> chatServiceInteractor.endChatWithReason("timeout")
            chat.status == AssignmentStatus.Finished ->
                chatServiceInteractor.endChatWithReason("agent")
            else -> {
            }
        }
        // resetChat sets chatEnded to chat.timedOut. After this line it stays true only for a
        // timed-out chat.
        resetChat(chat.timedOut)
        view.setScrollable(true)
        view.setActionVisible(false)
        view.setButtonsVisible(false)
        setInputEnabled(false)
        view.showStatus(allowText = false, reason = null)
        updateAgentInfo(agent, chat.banner)
    }

    override fun onChatStarted(chat: Chat) {
        view.setEnabledState(true)
        view.setButtonsVisible(false)
    }

    override fun onConnectionReady() {
        view.showConnected()
    }

    override fun onMessagesReceived(vararg messages: ChatMessage) {
        for (message in messages) {
            if (message is TextChatMessage) {
                // Each text message resets the screen. Its showHistory value becomes the new
                // chatEnded.
                resetChat(message.showHistory)
                view.setButtonsVisible(false)
            }
        }
    }

    override fun onStopped() {
        view.showStopped()
    }

    override fun onChatUpdated(chat:  Chat) {
        view.setEnabledState(false)
        // Queued, Assigned and VaAssigned always allow editing. Any other status allows it only
        // while awaitingAgent is set.
        val canEdit: Boolean = when (chat.status) {
            AssignmentStatus.Queued, AssignmentStatus.Assigned, AssignmentStatus.VaAssigned -> true
            else -> awaitingAgent
        }
        view.setButtonsVisible(canEdit)
        showOngoingSmartAction()
    }

    override fun onChatAgentUpdate(chat:  Chat, agent: Participant2?) {
        // Updates are ignored while awaiting an agent.
        if (!awaitingAgent) {
            setInputEnabled(true)
            view.setButtonsVisible(false)
            updateAgentInfo(agent, chat.banner)
            view.setScrollable(true)
        }
    }

    override fun onAgentAssigned(chat:  Chat, agent: Participant2?) {
        awaitingAgent = false
        view.setScrollable(true)
        view.setActionVisible(true)
        updateAgentInfo(agent, chat.banner)
        // A null banner is shown as an empty string.
        view.showBanner(chat.banner ?: "")
        updateVaAssignment(chat)
        updateCobrowseButton(chat)
    }

    override fun onAgentChanged(chat: Chat, agent: Participant2) {
        updateAgentInfo(agent, chat.banner)
        view.showBanner(chat.banner ?: "")
    }

    override fun restoreChat(chat: Chat) {
        awaitingAgent = false
        setInputEnabled(false)
        updateAgentInfo(null, chat.banner)
        view.setScrollable(true)
        view.setActionVisible(true)
        view.setSubtitle(chat.banner ?: "")
        updateVaAssignment(chat)
        updateCobrowseButton(chat)
    }

    override fun showCobrowseButton() {
        view.setInputEnabled(true)
    }

    override fun hideCobrowseButton() {
        view.setInputEnabled(false)
    }

    override fun onCobrowseStateChanged(state: Cobrowse.State) {
        when (state) {
            Cobrowse.State.ACTIVE -> view.setCobrowseActive(true)
            Cobrowse.State.PENDING -> view.showCobrowsePending()
            Cobrowse.State.INACTIVE -> view.setCobrowseActive(false)
            else -> {
            }
        }
    }

    override fun attachSession(callAction:  CallAction?, chat: Chat) {
        chatSession = callAction
        updateVaAssignment(chat)
    }

    override fun requestSmartAction(type: SmartActionType): Boolean {
        // The type argument is not used. The stored ongoing action decides, and the dialog is
        // dismissed only when an action was shown.
        val isShowing = showOngoingSmartAction()
        if (isShowing) {
            view.dismissDialog()
        }
        return isShowing
    }

    fun showOngoingSmartAction(): Boolean {
        // With no ongoing action, nothing is shown.
        val type = localRepository.ongoingSmartAction ?: return false
        // A non-verify action is not reopened while the view is active. A verify action is not
        // reopened while biometric verification runs.
        if (type !== SmartActionType.VERIFY && view.isActive) {
            Logger.debug("Already the smart action is showing")
            return false
        }
        if (type === SmartActionType.VERIFY && biometricsVerification.isVerifying) {
            Logger.debug("Already the verify smart action is showing")
            return false
        }
        if (type === SmartActionType.COBROWSE) {
            view.openCobrowse()
        } else {
            view.showAttachment(type)
            Logger.debug("Show %s", type.name)
        }
        return true
    }

    fun loadCompany() {
        useCaseHandler.execute(company, StateChangeHandler.Flags(false, true), ChatPreviewCallback(this))
        AnalyticsTracker.getInstance().trackScreen("chat")
    }

    fun sendMessage(text: String) {
        chatServiceInteractor.sendText(text)
    }

    fun resetChat(historyState: Boolean) {
        view.showQueuePosition()
        setInputEnabled(false)
        view.setButtonsVisible(false)
        chatEnded = historyState
        view.setHistoryVisible(historyState)
    }

    fun setInputEnabled(enabled: Boolean) {
        // Enabling is skipped once the chat has ended. Disabling always goes through.
        if (!chatEnded || !enabled) {
            view.setRefreshing(enabled)
        }
    }

    /**
     * A null agent leaves title and name as they are. The subtitle uses the banner, then the
     * view's current subtitle, and is left untouched if both are empty.
     */
    fun updateAgentInfo(agent: Participant2?, banner: String?) {
        if (agent != null) {
            view.showTitle(agent.avatarUrl)
            view.openUrl(agent.displayName)
        }
        // Falls back to the subtitle the view already shows.
        var subtitle = banner
        if (subtitle.isNullOrEmpty()) {
            subtitle = view.currentSubtitle
            if (subtitle.isNullOrEmpty()) {
                return
            }
        }
        view.setSubtitle(subtitle)
    }

    fun updateVaAssignment(chat: Chat) {
        // False when no session is attached.
        val isVaChat = (chatSession?.isVirtualAgent == true) && (chat.status === AssignmentStatus.VaAssigned)
        view.setVirtualAgentVisible(isVaChat)
    }

    fun updateCobrowseButton(chat: Chat) {
        // The button shows only when cobrowse is enabled, allowed for this chat and the chat is
        // Assigned.
        val available =
            Cobrowse.isEnabled() && chat.cobrowseAllowed && chat.status === AssignmentStatus.Assigned
        view.setCobrowseButtonVisible(available)
    }

    fun endCobrowse(success: Boolean) {
        // The status is sent before the ongoing action is cleared.
        val event: String = if (success) "finished" else "canceled"
        SmartActionStore.sendInSessionStatus(
            apiManager,
            localRepository,
            "cobrowse",
            event
        )
        localRepository.clearOngoingSmartAction()
    }

    fun showDataSource(dataSource:  ChatMessageSource) {
        view.showMessage(dataSource)
        view.showQueuePosition()
    }

    /**
     * With rating on, a survey session clears the pending rating and shows progress. Otherwise, a
     * requested rating shows loading. Every other case dismisses and finishes, and reaches
     * showDialog only when forced.
     */
    fun finishChat(forced: Boolean) {
        if (localRepository.rateRepository.isRatingEnabled) {
            val session = localRepository.rateRepository.currentSession()
            when {
                session != null && session.isSurveyEnabled == true -> {
                    localRepository.rateRepository.isRatingPending = false
                    localRepository.rateRepository.clear()
                    view.setProgressVisible(forced)
                }
                localRepository.rateRepository.isRatingRequested -> view.setLoadingVisible(forced)
                else -> {
                    localRepository.rateRepository.dismiss()
                    view.finish()
                    if (!forced) return
                }
            }
        } else {
            localRepository.rateRepository.dismiss()
            view.finish()
            if (!forced) return
        }
        view.showDialog()
    }

    /**
     * The chat is marked ended first, so later enable calls are ignored. The end reason is sent
     * before disconnecting.
     */
    fun endChatByUser() {
        chatEnded = true
        chatServiceInteractor.endChatWithReason("end_user")
        chatServiceInteractor.disconnect()
        view.showRetryPrompt()
        finishChat(false)
    }

    fun finishAndDismiss() {
        view.hideTypingIndicator()
        view.showQueuePosition()
    }
}
