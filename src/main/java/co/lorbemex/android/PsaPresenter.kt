/*
 * Keeps PsaView's smart-action ticks in step with SmartActionManager. start launches the menu,
 * company and audible-message use cases through useCaseHandler, marks a PSA as ongoing in the
 * local repository, resets manager data and shows the enabled actions. Each SmartActionListener
 * callback builds a completed action from SmartActionsFactory, stamps its end time, submits it and
 * ticks it in the view. refreshSmartActions re-reads completion from the manager; it runs from
 * start and from onResume.
 */
package co.lorbemex.android

import co.lorbemex.android.MediaFile.FileType
import co.lorbemex.android.data.LocalRepository

internal class PsaPresenter constructor(@JvmField val view: PsaView,
                                          private val biometricsVerification: BiometricVerifier,
                                          private val apiManager: UjetApiClient,
                                          private val useCaseHandler: UseCaseExecutor,
                                          private val getAudibleMessages: GetAudibleMessages,
                                          private val localRepository: LocalRepository,
                                          private val uploadRepository: UploadRepository,
                                          private val ujetContext: AppPreferences,
                                          private val getSelectedMenu: MenuController,
                                          private val getCompany: StateChangeHandler,
                                          private val enabledSmartActions: ArrayList<SmartActionType>,
                                          private val isEnabled: Boolean
) : SmartActionListener {
    /**
     * When false, onRecordingPermission reports "not asked" and ignores the granted flag.
     */
    var recordingPermissionAsked: Boolean = false
    /**
     * JvmField exposes this to Java as a plain field with no getter or setter.
     */
    @JvmField
    var isActive: Boolean = false

    /**
     * Text completion also sets status "finished"; the view is ticked only after submission.
     */
    override fun onTextSent(text: String) {
        val action: TextAttachment = SmartActionsFactory.getFactory(TextAttachment::class.java)
        action.text = text
        action.setCompleted(true)
        action.status = "finished"
        action.endedAt = SmartActionApi.currentTimestamp()
        SmartActionManager.submit(action)
        view.updateSmartAction(SmartActionType.TEXT, true)
    }

    /**
     * Only Photo and Video produce an action, and the view is ticked before the action is
     * submitted; any other FileType is only logged as a warning.
     */
    override fun onMediaSelected(mediaType: FileType) {
        when (mediaType) {
            FileType.Photo -> {
                view.updateSmartAction(SmartActionType.PHOTO, true)
                val action = SmartActionsFactory.getFactory(AttachPhotosState::class.java)
                action.setCompleted(true)
                action.endedAt = SmartActionApi.currentTimestamp()
                SmartActionManager.submit(action)
            }
            FileType.Video -> {
                view.updateSmartAction(SmartActionType.VIDEO, true)
                val action = SmartActionsFactory.getFactory(AttachVideosCache::class.java)
                action.setCompleted(true)
                action.endedAt = SmartActionApi.currentTimestamp()
                SmartActionManager.submit(action)
            }
            else -> {
                Logger.warning("Media type not supported: $mediaType")
            }
        }
    }

    /**
     * markVerified is applied on top of setCompleted before the action is submitted.
     */
    override fun onVerified() {
        val action = SmartActionsFactory.getFactory(VerificationCache::class.java)
        action.setCompleted(true)
        action.markVerified()
        action.status = "finished"
        action.endedAt = SmartActionApi.currentTimestamp()
        SmartActionManager.submit(action)
        view.updateSmartAction(SmartActionType.VERIFY, true)
    }

    /**
     * All three use cases report to callbacks built with this presenter: RecordAskCallback,
     * CompanyCacheCallback and SessionCallback.
     */
    fun start() {
        useCaseHandler.execute(getSelectedMenu, MenuController.MenuRequest(ujetContext.sessionId), RecordAskCallback(this))
        useCaseHandler.execute(getCompany, StateChangeHandler.Flags(false, true), CompanyCacheCallback(this))
        localRepository.setOngoingPsa(true)
        // Data is cleared before the validity check, so the stamping below sees only the state
        // left after clearData.
        SmartActionManager.clearData()
        // Stamp every action only when none of them is valid yet
        if (!SmartActionManager.isValid()) {
            // Taken once, so every action saved in this loop gets the same record id.
            val timestamp = SmartActionApi.currentTimestamp()
            SmartActionManager.actions.forEach {
                it.setRecordId(timestamp)
                it.save()
            }
        }
        // The enabled list goes to the manager and the view before refreshSmartActions applies
        // completion states to it.
        SmartActionManager.enabledActions = enabledSmartActions
        view.showSmartActions(enabledSmartActions)
        refreshSmartActions()
        useCaseHandler.execute(getAudibleMessages, GetAudibleMessages.ChatParams(false), SessionCallback(this))
    }

    override fun onResume() {
        refreshSmartActions()
    }

    /**
     * Example: asked and granted gives "recording_permission_granted", and asked but denied gives
     * "recording_permission_denied". Not asked gives "recording_permission_not_asked" whatever
     * granted is. The view is refreshed afterwards.
     */
    fun onRecordingPermission(granted: Boolean) {
        view.setRecordingAskUser(
            if (recordingPermissionAsked) {
                if (granted) {
                    "recording_permission_granted"
                } else {
                    "recording_permission_denied"
                }
            } else {
                "recording_permission_not_asked"
            }
        )
        view.refresh()
    }

    /**
     * Reads only actions of the enabled types and passes each one's config and completion flag to
     * the view; other types are never updated here.
     */
    fun refreshSmartActions() {
        val states = SmartActionManager.getActionsOfTypes(enabledSmartActions)
        states.forEach {
            view.updateSmartAction(it.getConfig(), it.isCompleted())
        }
    }
}
