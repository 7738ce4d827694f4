/*
 * Presenter for the chat screen, driven by two sources: chat-service callbacks (the
 * MessageNotifier overrides) and user actions such as endChat, restartChat and takePhoto. Each
 * callback turns chat and agent state into calls on ChatView. The shared flag chatEnded gates
 * setInputEnabled, so once a chat ends only disabling the send control takes effect; awaitingAgent
 * changes how updates are handled. Ending runs endChat, then finishChat, which chooses between
 * survey, CSAT and finishing. onDetached tears down the typing timer and the data source.
 */
package co.lorbemex.android

import analytics.CompositeTracker
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.chat.message.base.ChatMessage
import co.lorbemex.android.data.model.Chat
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse
import java.util.Timer

class ChatPresenter(
    val view: ChatView,
    val ujetContext: AppPreferences,
    val biometrics: BiometricVerifier,
    val localRepository: LocalRepository,
    val chatInteractor: ChatServiceInteractor,
    val useCaseHandler: UseCaseExecutor,
    val getCompanyUseCase: StateChangeHandler,
    val getMenu: GetMenu,
    val getSelectedMenuIdUseCase: GetSelectedMenuId,
    private val apiManager: ApiClient
) : MessageNotifier {
    /**
     * Set by attachSession and read only by updateVaAssignment; while null, no chat counts as a
     * virtual-agent chat.
     */
    private var chatSession: CallAction? = null
    /**
     * While true, setInputEnabled(true) is ignored. onError (409), onChatClosed, endChat and
     * resetChat(true) set it; restartChat and resetChat(false) clear it.
     */
    private var chatEnded = false
    /**
     * Nothing in this class sets this to true. While it is true, onChatAgentUpdate does nothing
     * and onChatUpdated shows the buttons for any status.
     */
    var awaitingAgent = false
    private lateinit var pendingState: PendingState
    var isMessagePreviewEnabled:  Boolean = false
    private var typingTimer: Timer? = null
    /** Made on first use; onDetached cancels it, so no timer thread outlives the screen. */
    val timer: Timer
        get() = typingTimer ?: Timer().also { typingTimer = it }
    /**
     * Cancelled and cleared in onDetached, before the timer itself.
     */
    var typingTimerTask: TypingTimerTask? = null
    var hasError = false
    var isResuming = false
    var chatStatusInfo: String? = null
    /**
     * Set in setMessageDataSource and cleared in onDetached.
     */
    private var dataSource: ChatMessageList? = null

    override fun setMessageDataSource(dataSource: ChatMessageList) {
        this.dataSource = dataSource
        showDataSource(dataSource)
    }

    /**
     * The type is ignored: whatever action localRepository holds as ongoing is shown.
     */
    override fun onOngoingSmartAction(type: SmartActionType) {
        showOngoingSmartAction()
    }

    override fun onNetworkDisconnected() {
        view.showConnectivityDialog()
    }

    /**
     * Clearing typingTimer makes the next read of timer create a fresh Timer, so the presenter can
     * be reused after detaching.
     */
    override fun onDetached() {
        typingTimerTask?.cancel()
        typingTimerTask = null
        typingTimer?.cancel()
        typingTimer = null
        dataSource = null
    }

    /**
     * Runs once the screen is bound to the running chat service: reads whether message previews
     * are on, and allows ending the chat.
     */
    fun start() {
        loadCompany()
        view.setMenuEnabled(true)
    }

    fun takePhoto() {
        view.showAttachment(SmartActionType.PHOTO)
    }

    fun setResumePromptVisible(visible: Boolean) {
        view.setResumeChatVisible(visible)
    }

    /**
     * Clears the ended chat from the screen and shows the support menu again to start a new one.
     */
    fun restartChat(newChat: Boolean) {
        // Both flags are cleared first so input can be enabled again. newChat opens the main
        // activity; otherwise the screen finishes.
        awaitingAgent = false
        chatEnded = false
        view.clearDataSource()
        view.showRestartChat(false)
        if (newChat) {
            view.showUjetActivity()
        } else {
            view.finish()
        }
    }

    override fun setTyping(typing: Boolean) {
        // While the fragment is not added, the typing state is dropped, not queued.
        if (view.isFragmentAdded) {
            view.showPreview(typing)
        }
    }

    override fun onSystemMessage(message: String) {
        view.showToast(message)
        // Has no effect when chatEnded is already true.
        setInputEnabled(true)
        view.setButtonsVisible(false)
    }

    override fun onViewVisible() {
        if (view.isFragmentAdded) {
            view.scrollToBottom()
        }
    }

    override fun onError(reason: Int, message: String?) {
        // Only a 409 with a non-empty message ends the chat and shows that message in the
        // after-hours panel. Any other error reports a failed connection.
        if (reason == 409 && !message.isNullOrEmpty()) {
            chatEnded = true
            view.showAfterHours(true, message)
        } else {
            view.showConnectFailed()
        }
    }

    override fun onRefresh() {
        if (view.isFragmentAdded) {
            view.clearSavedInputText()
        }
    }

    override fun showChatMenu() {
        view.setMenuEnabled(true)
        view.setEscalateButtonVisible(false)
        view.setButtonsVisible(false)
    }

    override fun sendPendingMessage() {
        if (view.isFragmentAdded) {
            val message = view.savedInputText
            // Null or empty saved text sends nothing and leaves the saved text in place.
            if (!message.isNullOrEmpty()) {
                sendMessage(message)
                view.clearSavedInputText()
            }
        }
    }

    override fun onChatClosed(chat: Chat, agent: Participant2?) {
        awaitingAgent = false
        when {
            // timedOut is checked first, so a timed-out chat reports "timeout" even when its
            // status is Finished. A chat with neither condition sends no event.
            chat.timedOut -> chatInteractor.sendSessionEndedEvent("timeout")
            chat.status == AssignmentStatus.Finished ->
                chatInteractor.sendSessionEndedEvent("agent")
            else -> {
            }
        }
        // resetChat sets chatEnded to chat.timedOut, so the chat is marked ended after it: later
        // enable calls are ignored whether the chat timed out or finished.
        resetChat(chat.timedOut)
        chatEnded = true
        view.setMenuEnabled(true)
        view.setEscalateButtonVisible(false)
        view.setButtonsVisible(false)
        // Disabling always passes the chatEnded gate, so the send control is turned off here.
        setInputEnabled(false)
        view.showAfterHours(false, null)
        updateAgentInfo(agent, chat.banner)
    }

    override fun onChatStarted(chat: Chat) {
        view.setProgressVisible(true)
        view.setButtonsVisible(false)
    }

    override fun onConnectionReady() {
        view.dismissConnectivityDialog()
    }

    override fun onMessagesReceived(vararg messages: ChatMessage) {
        for (message in messages) {
            // Non-text messages are skipped. When a batch holds several text messages, the last
            // one's showHistory decides chatEnded and the read-only state.
            if (message is TextChatMessage) {
                resetChat(message.showHistory)
                view.setButtonsVisible(false)
            }
        }
    }

    override fun onStopped() {
        view.showRestartChat(true)
    }

    override fun onChatUpdated(chat:  Chat) {
        view.setProgressVisible(false)
        // Example: Queued, Assigned or VaAssigned gives true. Any other status, such as Finished,
        // takes awaitingAgent's value.
        val canEdit: Boolean = when (chat.status) {
            AssignmentStatus.Queued, AssignmentStatus.Assigned, AssignmentStatus.VaAssigned -> true
            else -> awaitingAgent
        }
        view.setButtonsVisible(canEdit)
        showOngoingSmartAction()
    }

    override fun onChatAgentUpdate(chat:  Chat, agent: Participant2?) {
        // Agent updates are ignored while awaiting an agent.
        if (!awaitingAgent) {
            setInputEnabled(true)
            view.setButtonsVisible(false)
            updateAgentInfo(agent, chat.banner)
            view.setMenuEnabled(true)
        }
    }

    override fun onAgentAssigned(chat:  Chat, agent: Participant2?) {
        awaitingAgent = false
        view.setMenuEnabled(true)
        view.setEscalateButtonVisible(true)
        updateAgentInfo(agent, chat.banner)
        // A null banner is saved as "". A later updateAgentInfo with no banner then finds empty
        // saved text and leaves the subtitle as it is.
        view.saveStatusText(chat.banner ?: "")
        // Runs after the escalate button was shown above, so the final visibility is the
        // virtual-agent result.
        updateVaAssignment(chat)
        updateCobrowseButton(chat)
    }

    override fun onAgentChanged(chat: Chat, agent: Participant2) {
        updateAgentInfo(agent, chat.banner)
        view.saveStatusText(chat.banner ?: "")
    }

    override fun restoreChat(chat: Chat) {
        awaitingAgent = false
        setInputEnabled(false)
        updateAgentInfo(null, chat.banner)
        view.setMenuEnabled(true)
        // Overridden two lines below by updateVaAssignment, as in onAgentAssigned.
        view.setEscalateButtonVisible(true)
        view.setSubtitle(chat.banner ?: "")
        updateVaAssignment(chat)
        updateCobrowseButton(chat)
    }

    override fun showCobrowseButton() {
        view.setCobrowseButtonVisible(true)
    }

    override fun hideCobrowseButton() {
        view.setCobrowseButtonVisible(false)
    }

    /**
     * Any other state leaves the cobrowse button untouched.
     */
    override fun onCobrowseStateChanged(state: Cobrowse.State) {
        when (state) {
            Cobrowse.State.ACTIVE -> view.setCobrowseActive(true)
            Cobrowse.State.PENDING -> view.disableCobrowseButton()
            Cobrowse.State.INACTIVE -> view.setCobrowseActive(false)
            else -> {
            }
        }
    }

    override fun attachSession(callAction:  CallAction?, chat: Chat) {
        chatSession = callAction
        updateVaAssignment(chat)
    }

    /**
     * The type is ignored. The connectivity dialog is dismissed only when an action was actually
     * shown.
     */
    override fun requestSmartAction(type: SmartActionType): Boolean {
        val isShowing = showOngoingSmartAction()
        if (isShowing) {
            view.dismissConnectivityDialog()
        }
        return isShowing
    }

    /**
     * Returns true only when something was displayed. It returns false when nothing is stored,
     * when a non-VERIFY action arrives while view.isActive, or when VERIFY arrives while
     * biometrics is already verifying. VERIFY is not blocked by view.isActive.
     */
    fun showOngoingSmartAction(): Boolean {
        val type = localRepository.ongoingSmartAction ?: return false
        if (type !== SmartActionType.VERIFY && view.isActive) {
            Logger.debug("Already the smart action is showing")
            return false
        }
        if (type === SmartActionType.VERIFY && biometrics.isVerifying) {
            Logger.debug("Already the verify smart action is showing")
            return false
        }
        if (type === SmartActionType.COBROWSE) {
            view.showCobrowseRequestDialog()
        } else {
            view.showAttachment(type)
            Logger.debug("Show %s", type.name)
        }
        return true
    }

    fun loadCompany() {
        // ChatPreviewCallback receives the company result and calls back into this presenter.
        useCaseHandler.execute(getCompanyUseCase, StateChangeHandler.Flags(false, true), ChatPreviewCallback(this))
        CompositeTracker.trackScreen("chat", "chat")
    }

    fun sendMessage(text: String) {
        chatInteractor.sendMessage(text)
    }

    /**
     * Example: resetChat(true) marks the chat ended and read-only. resetChat(false) clears
     * chatEnded, so input can be enabled again later.
     */
    fun resetChat(historyState: Boolean) {
        view.refreshMessages()
        setInputEnabled(false)
        view.setButtonsVisible(false)
        chatEnded = historyState
        view.setReadOnly(historyState)
    }

    /**
     * Example: enabled=false is always applied. enabled=true is applied only while chatEnded is
     * false.
     */
    fun setInputEnabled(enabled: Boolean) {
        if (!chatEnded || !enabled) {
            view.setSendEnabled(enabled)
        }
    }

    /**
     * A null agent keeps the current avatar and title. Subtitle choice: a non-empty banner is
     * used; otherwise the saved status text; if both are empty, setSubtitle is not called.
     */
    fun updateAgentInfo(agent: Participant2?, banner: String?) {
        if (agent != null) {
            view.setAgentAvatar(agent.avatarUrl)
            view.showContactInfoTitle(agent.displayName)
        }
        // Falls back to the subtitle the view already shows.
        var subtitle = banner
        if (subtitle.isNullOrEmpty()) {
            subtitle = view.savedStatusText
            if (subtitle.isNullOrEmpty()) {
                return
            }
        }
        view.setSubtitle(subtitle)
    }

    fun updateVaAssignment(chat: Chat) {
        // Both conditions must hold. A null session or a status other than VaAssigned hides the
        // escalate button.
        val isVaChat = (chatSession?.isVirtualAgent == true) && (chat.status === AssignmentStatus.VaAssigned)
        view.setEscalateButtonVisible(isVaChat)
    }

    fun updateCobrowseButton(chat: Chat) {
        val available =
            Cobrowse.isEnabled() && chat.cobrowseAllowed && chat.status === AssignmentStatus.Assigned
        view.setCobrowseButtonVisible(available)
    }

    /**
     * Reports "finished" or "canceled" for cobrowse, then clears the stored action, so
     * showOngoingSmartAction returns false until a new one is stored.
     */
    fun endCobrowse(success: Boolean) {
        val event: String = if (success) "finished" else "canceled"
        SmartActionApi.sendInSessionStatus(
            apiManager as UjetApiClient,
            localRepository,
            "cobrowse",
            event
        )
        localRepository.clearOngoingSmartAction()
    }

    fun showDataSource(dataSource:  ChatMessageList) {
        view.setDataSource(dataSource)
        view.refreshMessages()
    }

    /**
     * With a rating pending, a survey session clears the pending rating and shows the survey.
     * Otherwise, a required rating shows CSAT. Every other case clears and finishes, and reaches
     * showUjetActivity only when forced.
     */
    fun finishChat(forced: Boolean) {
        if (localRepository.rateRepository.hasPendingRating()) {
            val session = localRepository.rateRepository.pendingCommunication()
            when {
                // A null session, or a surveyEnabled that is not true, falls through to the rating
                // check.
                session != null && session.surveyEnabled == true -> {
                    localRepository.rateRepository.clear()
                    view.showSurvey(forced)
                }
                localRepository.rateRepository.isRatingRequired -> view.showCsat(forced)
                else -> {
                    localRepository.rateRepository.clear()
                    view.finish()
                    if (!forced) return
                }
            }
        } else {
            localRepository.rateRepository.clear()
            view.finish()
            if (!forced) return
        }
        // Reached after showSurvey or showCsat whatever forced is, and after finish only when
        // forced.
        view.showUjetActivity()
    }

    fun endChat() {
        // Set before anything else so later enable calls are ignored. finishChat(false) then
        // finishes without opening the main activity, unless a survey or CSAT is shown.
        chatEnded = true
        chatInteractor.sendSessionEndedEvent("end_user")
        chatInteractor.stopChat()
        view.clearStatusText()
        finishChat(false)
    }

    /**
     * Hides the typing preview and redraws the messages; the screen is not closed.
     */
    fun finishAndDismiss() {
        view.showPreview(false)
        view.refreshMessages()
    }
}
