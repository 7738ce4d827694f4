/*
 * Runs an email contact form with name, email and message fields, up to five attachment slots and
 * a send button. onCreate reads the fragment arguments and builds an EmailPresenter from
 * ServiceLocator dependencies. onCreateView then styles and wires the views. Input listeners write
 * emailValid and messageValid into the presenter and call back through presenter.view to update
 * warnings and the send button. A send click builds an EmailSender.Request and runs it through the
 * presenter's use case handler. Alert and media dialogs report back through one fragment result
 * listener keyed by REQUEST_KEY, which branches on request codes 100, 101 and 102.
 */
package co.lorbemex.android

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import co.lorbemex.android.app.csat.UjetCsatActivity
import co.lorbemex.android.app.survey.UjetSurveyActivity
import co.lorbemex.android.clean.presentation.email.EmailAlertDialogFragment
import co.lorbemex.android.clean.presentation.media.source.MediaSourceDialogFragment
import co.lorbemex.android.common.ui.AutoResizeTextView
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.libs.FancyButtons.FancyButton
import co.lorbemex.android.service.UjetChatService

import java.util.Locale

/**
 * Many CallView overrides here do email-form work unrelated to their names, so go by their bodies:
 * showReconnecting updates the email warning, setSpeakerOn toggles the missing-attachment warning,
 * showToast fills the email field and hideKeyboard opens the media source picker.
 */
