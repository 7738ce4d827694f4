/*
 * Drives an in-call screen by reacting to call lifecycle callbacks from CobrowseController and
 * updating InCallView: buttons, agent title, elapsed-time display, the voice-assistant escalate
 * button and the cobrowse button. While no agent is active, scheduleTimer keeps a Timer that runs
 * DeflectionTimerTask. startLongWaitDeflection records a chosen deflection, which completeSession
 * later turns into a scheduled-call, voicemail, phone or email screen. Most view updates are
 * guarded by view.isFragmentActive(). Smart actions stored in localRepository are shown through
 * showPendingSmartAction, depending on whether the device is locked and whether a dialog is
 * already up.
 */
package co.lorbemex.android

import android.os.SystemClock
import android.text.TextUtils
import co.lorbemex.android.ContactType.EMAIL
import co.lorbemex.android.ContactType.PHONE
import co.lorbemex.android.ContactType.SCHEDULED_CALL
import co.lorbemex.android.ContactType.VOICEMAIL
import co.lorbemex.android.SmartActionType.COBROWSE
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse
import java.util.Timer
import kotlin.math.min

class CallPresenter(
        val ujetContext: AppPreferences,
        val biometricsVerification: BiometricVerifier,
        val localRepository: LocalRepository,
        val view: InCallView,
        val apiManager: UjetApiClient,
        val callServiceHolder: CallServiceHolder,
        val useCaseHandler: UseCaseExecutor,
        val getCompanyUseCase: StateChangeHandler,
        val getMenuPathUseCase: MenuTitleUseCase,
        val getMenusUseCase: MenusUseCase,
        val getSelectedMenuUseCase: MenuController
) : CobrowseController {

    /**
     * Holds the single deflection timer; while it is non-null, scheduleTimer creates no other
     * timer until cancelTimer clears it.
     */
    var callTimer: Timer? = null
    /**
     * Latest state from attachCallState; its flags, timestamp and items drive start, the title,
     * the elapsed time and the escalate button.
     */
    var callState: ChatState? = null
    var isSessionActive: Boolean = false
    var isMenuSelected: Boolean = false
    var isRedirecting: Boolean = false
    /**
     * Set by startLongWaitDeflection, then consumed and reset by completeSession; while it is
     * non-null, completeSession skips the rating flow.
     */
    var deflectionType: ContactType? = null
    /**
     * Target for VOICEMAIL and PHONE deflections; if it is null for those types, completeSession
     * returns without acting.
     */
    var deflectionTarget: String? = null
    /**
     * Wait time saved by startLongWaitDeflection; it goes both into the menu-title request and to
     * the voicemail-ended screen.
     */
    var waitSeconds: Int = 0
    /**
     * Set by sendRequest; only an active one lets the escalate button become visible.
     */
    var voiceAssistant: CallAction? = null
    var isTerminated: Boolean = false

    fun start() {
        Logger.debug("Start call presenter")
        ServiceLocator.getSessionTracker().onSessionResumed("call")

        // With an enabled or typing state, the title comes from the state's items alone; otherwise
        // the selected menu is fetched first and RecordingPermissionCallback handles the result.
        if (callState?.isEnabled == true || callState?.isTypingNow == true) {
            updateCallTitle(null)
        } else {
            useCaseHandler.execute(
                    getSelectedMenuUseCase,
                    MenuController.MenuRequest(ujetContext.sessionId),
                    RecordingPermissionCallback(this)
            )
        }
        // The company and the menu list are fetched on every start, whatever the state.
        useCaseHandler.execute(getCompanyUseCase,
                StateChangeHandler.Flags(false, true),
                EmailEnchantmentCallback(this))
        useCaseHandler.execute(getMenusUseCase,
                MenusUseCase.MenuParams.ofMenu(ujetContext.sessionId),
                CachedMenuCallback(this))
        // The selected-menu use case runs a second time, for the cached menu, until a menu has been
        // selected.
        if (!isMenuSelected) {
            useCaseHandler.execute(getSelectedMenuUseCase,
                    MenuController.MenuRequest(ujetContext.sessionId),
                    CachedSelectedMenuCallback(this))
        }
    }

    override fun bindListener(voicemail: Call2) {
        view.showCancelButton()
        view.hideCallWaiting()
        updateElapsedTime()
    }

    /**
     * Stores the state for later reads and, when the fragment is active, syncs the escalate button
     * and call controls with it.
     */
    fun attachCallState(inCallState: ChatState) {
        Logger.info("CallListener registered")
        callState = inCallState
        if (view.isFragmentActive()) {
            // Assumes a DelegatingChatState; any other ChatState throws ClassCastException here.
            val callSetupState = inCallState as ChatState.DelegatingChatState
            val isLoading = callSetupState.delegate.isLoading
            val isReady = callSetupState.delegate.isReady
            // Visibility follows the delegate's isLoading flag and enablement follows its isReady
            // flag.
            view.setEscalateVisible(isLoading)
            view.setEscalateEnabled(isReady)
            view.showCallControls()
        }
    }

    override fun onConnect(voicemail: Call2) {
        view.showCancelButton()
    }

    /**
     * On disconnect, scheduleTimer decides whether the deflection timer starts again, and the
     * escalate and cobrowse buttons are recomputed for the new call status.
     */
    override fun onDisconnect(call: Call2) {
        scheduleTimer(call)
        if (view.isFragmentActive()) {
            view.showCallControls()
            view.showCancelButton()
        }
        updateVoiceAssistantState(call)
        updateCobrowseVisibility(call)
    }

    override fun unbindListener(call: Call2) {
        if (view.isFragmentActive()) {
            view.hideCallTimer()
            callServiceHolder.hangUp()
        }
    }

    override fun bindListenerWithCallback(call: Call2, agent: Participant2) {
        updateCallTitle(call)
        cancelTimer()
    }

    /**
     * An actionable call gets a timer that first runs DeflectionTimerTask after the call's
     * announcementInterval in seconds, then every second. A non-positive interval falls back to
     * VOICEMAIL_TIMEOUT, so an interval of 0 gives a first run after 120 * 1000 = 120000 ms.
     */
    fun scheduleTimer(call: Call2) {
        if (call.isActionable) {
            val waitInterval = call.announcementInterval.takeUnless { it <= 0 } ?: VOICEMAIL_TIMEOUT
            // No second timer is created while one exists, and none is created while the call
            // state is visible.
            if (callTimer == null && callState?.isVisible != true) {
                callTimer = Timer().apply {
                    schedule(DeflectionTimerTask(
                            this@CallPresenter,
                            call.id,
                            call.selectedMenuId
                    ),
                            waitInterval * 1000L,
                            1000L
                    )
                }
            }
        } else {
            // A call that is not actionable stops any running timer.
            cancelTimer()
        }
    }

    /**
     * Locks on the presenter; the field is nulled after cancelling so the next scheduleTimer
     * creates a fresh Timer, since a cancelled java.util.Timer cannot take new tasks.
     */
    @Synchronized
    fun cancelTimer() {
        callTimer?.cancel()
        callTimer = null
    }

    override fun unbindListenerWithCallback(call: Call2, agent: Participant2) {
        // An agent counts as active unless its status is "finished"; if one is present the
        // deflection timer stops, otherwise it is scheduled.
        val hasActiveAgent = call.participants.any { it.isAgent() && it.status != "finished" }
        if (hasActiveAgent) {
            cancelTimer()
        } else {
            scheduleTimer(call)
        }
        updateElapsedTime()
        updateCallTitle(call)

        if (view.isFragmentActive()) {
            view.showCancelButton()
            view.hideCallWaiting()
            view.showCancelButton()
        }
        updateVoiceAssistantState(call)
        updateCobrowseVisibility(call)
    }

    public override fun onStart(voicemail: Call2) {
        view.finish()
    }

    /**
     * Cobrowse is offered only when the module is enabled, the call supports it and the call is
     * Connected.
     */
    fun updateCobrowseVisibility(call: Call2) {
        view.setCobrowseVisible(
                Cobrowse.isEnabled()
                        && call.hasCobrowseFeature
                        && call.status == CallStatus.Connected
        )
    }

    fun updateElapsedTime() {
        if (view.isFragmentActive()) {
            val callTime = callState?.timestamp ?: 0L
            // The start time is capped at the current elapsedRealtime, so a timestamp in the
            // future shows as zero elapsed; with no state the start time is 0.
            view.startCallTimer(min(callTime, SystemClock.elapsedRealtime()))
        }
    }

    /**
     * Collects (displayName, avatarUrl) pairs from the state's non-null items plus the call's
     * virtual agent. The title then takes the call's agent first, then the virtual agent, then the
     * first pair.
     */
    fun updateCallTitle(call: Call2?) {
        val participants = callState?.items ?: listOf()

        if (participants.isNotEmpty() || call?.virtualAgent != null) {
            val agents = mutableListOf<Pair<String?, String?>>()
            for (p in participants) {
                if (p != null) {
                    agents.add(Pair(p.displayName, p.avatarUrl))
                }
            }
            if (call?.virtualAgent != null) {
                agents.add(Pair(call.virtualAgent?.displayName, call.virtualAgent?.avatarUrl))
            }

            val title = call?.agent?.displayName
                    ?: call?.virtualAgent?.displayName ?: agents.getOrNull(0)?.first
            val subtitle = call?.agent?.avatarUrl ?: call?.virtualAgent?.avatarUrl ?: agents.getOrNull(0)?.second

            // Case 0 arises when every item is null and there is no virtual agent.
            when (agents.size) {
                0 -> {
                    view.updateCallWaitingState(false)
                }
                1 -> {
                    title?.apply(view::showAgentName)
                    subtitle?.apply(view::loadAvatar)
                }
                // Two pairs join both names, e.g. items [Ann] plus virtual agent Bo give "Ann &
                // Bo"; three or more pairs show only the preferred title, with no avatar.
                2 -> {
                    val firstTitle = agents.getOrNull(0)?.first
                    val secondTitle = agents.getOrNull(1)?.first
                    val fullTitle = "$firstTitle & $secondTitle"
                    view.showAgentName(fullTitle)
                    subtitle?.apply(view::loadAvatar)

                }
                else -> {
                    title?.apply(view::showAgentName)
                }
            }
        } else {
            view.updateCallWaitingState(false)
        }
    }

    override fun sendMessage(message: String?) {
        // Null or empty messages, and any message while the fragment is inactive, produce no
        // toast.
        if (!message.isNullOrEmpty() && view.isFragmentActive()) {
            view.showToast(message)
        }
    }

    /**
     * The deflection timer is stopped whenever the view is shown.
     */
    override fun showView(call: Call2) {
        cancelTimer()
        if (view.isFragmentActive()) {
            view.showCallControls()
            view.hideCallWaiting()
            view.showCancelButton()
        }
        updateVoiceAssistantState(call)
        updateCobrowseVisibility(call)
    }

    override fun hideView(call: Call2) {
        updateCallTitle(call)
        // Unlike unbindListenerWithCallback, an active agent here leaves any running timer as it
        // is.
        val hasActiveAgent = call.participants.any { it.isAgent() && it.status != "finished" }
        if (!hasActiveAgent) {
            scheduleTimer(call)
        }
    }

    override fun sendRequest(voiceAssistant: CallAction?, call: Call2) {
        this.voiceAssistant = voiceAssistant
        updateVoiceAssistantState(call)
    }

    /**
     * A 409 with a message shows that message as an alert. Any other failure shows the
     * connect-failed screen and, when a reason is given, finishes the call service with it. While
     * the fragment is inactive nothing happens, not even the log line.
     */
    override fun sendNotification(failureReason: String, statusCode: Int, conflictMessage: String?) {
        if (!view.isFragmentActive()) {
            return
        }
        Logger.warning("Call failure. Reason: %s", failureReason)
        if ((statusCode == 409) && !conflictMessage.isNullOrEmpty()) {
            view.showAlert(conflictMessage)
        } else {
            view.showConnectFailed()
            if (!TextUtils.isEmpty(failureReason)) {
                callServiceHolder.finish(failureReason)
            }

        }
    }

    /**
     * The escalate button shows only for an active voice assistant while the call is VaConnected
     * or the state reports typing; it is disabled while typing.
     */
    fun updateVoiceAssistantState(call: Call2) {
        view.setEscalateVisible(
                voiceAssistant?.takeIf { it.isActive } != null &&
                        (call.status == CallStatus.VaConnected || callState?.isTypingNow == true)
        )
        view.setEscalateEnabled(callState?.isTypingNow != true)
    }

    override fun setState(state: Cobrowse.State) {
        when (state) {
            Cobrowse.State.INACTIVE -> view.setCobrowseVisible(false)
            Cobrowse.State.ACTIVE -> view.setCobrowseVisible(true)
            // PENDING leaves visibility unchanged and only disables the button.
            Cobrowse.State.PENDING -> view.disableCobrowseButton()
        }
    }

    override fun onSmartActionReceived(smartActionType: SmartActionType): Boolean {
        // The app is brought to the front again when showPendingSmartAction returns true.
        val isShown = showPendingSmartAction()
        if (isShown && view.isFragmentActive()) {
            view.bringAppToFront()
        }
        return isShown
    }

    /**
     * Returns true only when no dialog is pending and the device is unlocked. The other paths that
     * display something still return false, as do a missing action and an inactive fragment.
     */
    fun showPendingSmartAction(): Boolean {
        val smartAction = localRepository.ongoingSmartAction
        if (smartAction != null && view.isFragmentActive()) {
            when {
                // A smart action already on screen is replaced by the unlock prompt only while the
                // device is locked.
                view.isSmartActionShowing() -> {
                    if (view.isDeviceLocked()) {
                        view.dismissCurrentDialog()
                        view.showSmartAction(smartAction)
                        view.bringAppToFront()
                        Logger.debug("Dismiss smart action and show unlock screen: %s", smartAction.name)
                    } else {
                        Logger.debug("Already the smart action is showing")
                        return false
                    }
                }
                // An unlock confirmation stays up until the device is unlocked, then gives way to
                // the action itself.
                view.isScreenUnlockPending() -> {
                    if (!view.isDeviceLocked()) {
                        view.dismissAlertDialog()

                        // COBROWSE goes through the activation request; every other type goes to
                        // handleSmartAction.
                        if (smartAction == COBROWSE) {
                            view.showCobrowseActivationRequest()
                        } else {
                            view.handleSmartAction(smartAction)
                        }
                        view.bringAppToFront()
                        Logger.debug("Dismiss unlock screen confirm and show smart action: %s", smartAction.name)
                    } else {
                        Logger.debug("Waiting for confirming of screen unlock")
                        return false
                    }
                }
                else -> {
                    if (view.isDeviceLocked()) {
                        view.showSmartAction(smartAction)
                        view.bringAppToFront()
                        Logger.debug("Show unlock screen: %s", smartAction.name)
                    } else {
                        if (smartAction == COBROWSE) {
                            view.showCobrowseActivationRequest()
                        } else {
                            view.handleSmartAction(smartAction)
                        }
                        view.bringAppToFront()
                        Logger.debug("Show smart action: %s", smartAction.name)
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * While redirecting, only the transfer notice is shown. Otherwise the company and menu-path
     * use cases both run, and ResultCombiner calls deflectToEmail once both results have arrived.
     */
    fun startDeflectionFlow() {
        if (isRedirecting) {
            view.showCallInTransfer()
        } else {
            val flags = StateChangeHandler.Flags(false)
            val request = MenuTitleUseCase.MenuTitleRequest(waitSeconds, ujetContext.sessionId)
            val combiner = ResultCombiner(useCaseHandler)
            val callback = ResultCombiner.Callback<StateChangeHandler.ResultHolder, MenuTitleUseCase.MenuTitleResponse> { company, companyFlag, menuPath, menuPathFlag ->
                deflectToEmail(company, companyFlag, menuPath, menuPathFlag)
            }
            // The cast lets ResultHolderCallback pass as the generic callback type that execute
            // takes; the suppression covers that unchecked cast.
            @Suppress("UNCHECKED_CAST")
            useCaseHandler.execute(getCompanyUseCase, flags, ResultHolderCallback(combiner, callback) as UseCase.UseCaseCallback<UseCase.ResponseValues>)
            useCaseHandler.execute(getMenuPathUseCase, request, ResultCombiner.SecondResult(combiner, callback))
        }
    }

    private fun deflectToEmail(
            company: StateChangeHandler.ResultHolder,
            companyFlag: Boolean,
            menuPathResult: MenuTitleUseCase.MenuTitleResponse,
            menuPathFlag: Boolean
    ) {
        // The call service is finished before the email is composed, even when the fragment is no
        // longer active.
        callServiceHolder.finish("deflection to email")

        val channel = company.channel
        val menuPath = menuPathResult.title
        if (view.isFragmentActive()) {
            view.sendEmail(channel.supportEmail, menuPath)
        }
    }

    /**
     * Records the chosen type, plus the target for VOICEMAIL and PHONE, and finishes the call
     * service with a message such as "deflection to PHONE". Any other ContactType records nothing
     * and leaves the call running. completeSession acts on the recorded type later.
     */
    fun startLongWaitDeflection(
            waitSeconds: Int,
            contactType: ContactType,
            contactTarget: String?
    ) {
        Logger.info("Long wait deflection is selected: %s", contactType.name)

        this.waitSeconds = waitSeconds

        val isFinished = when (contactType) {
            SCHEDULED_CALL -> {
                deflectionType = contactType
                true
            }
            VOICEMAIL -> {
                deflectionType = contactType
                deflectionTarget = contactTarget
                true
            }
            PHONE -> {
                deflectionType = contactType
                deflectionTarget = contactTarget
                true
            }
            EMAIL -> {
                deflectionType = contactType
                true
            }
            else -> {
                false
            }
        }

        if (isFinished) {
            val message = String.format(SMART_ROUTING_FORMAT, contactType.name)
            callServiceHolder.finish(message)
        }
    }

    public override fun onRetry(call: Call2) {
        if (view.isFragmentActive()) {
            view.showCallControls()
            view.hideCallWaiting()
            view.showCancelButton()
        }
    }

    public override fun onCancel(call: Call2) {
        cancelTimer()
        if (view.isFragmentActive()) {
            view.showCallControls()
            view.hideCallWaiting()
            view.showCancelButton()
        }
    }

    /**
     * The rating branch runs only when rating is required and no deflection is pending; a pending
     * deflection is shown and cleared instead. The view finishes only when neither applies and no
     * after-hours message is waiting.
     */
    fun completeSession() {
        if (!view.isFragmentActive()) {
            return
        }

        if (localRepository.rateRepository.isRatingRequired() && deflectionType == null) {
            val config = localRepository.rateRepository.pendingCommunication()

            if (config?.surveyEnabled == true) {
                // Both flags are cleared before showing the rating, so a later completeSession
                // does not show it again. The call stays as the survey's session, and its survey
                // replaces the CSAT rating (as a chat's does): the CSAT has no call left to rate.
                localRepository.rateRepository.setSurveyPending(false)
                localRepository.rateRepository.clear()
                view.openSurvey()
                return
            } else if (localRepository.rateRepository.isSurveyPending()) {
                view.openSurvey()
                return
            } else if (view.isAfterHourMessagePending()) {
                return
            } else {
                view.showCsatAndExit()
                return
            }
        } else {
            when {
                deflectionType == SCHEDULED_CALL -> {
                    view.showScheduledCallPicker()
                    deflectionType = null
                    return
                }
                deflectionType == VOICEMAIL -> {
                    // With no target, the method returns before deflectionType is reset, so the
                    // deflection stays pending for the next completeSession.
                    view.showVoicemailEnded(waitSeconds, deflectionTarget ?: return)
                    deflectionType = null
                    return
                }
                deflectionType == PHONE -> {
                    view.startPhoneNumberInput(deflectionTarget ?: return)
                    deflectionType = null
                    return
                }
                deflectionType == EMAIL -> {
                    startDeflectionFlow()
                    deflectionType = null
                    return
                }
                view.isAfterHourMessagePending() -> {
                    return
                }
            }

        }

        view.finish()
    }

    public override fun onStop(call: Call2) {
        if (view.isFragmentActive()) {
            view.hideCallTimer()
        }
    }

    override fun pause() {
        view.stopCallTimer()
    }

    override fun resume() {
        view.showCallControls()
    }

    override fun setVisible(visible: Boolean) {
        view.setEscalateVisible(visible)
    }

    override fun setEnabled(enabled: Boolean) {
        view.setEscalateEnabled(enabled)
    }

    override fun addObserver(call: Call2) {
        if (view.isFragmentActive()) {
            view.hideCallTimer()
        }
    }

    /**
     * Unlike the other callbacks, this one updates the view without checking that the fragment is
     * active, and it also re-evaluates the deflection timer.
     */
    override fun removeObserver(call: Call2) {
        scheduleTimer(call)
        view.hideCallTimer()
        view.setEscalateEnabled(false)
    }

    override fun dispose() {
        // The timer is cancelled first, and completeSession then decides which screen follows.
        cancelTimer()
        completeSession()
    }

    fun cancelCobrowse() {
        // Reports "canceled" with no smart action type, then drops the ongoing smart action from
        // the repository.
        SmartActionApi.sendInSessionStatus(
                apiManager, localRepository, null, "canceled")
        localRepository.clearOngoingSmartAction()
    }

    fun finishCobrowse(isFinished: Boolean) {
        val status = if (isFinished)
            "finished" else "canceled"
        // Reports under the "cobrowse" type with "finished" or "canceled", then clears the ongoing
        // smart action.
        SmartActionApi.sendInSessionStatus(
                apiManager, localRepository, "cobrowse", status)
        localRepository.clearOngoingSmartAction()
    }

    override fun refresh() {
        if (view.isFragmentActive()) {
            view.showCallControls()
        }
    }

    override fun finish() {
        if (view.isFragmentActive()) {
            view.finishActivity()
        }
    }

    companion object {

        /**
         * Fallback number of seconds scheduleTimer uses when the call has no positive announcement
         * interval.
         */
        private const val VOICEMAIL_TIMEOUT = 120

        /**
         * Format of the finish message, filled in with the ContactType name.
         */
        private const val SMART_ROUTING_FORMAT = "deflection to %s"
    }

}
