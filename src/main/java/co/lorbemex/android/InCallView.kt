/*
 * Declares what the call screen must offer its presenter: queries that return a Boolean or a
 * String, so the caller can check the screen's state before it acts, and commands that show, hide
 * or update parts of the screen. The interface holds no state and fixes no order of calls.
 */
package co.lorbemex.android

import co.lorbemex.android.data.model.CallDeflection

/**
 * The call screen as CallPresenter drives it; InCallFragment implements it.
 */
interface InCallView {
    fun openUjetActivity()
    fun bringAppToFront()
    fun dismissCurrentDialog()
    fun dismissAlertDialog()
    fun dismissConnectivityDialog()
    fun showAlert(message: String)
    fun isScreenUnlockPending(): Boolean
    fun isFragmentAdded(): Boolean
    fun isFragmentActive(): Boolean
    fun isSmartActionShowing(): Boolean
    /**
     * The only input is whether the agent provider is slow; the interface leaves the waiting
     * display to the implementation.
     */
    fun updateCallWaitingState(isSlowAgentProvider: Boolean)
    fun showVirtualAgentEscalation()
    fun showCsatAndExit()
    fun openSurvey()
    fun showToast(message: String)
    fun showConnectivityDialog()
    /**
     * The Kotlin types let to be null but require menuPath.
     */
    fun sendEmail(to: String?, menuPath: String)
    fun startPhoneNumberInput(phoneNumber: String)
    fun showEmailFallback()
    fun showScheduledCallPicker()
    fun finish()
    fun finishActivity()
    fun showAgentName(agentName: String)
    fun setMuteSelected(onHold: Boolean)
    fun setSpeakerSelected(speakerOn: Boolean)
    fun setRecordingEnabled(enabled: Boolean)
    fun showCancelButton()
    /**
     * startedTime is a Long; the interface fixes no unit or epoch for it.
     */
    fun startCallTimer(startedTime: Long)
    fun showCallControls()
    fun loadAvatar(avatarUrl: String)
    fun hideCallWaiting()
    fun showVoicemailState()
    /**
     * Both errorCode and voicemailReason are non-null in the signature.
     */
    fun showVoicemailEnded(errorCode: Int, voicemailReason: String)
    fun showCallInTransfer()
    fun hideCallTimer()
    fun stopCallTimer()
    /**
     * Neither the menu id nor the deflection may be null.
     */
    fun showCallDeflection(menuId: Int, callDeflection: CallDeflection)
    fun dismissDeflectionDialog()
    fun showRemoteAccessRequest()
    fun showCobrowseActivationRequest()
    fun showCobrowseSessionRequest()
    fun isAfterHourMessagePending(): Boolean
    /**
     * Returns a String rather than a Boolean; no set of values is fixed here.
     */
    fun getRecordingPermissionStatus(): String
    fun isDeviceLocked(): Boolean
    fun setCobrowseVisible(visible: Boolean)
    fun setEscalateVisible(visible: Boolean)
    fun setEscalateEnabled(enabled: Boolean)
    fun disableCobrowseButton()
    fun updateCobrowseButtonState(isAgentActiveOnSession: Boolean)
    fun showSmartAction(smartActionType: SmartActionType)
    /**
     * Takes the same SmartActionType as showSmartAction.
     */
    fun handleSmartAction(smartActionType: SmartActionType)
    fun showConnectFailed()
}