class EmailFragment : BaseFragment(), CallView {
    /**
     * Set only in onCreate, and only when an activity is present. Every listener copies it into a
     * local and does nothing when it is null.
     */
    private var presenter: EmailPresenter? = null
    private var instructionView: AutoResizeTextView? = null
    private var maxLengthWarning: TextView? = null
    private var emailWarning: TextView? = null
    private var messageWarning: TextView? = null
    private var sizeLimitText: TextView? = null
    private var attachmentTextView: TextView? = null
    private var attachmentMissingWarning: TextView? = null
    private var sendButton: FancyButton? = null
    private var nameEditText: EditText? = null
    private var emailEditText: EditText? = null
    private var messageEditText: EditText? = null
    private var addAttachmentImage: ImageView? = null
    /**
     * Five slot layouts in display order. Slot i shows presenter.attachments[i] when i is below
     * the presenter's attachment count.
     */
    private var attachmentLayouts: Array<RelativeLayout>? = null
    /**
     * These three values are read from the arguments once and passed into the presenter's
     * constructor. Changing them later does not reach the presenter.
     */
    private var customerEmail: String? = null
    private var emailDeflectionType: String? = null
    private var deflectedFromCall = false
    /**
     * Registered in onResume and unregistered in onPause. Its isOffline flag is checked on every
     * send click.
     */
    private val lifecycleHelper: NetworkMonitor = NetworkMonitor()
    /**
     * Set on the first onCreateView that prefills the message. A later onCreateView on the same
     * instance therefore does not overwrite what the user typed.
     */
    private var messagePrefilled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            emailDeflectionType = arguments!!.getString(EXTRAS_EMAIL_DEFLECTION_TYPE)
            deflectedFromCall = arguments!!.getBoolean(EXTRAS_DEFLECTED_FROM_CALL, false)
            customerEmail = arguments!!.getString(EXTRAS_CUSTOMER_EMAIL)
        }
        // Without an activity, onCreate returns here. The presenter stays null and the result
        // listener below is never registered.
        val activity: FragmentActivity = activity ?: return
        val ujetContext = ServiceLocator.getUjetContext(activity)
        val useCaseHandler = ServiceLocator.getUseCaseHandler()
        val reminderUseCase = ServiceLocator.getReminderUseCase(activity)
        val messageUseCase = ServiceLocator.getMessageUseCase(activity)
        val ticketUseCase = ServiceLocator.getTicketUseCase(activity)
        val smartActionHandler = ServiceLocator.getSmartActionHandler(activity)
        val historyProvider = ServiceLocator.getEndUserStore(activity)
        val lifecycleObserver = ServiceLocator.getLifecycleObserver(activity)
        val localRepository = LocalRepository.getInstance(activity,
                ServiceLocator.getConfiguration())
        val ujetManager = ServiceLocator.getApiManager(activity)
        // The config store is shared and created on first use
        if (ConfigStore.instance == null) {
            ConfigStore.instance = ConfigStore(ujetManager)
        }
        val configStore = ConfigStore.instance
        // Built with the shared config store. It is executed later from the send button's click
        // handler.
        val emailSender = EmailSender(configStore)
        val chatManager = ServiceLocator.getChatManager(activity)
        // The arguments are positional, so their order must match EmailPresenter's constructor.
        presenter = EmailPresenter(ujetContext, this, useCaseHandler, reminderUseCase,
                messageUseCase,
                ticketUseCase, smartActionHandler, historyProvider, lifecycleObserver,
                localRepository, emailSender,
                chatManager, customerEmail,
                emailDeflectionType, deflectedFromCall)
        // Registered with this fragment as lifecycle owner. The androidx FragmentManager delivers
        // results only while the owner is at least STARTED and drops the listener when it is
        // destroyed.
        registerResultListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ujet_fragment_email, container, false)
        view.setBackgroundColor(store.backgroundColor)
        // One variable is reused for several labels. Each of these lookups is treated as non-null.
        var textViewName = view.findViewById<TextView>(R.id.end_user_name)
        textViewName.setTextColor(store.textPrimaryColor)
        textViewName = view.findViewById(R.id.optional_text)
        textViewName.setTextColor(store.textColor)
        val nameEditText: EditText? = view.findViewById(R.id.name_edit_text)
        if (nameEditText != null) {
            val background: Drawable = createInputBackground()
            nameEditText.background = background
            nameEditText.setTextColor(store.textColor)
            nameEditText.setHintTextColor(store.hintTextColor)
        }
        this.nameEditText = nameEditText
        textViewName = view.findViewById(R.id.end_user_email)
        textViewName.setTextColor(store.textPrimaryColor)
        val emailEditText: EditText? = view.findViewById(R.id.email_edit_text)
        if (emailEditText != null) {
            val background: Drawable = createInputBackground()
            emailEditText.background = background
            emailEditText.setTextColor(store.textColor)
            emailEditText.setHintTextColor(store.hintTextColor)
            // When the email field loses focus, the presenter's emailValid flag is updated first.
            // showReconnecting then refreshes the email warning, and the send button is recomputed
            // from canSend.
            emailEditText.onFocusChangeListener = OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    val presenter = presenter
                    if (presenter != null) {
                        val email = emailEditText.text.toString()
                        if (presenter.view.isViewAttached()) {
                            presenter.emailValid = presenter.isEmailValid(email)
                            presenter.view.showReconnecting()
                            presenter.view.setSendEnabled(presenter.canSend())
                        }
                    }
                }
            }
        }
        this.emailEditText = emailEditText
        textViewName = view.findViewById(R.id.email_edit_text_warning)
        emailWarning = textViewName
        textViewName = view.findViewById(R.id.message_text_view)
        textViewName.setTextColor(store.textPrimaryColor)
        // Hidden until showComplete supplies a text.
        var instructionMessage: AutoResizeTextView? = view.findViewById(R.id.instruction_message)
        if (instructionMessage != null) {
            instructionMessage.visibility = View.GONE
            instructionMessage.setTextColor(store.textColor)
        }
        instructionView = instructionMessage
        val messageEditText: EditText? = view.findViewById(R.id.message_edit_text)
        if (messageEditText != null) {
            val background: Drawable = createInputBackground()
            messageEditText.background = background
            messageEditText.setTextColor(store.textColor)
            messageEditText.setHintTextColor(store.hintTextColor)
            // Validation runs on every edit, including the deferred prefill below.
            messageEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                    val presenter = presenter ?: return
                    val message = text.toString()
                    if (presenter.view.isViewAttached()) {
                        // Examples: an empty message is invalid and hides the count via
                        // showChatEnded. 9000 characters is valid and calls showCount(9000). 10001
                        // characters is invalid and still shows the count.
                        presenter.messageValid = !TextUtils.isEmpty(message) && message.length <= 10000
                        // The Int length is compared against a float threshold, so the count
                        // appears from 8751 characters upward.
                        if (!TextUtils.isEmpty(message) && message.length > 8750.0f) {
                            presenter.view.showCount(message.length)
                        } else {
                            presenter.view.showChatEnded()
                        }
                        presenter.view.setSendEnabled(presenter.canSend())
                    }
                }

                override fun afterTextChanged(s: Editable) {}
            })
            // When the message field loses focus, the send state is recomputed and
            // showMessageWarning re-anchors the attachment title.
            messageEditText.onFocusChangeListener = OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    val presenter = presenter
                    if (presenter != null && presenter.view.isViewAttached()) {
                        presenter.view.setSendEnabled(presenter.canSend())
                        presenter.view.showMessageWarning()
                    }
                }
            }
            // The prefill text comes from the TextAttachment smart action.
            val textSmartAction = SmartActionsFactory.getFactory(TextAttachment::class.java)
            val text = textSmartAction.text
            if (savedInstanceState == null && !messagePrefilled) {
                messagePrefilled = true
                // Posted to the view's queue, so it runs after onCreateView returns. The watcher
                // added above then validates the text and updates the send button.
                messageEditText.post { messageEditText.setText(text) }
            }
        }
        this.messageEditText = messageEditText
        messageWarning = view.findViewById(R.id.message_edit_text_warning)
        // Shown only by showCount and hidden again by showChatEnded.
        var maxLengthWarning: TextView? = view.findViewById(R.id.max_length_warning)
        if (maxLengthWarning != null) {
            maxLengthWarning.setTextColor(UiUtils.getColorCompat(store.context, R.color.ujet_error))
            maxLengthWarning.visibility = View.GONE
        }
        this.maxLengthWarning = maxLengthWarning
        var attachmentTextView: TextView? = view.findViewById(R.id.attachment_text_view)
        if (attachmentTextView != null) {
            attachmentTextView.setTextColor(store.textPrimaryColor)
        }
        this.attachmentTextView = attachmentTextView
        var sizeLimitText: TextView? = view.findViewById(R.id.size_limit_text)
        if (sizeLimitText != null) {
            sizeLimitText.setTextColor(store.textColor)
        }
        this.sizeLimitText = sizeLimitText
        attachmentMissingWarning = view.findViewById(R.id.attachment_missing_warning)
        if (attachmentMissingWarning != null) attachmentMissingWarning!!.visibility = View.GONE
        val sendButton: FancyButton? = view.findViewById(R.id.send_button)
        if (sendButton != null) {
            sendButton.text = getString(R.string.ujet_common_send)
            ThemeStyler.applyPrimaryButtonStyle(store, sendButton)
            // Starts disabled. Only setSendEnabled, driven by presenter.canSend, or showRetry
            // turns it on.
            sendButton.isEnabled = false
            sendButton.setOnClickListener { v: View ->
                // Without a connection the email can't be sent
                if (lifecycleHelper.isOffline) {
                    val message = getString(R.string.ujet_call_network_connection_lost)
                    if (isAdded && !isStateSaved) {
                        // Uses request code 0, which the result listener has no branch for. The
                        // state-saved check avoids showing a dialog after onSaveInstanceState.
                        EmailAlertDialogFragment.newInstance(REQUEST_KEY, 0, getString(R.string.ujet_common_error), message, false, false)
                                .show(parentFragmentManager, EmailAlertDialogFragment::class.java.simpleName)
                    }
                    return@setOnClickListener
                }
                val presenter = presenter ?: return@setOnClickListener
                val context = sendButton.context ?: return@setOnClickListener
                // When a field reference is null, the safe call yields null and toString() gives
                // the text "null".
                val email = this.emailEditText?.text.toString()
                var message = this.messageEditText?.text.toString()
                val name = this.nameEditText?.text.toString()
                Logger.info("Email Send Button Clicked")
                if (presenter.view.isViewAttached()) {
                    val isVerified = SmartActionsFactory.getFactory(VerificationCache::class.java).verified
                    // For PSA emails, a separator with HTML line breaks is appended, followed by a
                    // verified or unverified note taken from VerificationCache.
                    if (presenter.isPsaEmail) {
                        val body = message + "<br/> <br/> ------- <br/>"
                        message = if (isVerified) {
                            StringBuilder(body).append(context.getString(R.string.ujet_psa_email_message_verified))
                                    .toString()
                        } else {
                            StringBuilder(body).append(context.getString(R.string.ujet_psa_email_message_unverified))
                                    .toString()
                        }
                    }
                    // Disables the button and shows its progress indicator until showRetry
                    // re-enables it.
                    presenter.view.showPlaceholder()
                    // Emits an EmailSubmitted event carrying the menu info and whether any
                    // attachment is attached.
                    presenter.view.showMetadata(EventPayloads.emailEvent(UjetEventType.EmailSubmitted,
                            MenuInfo(presenter.menu.name, presenter.menuId, presenter.menu.name,
                                    presenter.ujetContext.menuKey),
                            presenter.attachmentCount > 0))
                    // The email is marked as sent before the request result arrives.
                    presenter.localRepository.setEmailSent(true)
                    val attachments = presenter.attachments
                    // Attachments are flagged as Uploading before the request is started.
                    presenter.attachmentRepository.updateStatus(attachments, MediaFile.UploadStatus.Uploading)
                    // The presenter is passed as the callback that receives the EmailSender
                    // result.
                    presenter.useCaseHandler.execute(presenter.emailSender,
                            EmailSender.Request(email, message, name, presenter.menuId.toString(),
                                    presenter.language, attachments.toTypedArray()),
                            presenter)
                }
            }
        }
        this.sendButton = sendButton
        // The index order here must match the presenter's attachment list.
        attachmentLayouts = arrayOf(
                view.findViewById(R.id.attachment_1),
                view.findViewById(R.id.attachment_2),
                view.findViewById(R.id.attachment_3),
                view.findViewById(R.id.attachment_4),
                view.findViewById(R.id.attachment_5))
        val relativeLayout = view.findViewById<RelativeLayout>(R.id.attachment_add)
        val thumbnailButton = relativeLayout.findViewById<ImageView>(R.id.imageView)
        if (thumbnailButton != null) {
            // The add button's width is the screen width divided by THUMBNAIL_SIZE, for example
            // 1080 / 3.5 = 308.57, which truncates to 308. The send button is stretched to the
            // full screen width.
            if (displayMetricsOrNull != null) {
                val layoutParams = thumbnailButton.layoutParams
                layoutParams.width = ((displayMetricsOrNull?.widthPixels ?: 0) / THUMBNAIL_SIZE).toInt()
                val layoutParams2 = sendButton?.layoutParams
                layoutParams2?.width = displayMetricsOrNull!!.widthPixels
                thumbnailButton.requestLayout()
            }
            // Calls hideKeyboard, which opens MediaSourceDialogFragment with request code 101.
            thumbnailButton.setOnClickListener { v: View ->
                val presenter = presenter
                if (presenter != null && presenter.view.isViewAttached()) {
                    presenter.view.hideKeyboard()
                }
            }
        }
        addAttachmentImage = thumbnailButton
        // The add slot reuses the thumbnail layout but never shows a remove button.
        relativeLayout.findViewById<ImageButton>(R.id.removeButton).visibility = View.GONE
        // Required for onCreateOptionsMenu to be called.
        setHasOptionsMenu(true)
        if (activity != null && isAdded) {
            val activity = activity as BaseActivity?
            val actionBar = activity?.supportActionBar
            if (actionBar != null) {
                val title = getString(R.string.ujet_channel_menu_email)
                // The title is uppercased with the device's default locale.
                actionBar.title = title.uppercase(Locale.getDefault())
                actionBar.setDisplayHomeAsUpEnabled(true)
            }
        }
        // Draws the slots from whatever attachments the presenter already holds.
        updateAttachmentViews()
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the attachment repository when the fragment itself is destroyed, not just its
        // view.
        presenter?.attachmentRepository?.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.ujet_menu_item_exit -> {
                val presenter = presenter
                if (presenter != null && presenter.view.isViewAttached()) {
                    // Ask before leaving when something was typed or the email is a PSA one
                    if (!presenter.view.isScreenActive && !presenter.isPsaEmail) {
                        // With an empty message and a non-PSA email, exit resets at once without a
                        // dialog.
                        presenter.resetChat()
                    } else {
                        // Shows the dismiss dialog with request code 100. The result listener
                        // resets only when that dialog reports a button click.
                        presenter.view.showAlert(true, false)
                    }
                }
                true
            }
            android.R.id.home -> {
                // Back navigation from the action bar is decided by the presenter.
                presenter?.onNavigationClick()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Returns null while the fragment is detached. Callers then skip all size changes.
     */
    val displayMetricsOrNull
        get() = if (activity == null || !isAdded) null else {
            val displaymetrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
            displaymetrics
        }

    /**
     * Builds two round-rect drawables with the same stroke width, radius and primary stroke color.
     * The second is filled with a focus color chosen by dark mode. UiUtils.createSelector decides
     * which drawable maps to which state.
     */
    private fun createInputBackground(): StateListDrawable {
        val drawableWidth = resources.getDimensionPixelSize(R.dimen.ujet_channel_button_stroke)
        return UiUtils.createSelector(
                UiUtils.createRoundRectDrawable(
                        store.backgroundColor, store.primaryColor,
                        drawableWidth,
                        store.buttonRadius),
                UiUtils.createRoundRectDrawable(
                        UiUtils.getColorCompat(store.context,
                                if (store.isDarkMode()) R.color.ujet_text_focus_background_dark else R.color.ujet_text_focus_background),
                        store.primaryColor,
                        drawableWidth,
                        store.buttonRadius))
    }

    /**
     * true finishes the whole activity. false only pops this fragment off the back stack.
     */
    override fun setMuted(isMuted: Boolean) {
        if (isMuted) activity?.finish() else parentFragmentManager.popBackStack()
    }

    /**
     * Shows the missing-attachment warning for true and hides it for false. It is called with true
     * after a removal and false after an addition, but only when attachments are not optional.
     */
    override fun setSpeakerOn(isSpeakerOn: Boolean) {
        if (activity != null && isAdded) {
            attachmentMissingWarning?.visibility = if (isSpeakerOn) View.VISIBLE else View.GONE
        }
    }

    /**
     * Redraws every slot on each call. It resizes the thumbnail, loads images for filled slots,
     * rebinds remove listeners and hides empty slots.
     */
    fun updateAttachmentViews() {
        val layouts = attachmentLayouts ?: return
        for (i in layouts.indices) {
            val attachmentLayout = layouts[i]
            val thumbnailButton = attachmentLayout.findViewById<ImageView>(R.id.imageView)
            val buttonRemove: ImageButton = attachmentLayout.findViewById(R.id.removeButton)
            val metrics = displayMetricsOrNull
            if (metrics != null) {
                // The height is half of screen height / 3.5, truncated. For example, 1920 gives
                // 548, then 274.
                thumbnailButton.layoutParams.height = (metrics.heightPixels /
                        THUMBNAIL_SIZE).toInt() / 2
                thumbnailButton.layoutParams.width = (metrics.widthPixels /
                        THUMBNAIL_SIZE).toInt()
                thumbnailButton.requestLayout()
            }
            val attachmentCount = presenter?.attachmentCount ?: 0
            if (i < attachmentCount) {
                // When the list has no entry at i, the slot's visibility is left unchanged.
                val attachment = presenter?.attachments?.get(i) ?: continue
                (activity?.let { ImageRequestBuilder(it) } ?: EmptyImageRequest())
                        .loadFromPath(attachment.thumbnailFilename.orEmpty())
                        .centerCrop()
                        .into(thumbnailButton)
                // Removes the attachment by its localId, refreshes the presenter's counts and
                // redraws. Without a localId the handler returns before anything happens, redraw
                // included.
                buttonRemove.setOnClickListener { v: View ->
                    val presenter = presenter
                    if (presenter != null) {
                        val id = attachment.localId ?: return@setOnClickListener
                        presenter.attachmentRepository.removeById(id)
                        presenter.updateAttachmentInfo()
                        if (presenter.view.isViewAttached() && !SmartActionManager.isAttachmentOptional) {
                            presenter.view.setSpeakerOn(true)
                            presenter.view.setSendEnabled(presenter.canSend())
                        }
                    }
                    // The redraw rebinds every remove listener against the shortened list.
                    updateAttachmentViews()
                }
                attachmentLayout.visibility = View.VISIBLE
            } else {
                attachmentLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Request codes: 100 for the dismiss question, 102 after a successful send and 0 for a send
     * error. Nothing is shown once state is saved.
     */
    override fun showAlert(isDismiss: Boolean, isEmailSent: Boolean) {
        if (isAdded && !isStateSaved) {
            val requestCode: Int
            val title: String?
            val message: String
            if (isDismiss) {
                requestCode = 100
                title = getString(R.string.ujet_email_dismiss_alert_title)
                message = getString(R.string.ujet_email_dismiss_alert_message)
            } else if (isEmailSent) {
                requestCode = 102
                title = null
                message = getString(R.string.ujet_email_sent_message)
                // Smart actions are reset as soon as the sent dialog is shown, before the user
                // acknowledges it.
                SmartActionManager.resetSmartActions()
            } else {
                requestCode = 0
                title = getString(R.string.ujet_email_sending_error_title)
                message = getString(R.string.ujet_email_sending_error_message)
            }
            EmailAlertDialogFragment.newInstance(REQUEST_KEY, requestCode, title, message, isDismiss, isEmailSent)
                    .show(parentFragmentManager, EmailAlertDialogFragment::class.java.simpleName)
        }
    }

    override fun startSurvey() {
        val activity = activity ?: return
        if (!isAdded) return
        // finish() is called before the survey starts. The same activity reference is still used
        // as the launch context.
        activity.finish()
        UjetSurveyActivity.start(activity)
    }

    /**
     * Handles results from the alert dialog and the media source dialog, both sent under
     * REQUEST_KEY. Results that are not RESULT_OK are ignored.
     */
    fun registerResultListener() {
        parentFragmentManager.setFragmentResultListener(REQUEST_KEY, this) { requestKey, result ->
            val requestCode = result.getInt("request_code")
            val resultCode = result.getInt("result_code")
            // Falls back to false when the dialog did not include the flag.
            val buttonClicked = result.getBoolean("extras_clicked_button_details", false)
            if (REQUEST_KEY == requestKey && resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    // Confirmation of the dismiss question resets smart actions and the presenter,
                    // but only when a button was clicked.
                    100 -> {
                        if (buttonClicked) {
                            SmartActionManager.resetSmartActions()
                            presenter?.resetChat()
                        }
                    }
                    // After the media picker returns, attachment info is refreshed. When
                    // attachments are required, the missing warning is hidden and the send state
                    // is recomputed.
                    101 -> {
                        val presenter = presenter
                        if (presenter != null) {
                            presenter.updateAttachmentInfo()
                            if (presenter.view.isViewAttached() && !SmartActionManager.isAttachmentOptional) {
                                presenter.view.setSpeakerOn(false)
                                presenter.view.setSendEnabled(presenter.canSend())
                            }
                        }
                    }
                    // Acknowledging the sent dialog resets the presenter.
                    102 -> presenter?.resetChat()
                }
            }
        }
    }

    /**
     * Chooses the empty or the invalid message by whether the field is empty, then hides the
     * warning when the presenter judges the email valid. The text is updated even while the
     * warning is hidden.
     */
    override fun showReconnecting() {
        if (TextUtils.isEmpty(emailEditText?.text.toString())) {
            emailWarning?.text = getString(R.string.ujet_email_email_input_error_empty)
        } else {
            emailWarning?.text = getString(R.string.ujet_email_email_input_error_invalid)
        }
        emailWarning?.visibility = (if (presenter?.isEmailValid(emailEditText?.text.toString()) == true)
            View.GONE
        else
            View.VISIBLE)
    }

    override fun showMessageWarning() {
        val params: RelativeLayout.LayoutParams
        val anchor: View
        // The attachment title is placed below whichever warning is shown
        if (TextUtils.isEmpty(messageEditText?.text.toString())) {
            messageWarning?.visibility = View.VISIBLE
            // A missing or non-RelativeLayout params object returns after the visibility change,
            // with no re-anchoring.
            params = attachmentTextView?.layoutParams as? RelativeLayout.LayoutParams ?: return
            anchor = messageWarning ?: return
        } else {
            messageWarning?.visibility = View.GONE
            params = attachmentTextView?.layoutParams as? RelativeLayout.LayoutParams ?: return
            anchor = maxLengthWarning ?: return
        }
        // The BELOW rule replaces any earlier one. It takes effect on the next layout pass.
        params.addRule(RelativeLayout.BELOW, anchor.id)
    }

    override fun showRetry() {
        sendButton?.isEnabled = true
        sendButton?.setIndicatorVisible(false)
    }

    /**
     * The title shows remainingMb as the count out of 5. The size line uses attachmentCount when
     * remainingMb is between 1 and 4, totalMb when it equals 5, and the size-limit string when it
     * is 0 or less. Example: remainingMb 2 and attachmentCount 3.0 format the remaining
     * description with "3.0" followed by " MB".
     */
    override fun showLocation(attachmentCount: Double, totalMb: Double,
                              remainingMb: Int) {
        attachmentTextView?.text = String.format(
                getString(R.string.ujet_email_attachments_title) + " (%1\$s / 5)",
                remainingMb.toString())
        if (sizeLimitText == null) return
        val sizeLimitString: String
        sizeLimitString = if (remainingMb > 0) {
            if (remainingMb != 5) {
                String.format(
                        getString(R.string.ujet_email_attachments_remaining_description) + " MB",
                        attachmentCount.toString())
            } else {
                String.format(
                        getString(R.string.ujet_email_attachments_description) + " MB",
                        totalMb.toString())
            }
        } else {
            String.format(
                    getString(R.string.ujet_email_size_limit))
        }
        sizeLimitText?.text = sizeLimitString
    }

    /**
     * Fills the limit string with the current length and 10000, then makes the warning visible.
     */
    override fun showCount(count: Int) {
        maxLengthWarning?.text = String.format(getString(R.string.ujet_text_limit),
                count.toString(), 10000.toString())
        maxLengthWarning?.visibility = View.VISIBLE
    }

    override fun setSendEnabled(enabled: Boolean) {
        sendButton?.isEnabled = enabled
    }

    override fun finish() {
        activity?.finish()
    }

    /**
     * The input listeners check this through presenter.view before touching any view.
     */
    override fun isViewAttached(): Boolean {
        return isAdded
    }

    fun handleNavigation(code: Int) {
        // Any other code is ignored.
        if (code == 4) presenter?.onNavigationClick()
    }

    /**
     * Fills the name field. showToast below fills the email field in the same way.
     */
    override fun showMessage(endUserName: String) {
        nameEditText?.setText(endUserName)
    }

    /**
     * The event goes to the registered listener, if one exists. Nothing happens when none is set.
     */
    override fun showMetadata(eventData: HashMap<String, Any>) {
        ServiceLocator.getSessionTracker()
        val ujetEventListener = UjetInternal.getUjetEventListener()
        ujetEventListener?.onEvent(UjetEventType.EmailSubmitted, eventData)
    }

    override fun notifyEmailClicked(eventData: HashMap<String, Any>) {
        ServiceLocator.getSessionTracker()
        val ujetEventListener = UjetInternal.getUjetEventListener()
        ujetEventListener?.onEvent(UjetEventType.EmailClicked, eventData)
    }

    override fun showComplete(instructionMessage: String) {
        instructionView?.text = instructionMessage
        instructionView?.visibility = View.VISIBLE
    }

    /**
     * Starts UjetCsatActivity, only while attached.
     */
    override fun showError() {
        val activity: FragmentActivity? = activity
        if (activity != null && isAdded) {
            UjetCsatActivity.start(activity)
        }
    }

    override fun showChatEnded() {
        maxLengthWarning?.visibility = View.GONE
    }

    /**
     * Shows or hides the add-attachment image, which also controls access to the media picker.
     */
    override fun setInputEnabled(enabled: Boolean) {
        addAttachmentImage?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun showToast(endUserEmailId: String) {
        emailEditText?.setText(endUserEmailId)
    }

    /**
     * With the name and email filled in, the end user goes on with the message.
     */
    override fun onUserInfoLoaded() {
        messageEditText?.requestFocus()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first means only the exit item from this menu resource is shown.
        menu.clear()
        inflater.inflate(R.menu.ujet_menu_exit, menu)
    }

    /**
     * After the view refs are nulled, the presenter outlives the view, and the ?. calls in its
     * callbacks do nothing until the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        instructionView = null
        maxLengthWarning = null
        attachmentMissingWarning = null
        emailWarning = null
        messageWarning = null
        sizeLimitText = null
        attachmentTextView = null
        sendButton = null
        nameEditText = null
        emailEditText = null
        messageEditText = null
        addAttachmentImage = null
        attachmentLayouts = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with the register call in onResume, so network monitoring runs only while the
        // fragment is resumed.
        activity?.let { lifecycleHelper.unregister(it) }
    }

    override fun onResume() {
        super.onResume()
        // The presenter resubscribes to its use cases on every resume.
        presenter?.subscribeToUseCases()
        activity?.let { lifecycleHelper.register(it) }
    }

    override fun showPlaceholder() {
        sendButton?.isEnabled = false
        sendButton?.setIndicatorVisible(true)
    }

    /**
     * Redraws the attachment slots from the presenter's current list.
     */
    override fun showDone() {
        updateAttachmentViews()
    }

    override fun isScreenActive(): Boolean =
        messageEditText?.text.toString().length > 0

    override fun hideContent() {
        Logger.debug("Stopping potentially ongoing chats")
        // Stops UjetChatService, if it is running, with the fragment's context.
        context?.stopService(Intent(context, UjetChatService::class.java))
    }

    /**
     * Opens MediaSourceDialogFragment with REQUEST_KEY and code 101, so its result reaches the
     * listener's 101 branch. commitAllowingStateLoss lets the add go through even after state is
     * saved.
     */
    override fun hideKeyboard() {
        val args = Bundle()
        args.putString("args_request_key", REQUEST_KEY)
        args.putInt("args_request_code", 101)
        val fragment: Fragment = MediaSourceDialogFragment()
        fragment.arguments = args
        val fragmentManager = fragmentManager
        if (isAdded && fragmentManager != null) {
            fragmentManager.beginTransaction().add(fragment, MediaSourceDialogFragment::class.java.simpleName)
                    .commitAllowingStateLoss()
        }
    }

    companion object {
        /**
         * Used both as the key for dialog results and as the check inside the result listener.
         */
        private const val REQUEST_KEY = "EmailFragment"
        private const val EXTRAS_CUSTOMER_EMAIL = "customer_email"
        private const val EXTRAS_DEFLECTED_FROM_CALL = "deflected_from_call"
        private const val EXTRAS_EMAIL_DEFLECTION_TYPE = "email_deflection_type"
        /**
         * Screen dimensions are divided by this value to size the attachment thumbnails.
         */
        private const val THUMBNAIL_SIZE = 3.5
    }
}
