package co.lorbemex.android

import android.util.Patterns
import co.lorbemex.android.clean.entity.menu.Menu
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.internal.UjetInternal
import java.util.Locale

/**
 * The email form's presenter: checks the end user's email, message and attachments, loads the
 * selected menu the email is about and whether the company takes email, and takes the result of the
 * send the form starts.
 */
class EmailPresenter(
    val ujetContext: AppPreferences,
    @JvmField val view: CallView,
    val useCaseHandler: UseCaseExecutor,
    private val reminderUseCase: ReminderUseCase,
    private val messageUseCase: MessageUseCase,
    private val ticketUseCase: TicketUseCase,
    private val smartActionHandler: SmartActionHandler,
    private val endUserStore: EndUserStore,
    private val lifecycleObserver: ViewPairHolder,
    val localRepository: LocalRepository,
    val emailSender: EmailSender,
    private val chatManager: DeflectedEventManager,
    private val customerEmail: String?,
    val deflectionType: String?,
    private val deflectedFromCall: Boolean
) : UseCase.UseCaseCallback<EmailSender.SendResult> {
    var emailValid = false
    /** Set once the stored end user was loaded, whether or not the form showed it. */
    @JvmField
    var endUserLoaded = false
    var messageValid = false
    /** Whether the company takes email: its root menu offers the email channel. */
    var emailAvailable = false
    var menu = Menu()
    var menuId = 0
    @JvmField
    var feedback: String? = null
    val attachmentRepository: UploadRepository = UjetInternal.getCurrentUploadRepository(chatManager.context)

    val language: String
        get() = feedback ?: localRepository.userPreferredLanguage ?: Locale.getDefault().language

    val isPsaEmail: Boolean
        get() = localRepository.isOngoingPsa

    /**
     * The picked attachments not yet sent: selected ones, and those of a send in progress or failed.
     */
    val attachments: List<MediaFile>
        get() = attachmentRepository.getItemsByStatuses(listOf(MediaFile.UploadStatus.Selected,
                MediaFile.UploadStatus.Uploading, MediaFile.UploadStatus.Failed))

    val attachmentCount: Int
        get() = attachments.size

    fun isEmailValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    fun canSend(): Boolean = emailAvailable && endUserLoaded && emailValid && messageValid &&
            (SmartActionManager.isAttachmentOptional || attachmentCount > 0)

    /**
     * Fills in the email the form was opened with, loads the menu picked on the menu screen, whose id
     * the email is sent under, and asks the menus whether the company takes email.
     */
    fun subscribeToUseCases() {
        if (!customerEmail.isNullOrEmpty() && view.isViewAttached()) {
            view.showToast(customerEmail)
            emailValid = isEmailValid(customerEmail)
        }
        // The stored end user fills in the name and email the form was not opened with.
        @Suppress("UNCHECKED_CAST")
        val loadEndUser = LoadEndUserTask(endUserStore) as UseCase<LoadEndUserTask.LoadEndUserRequest, LoadEndUserTask.EndUserResult>
        useCaseHandler.execute(loadEndUser, LoadEndUserTask.LoadEndUserRequest(), UserInfoCallback(this))
        useCaseHandler.execute(ServiceLocator.getFeedbackUseCase(chatManager.context), FeedbackUseCase.FeedbackParams(), SessionValueCallback(this))
        useCaseHandler.execute(GetSelectedMenuId(chatManager.context), GetSelectedMenuId.RequestValues(ujetContext.menuKey),
                object : UseCase.UseCaseCallback<GetSelectedMenuId.ChannelResponse> {
                    override fun onSuccess(response: GetSelectedMenuId.ChannelResponse) {
                        menuId = response.menuId
                        reminderUseCase.menuManager.fetchMenuById(menuId, language, null, object : Callback<Menu> {
                            override fun onSuccess(result: Menu) {
                                menu = result
                            }

                            override fun onError() {
                                Logger.warning("Couldn't load the menu of the email")
                            }
                        })
                    }

                    override fun onError() {
                        Logger.warning("No menu was selected for the email")
                    }
                })
        useCaseHandler.execute(MenusUseCase(reminderUseCase.menuManager, reminderUseCase.languageManager),
                MenusUseCase.MenuParams.ofMenu(ujetContext.menuKey), MenuAvailabilityCallback(this))
        updateAttachmentInfo()
    }

    /**
     * Shows the attachment slots and the space left of the 18 MB allowance, for up to five files.
     */
    fun updateAttachmentInfo() {
        if (!view.isViewAttached()) return
        val count = attachmentCount
        view.showLocation(attachmentRepository.getRemainingQuota() / 1000000.0, 18.0, MAX_ATTACHMENTS - count)
        view.setInputEnabled(count < MAX_ATTACHMENTS)
        view.showDone()
        view.setSendEnabled(canSend())
    }

    /**
     * Leaves the form: back to the call it was deflected from, else the support screens close.
     */
    fun resetChat() {
        attachmentRepository.clear()
        if (view.isViewAttached()) {
            view.hideContent()
            view.setMuted(!deflectedFromCall)
        }
    }

    /**
     * Up leaves at once unless something was typed or the email answers a pre-session smart action.
     */
    fun onNavigationClick() {
        if (!view.isViewAttached()) return
        if (view.isScreenActive || isPsaEmail) view.showAlert(true, false) else view.setMuted(false)
    }

    override fun onSuccess(response: EmailSender.SendResult) {
        attachmentRepository.updateStatus(attachments, MediaFile.UploadStatus.Uploaded)
        if (view.isViewAttached()) {
            view.showRetry()
            view.showAlert(false, true)
        }
    }

    override fun onError() {
        localRepository.setEmailSent(false)
        attachmentRepository.updateStatus(attachments, MediaFile.UploadStatus.Failed)
        if (view.isViewAttached()) {
            view.showRetry()
            view.showAlert(false, false)
        }
    }

    companion object {
        private const val MAX_ATTACHMENTS = 5

        @JvmStatic
        fun updateEmailAvailability(presenter: EmailPresenter, available: Boolean) {
            presenter.emailAvailable = available
            if (presenter.view.isViewAttached()) presenter.view.setSendEnabled(presenter.canSend())
        }

        @JvmStatic
        fun setEmailValid(presenter: EmailPresenter, valid: Boolean) {
            presenter.emailValid = valid
        }
    }
}
