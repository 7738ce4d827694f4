/*
 * Runs the chat screen. onCreateView builds the message list, input footer and header; each resume
 * binds to the chat service only if it is already running, and each pause unbinds. A ChatPresenter
 * made in onCreate drives the screen through the ChatView methods and reaches the service back
 * through the ChatServiceInteractor methods. Most of those return early while chatService is null,
 * but updateEscalation queues its id instead. ChatServiceConnection attaches the presenter to the
 * service once the binding arrives and replays any queued escalation. Typing indicator, restart,
 * resume and after-hours panels are list footers, with at most one of each.
 */
package co.lorbemex.android.app.chat

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.database.DataSetObserver
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast

import androidx.annotation.Keep
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import co.lorbemex.android.AbstractMessage
import co.lorbemex.android.AfterHoursView
import co.lorbemex.android.AppPreferences
import co.lorbemex.android.AppSettings
import co.lorbemex.android.AssignmentStatus
import co.lorbemex.android.MediaFile
import co.lorbemex.android.BaseActivity
import co.lorbemex.android.BaseChatMessage
import co.lorbemex.android.BaseFragment
import co.lorbemex.android.BasicAlertDialogFragment
import co.lorbemex.android.BiometricVerifier
import co.lorbemex.android.ChatEscalationCallback
import co.lorbemex.android.ChatMessageAdapter
import co.lorbemex.android.ChatMessageList
import co.lorbemex.android.ChatMessagePreview
import co.lorbemex.android.ChatPresenter
import co.lorbemex.android.ChatResultListener
import co.lorbemex.android.ChatServiceInteractor
import co.lorbemex.android.ChatStatusView
import co.lorbemex.android.ChatTimeoutView
import co.lorbemex.android.ChatView
import co.lorbemex.android.CobrowseResultListener
import co.lorbemex.android.CompanyCache
import co.lorbemex.android.DeflectionItem
import co.lorbemex.android.DismissChatView
import co.lorbemex.android.EmailFragment
import co.lorbemex.android.EmailIntentHelper
import co.lorbemex.android.EmptyResponseCallback
import co.lorbemex.android.EndUserMessage
import co.lorbemex.android.Escalation
import co.lorbemex.android.EscalationRequest
import co.lorbemex.android.FragmentNavigator
import co.lorbemex.android.GetMenu
import co.lorbemex.android.GetSelectedMenuId
import co.lorbemex.android.GetSelectedMenuIdCallback
import co.lorbemex.android.HttpMethod
import co.lorbemex.android.HttpRequest
import co.lorbemex.android.HumanAgentPhotoMessage
import co.lorbemex.android.ImageRequestBuilder
import co.lorbemex.android.JsonMapper
import co.lorbemex.android.LinkDetector
import co.lorbemex.android.LinkTextUtils
import co.lorbemex.android.Logger
import co.lorbemex.android.BaseMediaMessage
import co.lorbemex.android.NamedBase
import co.lorbemex.android.PayloadMessage
import co.lorbemex.android.PhotoMessage
import co.lorbemex.android.QueueChatCallback
import co.lorbemex.android.R
import co.lorbemex.android.ServiceBinder
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.ServiceUtils
import co.lorbemex.android.SmartActionType
import co.lorbemex.android.StateChangeHandler
import co.lorbemex.android.SupportEmailCallback
import co.lorbemex.android.TextLinkifier
import co.lorbemex.android.ThemeColors
import co.lorbemex.android.ThemeStyler
import co.lorbemex.android.TitleItem
import co.lorbemex.android.TitledCodeItem
import co.lorbemex.android.TypeToken
import co.lorbemex.android.TypingIndicatorView
import co.lorbemex.android.TypingTimerTask
import co.lorbemex.android.UjetEventType
import co.lorbemex.android.VideoMessage
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.activity.UjetMediaPreviewActivity
import co.lorbemex.android.app.confirmation.ConfirmationDialogFragment
import co.lorbemex.android.app.csat.UjetCsatActivity
import co.lorbemex.android.app.error.AlertDialogFragment
import co.lorbemex.android.app.error.ConnectivityDialogFragment
import co.lorbemex.android.app.survey.UjetSurveyActivity
import co.lorbemex.android.common.ui.ProgressBar
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.libs.FancyButtons.FancyButton
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse
import co.lorbemex.android.service.UjetChatService

import com.google.android.material.button.MaterialButton

import java.util.Calendar
import java.util.Date
import java.util.UUID

open class ChatFragment @Keep constructor() : BaseFragment(), ChatView, ChatMessageAdapter.ChatItemListener,
    ChatServiceInteractor {

    /**
     * onCreate sets chatPresenter and chatListener to the same ChatPresenter. The chatListener
     * reference is the one handed to the service and compared by identity in unbindChatService.
     */
    var chatPresenter: ChatPresenter? = null
    var chatListener: ChatPresenter? = null
    var progressBar: ProgressBar? = null
    var messageListView: ListView? = null
    internal var messageAdapter: ChatMessageAdapter? = null
    var headerView: ChatStatusView? = null
    /**
     * This is the footer's layout height as inflated. setInputVisible restores it after collapsing
     * the footer to 0, so a WRAP_CONTENT footer gets WRAP_CONTENT back.
     */
    var footerHeight: Int = 0
    var footerContainer: LinearLayout? = null
    var quickReplyContainer: View? = null
    var messageEditText: EditText? = null
    var photoButton: ImageButton? = null
    var escalateButton: ImageButton? = null
    var cobrowseButton: ImageButton? = null
    var afterHoursView: AfterHoursView? = null
    var restartView: ChatTimeoutView? = null
    internal var resumeChatView: DismissChatView? = null
    var previewView: TypingIndicatorView? = null

    @JvmField
    var menuEnabled = false

    /**
     * True between bindService in onResume and unbindChatService. unbindChatService does nothing
     * while it is false.
     */
    var serviceBound = false
    var errorType = false
    var errorMessage = ""

    var chatService: UjetChatService? = null

    /**
     * onCreateView assigns this, so before that the status-text and input-text preference methods
     * do nothing or return null.
     */
    var preferences: SharedPreferences? = null

    /**
     * This is read from the configuration when the fragment is constructed. While it is non-null,
     * setSubtitle always shows it and ignores the message it is given.
     */
    var initialStatusText: String? = ServiceLocator.getConfiguration().getCustomChatHeaderTitle()

    // Connection lost dialog
    val connectivityDialog: ConnectivityDialogFragment by lazy {
        // The lazy dialog is created on its first use, whether by show or by dismiss. Its dismiss
        // listener forwards to this fragment's endChat, which forwards to the presenter.
        ConnectivityDialogFragment.factory.newInstance(
            getString(R.string.ujet_chat_internet_connection_lost),
            getString(R.string.ujet_chat_end)
        ).apply {
            onDismissListener = { this@ChatFragment.endChat() }
        }
    }

    var savedInput: String = ""
    /**
     * Message 1 sends whatever the edit text holds when the message fires, not when it was queued.
     * Returning false leaves the message to the Handler's own handleMessage, which does nothing
     * here.
     */
    val handler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == 1) {
            chatPresenter?.chatInteractor?.sendMessagePreview(messageEditText?.text.toString())
        }
        false
    }
    /**
     * -1 means no escalation is waiting. Only the latest id given to updateEscalation while
     * unbound is kept, and onServiceConnected replays it.
     */
    var pendingEscalation = -1

    /**
     * Index i of a message's attachments goes to the button at index i, so only five quick replies
     * can ever show.
     */
    val quickReplyIds = listOf(
        R.id.quick_reply_button_1,
        R.id.quick_reply_button_2,
        R.id.quick_reply_button_3,
        R.id.quick_reply_button_4,
        R.id.quick_reply_button_5
    )

    /**
     * One connection object is reused because unbindService must get the same instance that
     * bindService got.
     */
    val serviceConnection: ServiceConnection = ChatServiceConnection()

    fun ujetStyle(): ThemeColors = getStore()

    fun ujetContext(): AppPreferences = getServices()

    /**
     * If the fragment has no activity, onCreate returns before building the presenter.
     * chatPresenter then stays null and every presenter-guarded path does nothing. The fragment is
     * passed to ChatPresenter twice, once as its view and once as its service interactor.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args: Bundle? = arguments
        errorMessage = args?.getString("error_message") ?: ""
        errorType = args?.getBoolean("error_type") ?: false
        val activity: FragmentActivity = activity ?: return
        val chatEventPublisher = ujetContext()
        val eventAdapter: BiometricVerifier = ServiceLocator.createFragmentPresenter(activity, this)
        val localRepo = LocalRepository.getInstance(activity, ServiceLocator.getConfiguration())
        val metricsManager = ServiceLocator.getUseCaseHandler()
        val customerAuthDetailsRepository = ServiceLocator.getChatProvider(activity)
        val sessionReporter = ServiceLocator.getMenuManager(activity)
        val chatOptionsRepository = CompanyCache.getInstance(activity, JsonMapper.getInstance())
        val eventSender = GetMenu(sessionReporter, chatOptionsRepository)
        val agentRepository = GetSelectedMenuId(activity)
        val activeSessionRepository = ServiceLocator.getApiManager(activity)
        val presenter = ChatPresenter(this,
            chatEventPublisher, eventAdapter, localRepo,
            this, metricsManager, customerAuthDetailsRepository, eventSender, agentRepository, activeSessionRepository
        )
        chatListener = presenter
        chatPresenter = presenter
        // The result listener is registered last, so the presenter it uses already exists.
        registerFragmentResultListener()
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without an activity no view is inflated. All view fields stay null, so the view-updating
        // methods become no-ops through their safe calls.
        val activity: FragmentActivity = activity ?: return null
        val ujetActivity: BaseActivity? = activity as? BaseActivity
        preferences = activity.getApplicationContext()
            .getSharedPreferences("co.lorbemex.android.preferences.chat", Context.MODE_PRIVATE)
        val view: View = inflater.inflate(R.layout.ujet_fragment_chat, container, false)
        view.apply {
            setBackgroundColor(ujetStyle().windowBackgroundColor)
            with(findViewById<ProgressBar>(R.id.progressBar)) {
                // SRC_IN repaints the indeterminate spinner solid white whatever its drawable
                // colors are.
                indeterminateDrawable.colorFilter = BlendModeColorFilterCompat
                    .createBlendModeColorFilterCompat(
                        Color.WHITE,
                        BlendModeCompat.SRC_IN
                    )
                progressBar = this
            }
            with(findViewById<ImageButton>(R.id.photo_button)) {
                ThemeStyler.applyImageButtonTint(ujetStyle(), this)
                visibility = if (ServiceLocator.getConfiguration().isHideMediaAttachmentInChatViewEnabled) View.GONE else View.VISIBLE
                setOnClickListener {
                    this@ChatFragment.chatPresenter?.let { presenter ->
                        if (presenter.localRepository.getOngoingSmartAction() == null) {
                            presenter.localRepository.setOngoingSmartAction(0, SmartActionType.PHOTO, false)
                        }
                        presenter.takePhoto()
                    }
                }
                photoButton = this
            }
            with(findViewById<ListView>(R.id.message_list_view)) {
                messageAdapter = ChatMessageAdapter(activity, ujetStyle()).also {
                    it.listener = this@ChatFragment
                    this.setAdapter(it)
                }
                // ListView positions count header rows, so the header count is subtracted. With
                // the one ChatStatusView header, position 3 maps to adapter item 2 and position 0,
                // the header, becomes -1 and is ignored.
                setOnItemClickListener { _, _, position, _ ->
                    val headerCount = messageListView?.headerViewsCount ?: 0
                    val innerPosition = position - headerCount
                    if (innerPosition < 0) {
                        return@setOnItemClickListener
                    }
                    val item = messageAdapter?.getItem(innerPosition) ?: return@setOnItemClickListener
                    val chatPresenter = chatPresenter ?: return@setOnItemClickListener
                    // Only media-bearing rows react to a click. Videos open the video preview and
                    // the other three types open the photo preview. A missing filename or url
                    // aborts the click.
                    when (item) {
                        is PhotoMessage -> {
                            chatPresenter.view.showPhoto(item.mediaFile.filename ?: return@setOnItemClickListener)
                        }
                        is VideoMessage -> {
                            chatPresenter.view.showVideo(item.mediaFile.filename ?: return@setOnItemClickListener)
                        }
                        is HumanAgentPhotoMessage -> {
                            chatPresenter.view.showPhoto(item.photo.url ?: return@setOnItemClickListener)
                        }
                        is PayloadMessage -> {
                            chatPresenter.view.showPhoto(item.content.url ?: return@setOnItemClickListener)
                        }
                        else -> return@setOnItemClickListener
                    }
                }
                // This header is the ChatStatusView that setSubtitle and setAgentAvatar fill
                // later. It is why headerViewsCount is 1 in the click handler.
                addHeaderView(ChatStatusView(activity, ujetStyle()).also { headerView = it })
                messageListView = this
            }
            with(findViewById<ImageButton>(R.id.escalate_button)) {
                ThemeStyler.applyImageButtonTint(ujetStyle(), this)
                setOnClickListener { showEscalateDialog() }
                escalateButton = this
            }
            with(findViewById<ImageButton>(R.id.cobrowse_button)) {
                ThemeStyler.applyImageButtonTint(ujetStyle(), this)
                setOnClickListener {
                    // Nothing happens without a bound service. ACTIVE offers to stop the session
                    // and INACTIVE offers to start one. Any other Cobrowse state ignores the
                    // click.
                    chatService?.let { chatService ->
                        if (Cobrowse.sessionState == Cobrowse.State.ACTIVE) {
                            val dialog = BasicAlertDialogFragment.newInstance(
                                getString(R.string.ujet_cobrowse_session_end_alert_title),
                                getString(R.string.ujet_cobrowse_session_end_alert_message),
                                getString(R.string.ujet_common_yes),
                                getString(R.string.ujet_common_no)
                            )
                            val fragmentManager = childFragmentManager
                            // The stop and start dialogs share one tag, so neither opens while
                            // either is already showing.
                            if (fragmentManager.findFragmentByTag(TAG_STOP_COBROWSE) == null) {
                                // A fresh UUID request key lets the result listener match only
                                // this dialog's answer. showNow adds the dialog at once, so the
                                // tag check sees it on the next click.
                                val requestKey = UUID.randomUUID().toString()
                                dialog.arguments = dialog.arguments?.apply { putString("ARG_REQUEST_KEY", requestKey) }
                                fragmentManager.setFragmentResultListener(requestKey, this@ChatFragment,
                                    ChatResultListener(fragmentManager, requestKey, this@ChatFragment)
                                )
                                dialog.showNow(fragmentManager, TAG_STOP_COBROWSE)
                            }
                        } else if (chatService != null && Cobrowse.sessionState == Cobrowse.State.INACTIVE) {
                            val dialog = BasicAlertDialogFragment.newInstance(
                                getString(R.string.ujet_cobrowse_session_initiate_alert_title),
                                getString(R.string.ujet_cobrowse_session_initiate_alert_message),
                                getString(R.string.ujet_common_yes),
                                getString(R.string.ujet_common_no)
                            )
                            val fragmentManager = childFragmentManager
                            if (fragmentManager.findFragmentByTag(TAG_STOP_COBROWSE) == null) {
                                val requestKey = UUID.randomUUID().toString()
                                dialog.arguments = dialog.arguments?.apply { putString("ARG_REQUEST_KEY", requestKey) }
                                fragmentManager.setFragmentResultListener(requestKey, this@ChatFragment,
                                    CobrowseResultListener(fragmentManager, requestKey, this@ChatFragment)
                                )
                                dialog.showNow(fragmentManager, TAG_STOP_COBROWSE)
                            }
                        }
                    }
                }
                cobrowseButton = this
            }
            with(findViewById<EditText>(R.id.message_edit_text)) {
                setTextColor(ujetStyle().textPrimaryColor)
                setHintTextColor(ujetStyle().textSecondaryColor)
                setBackgroundColor(ujetStyle().windowBackgroundColor)
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        val text = s.toString()
                        // Every edit mirrors the text into the service. An empty field cancels the
                        // typing timer and reports typing stopped at once. Any other edit reports
                        // typing started and replaces the timer task with a new one due in 5000
                        // ms, so it runs only after 5 seconds without edits.
                        chatPresenter?.let {
                            it.chatInteractor.setInputText(text)
                            if (text.isEmpty()) {
                                it.typingTimerTask?.cancel()
                                it.chatInteractor.onTypingStopped()
                            } else {
                                it.chatInteractor.onTypingStarted()
                                it.typingTimerTask?.cancel()
                                val task = TypingTimerTask(it)
                                it.typingTimerTask = task
                                it.timer.schedule(task, 5000L)
                            }
                        }

                        // Whitespace-only text still updates typing state above, but it never
                        // schedules a preview.
                        if (text.isBlank()) {
                            return
                        }
                        // Previews are throttled. The first change queues message 1 for 2000 ms,
                        // and later changes are skipped while it is pending. Typing "h", "he",
                        // "hel" within two seconds sends one preview, "hel".
                        if (chatPresenter?.isMessagePreviewEnabled == true && savedInput != text) {
                            if (!handler.hasMessages(1)) {
                                savedInput = text
                                handler.sendMessageDelayed(
                                    handler.obtainMessage(1),
                                    2000L
                                )
                            }
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                        // savedInput holds the text from before each edit, so the check in
                        // afterTextChanged sees a real change.
                        savedInput = s.toString()
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    }
                })
                // The IME shows a Send action. The raw type stays single-class text while the
                // field may wrap up to four lines.
                imeOptions = EditorInfo.IME_ACTION_SEND
                setRawInputType(InputType.TYPE_CLASS_TEXT)
                setMaxLines(4)
                setImeActionLabel(
                    "Send",
                    KeyEvent.KEYCODE_ENTER
                )
                setOnEditorActionListener { tv, _, event ->
                    if (event == null) {
                        return@setOnEditorActionListener false
                    }
                    if (length() > 0 && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                        chatPresenter?.sendMessage(tv.text.toString())
                        // Clearing the field fires afterTextChanged with empty text, which cancels
                        // the typing timer and reports typing stopped.
                        setText("")
                    }
                    true
                }
                messageEditText = this
            }
            with(findViewById<LinearLayout>(R.id.footer_container)) {
                findViewById<View>(R.id.footer).setBackgroundColor(ujetStyle().secondaryBackgroundColor)
                // The height is captured before any hiding, so setInputVisible(true) can bring the
                // footer back.
                footerHeight = layoutParams.height
                quickReplyContainer = findViewById<View>(R.id.footer_quick_reply_buttons)
                footerContainer = this
            }
            // Every adapter change or invalidation re-evaluates the quick-reply bar against the
            // last message.
            messageAdapter?.registerDataSetObserver(object : DataSetObserver() {
                override fun onChanged() {
                    updateQuickReplies()
                }

                override fun onInvalidated() {
                    updateQuickReplies()
                }
            })

            // Input, menu and photo button start hidden or disabled. The presenter turns them on
            // once the service is bound, or enables the menu alone when no service runs.
            setButtonsVisible(false)
            setHasOptionsMenu(true)
            setMenuEnabled(false)
            setSendEnabled(false)
        }
        return view
    }

    final override fun onDestroy() {
        super.onDestroy()

        // The message list's listener is detached before the list is dropped, so later list
        // changes cannot reach the destroyed adapter.
        messageAdapter?.apply {
            messages?.setListener(null)
            messages = null
            refreshItems()
            notifyDataSetChanged()
        }
        messageAdapter = null
    }

    final override fun onPause() {
        // The service is unbound on every pause. onResume binds again, so the presenter is only
        // attached while the fragment is in the foreground.
        unbindChatService()
        Logger.debug("Unbind UjetChatService to %s", javaClass.simpleName)
        // The chat communication session is paused only when a presenter exists.
        chatPresenter?.let {
            ServiceLocator.getSessionTracker().pauseCommunicationSession("chat")
        }
        super.onPause()
    }

    final override fun onStop() {
        super.onStop()
        handler.removeMessages(1)
    }

    final override fun onResume() {
        super.onResume()

        val presenter: ChatPresenter? = chatPresenter
        val message: String = errorMessage

        // The error arguments are applied on each resume while error_message is non-empty. With
        // error_type the presenter is flagged and the after-hours panel shows the message. Without
        // it the message becomes a toast.
        if (errorType) {
            if (presenter != null && message.isNotEmpty()) {
                presenter.hasError = true
                presenter.view.showAfterHours(true, message)
            }
        } else {
            if (presenter != null && message.isNotEmpty()) {
                presenter.view.showToast(message)
            }
        }

        val activity: Activity? = activity

        var connectedToService = false
        if (activity != null && isAdded) {
            // Flags 0 omit BIND_AUTO_CREATE, so the bind never starts the service. It is attempted
            // only after the service is confirmed to be running.
            if (ServiceUtils.isServiceRunning(activity, UjetChatService::class.java)) {
                activity.bindService(
                    Intent(activity, UjetChatService::class.java), serviceConnection, 0
                )
                serviceBound = true
                Logger.debug("Bind UjetChatService to %s", javaClass.simpleName)
                connectedToService = true
            }
        }

        // Without a running service, the presenter is not started. Only the menu is enabled so the
        // chat can still be ended.
        if (connectedToService) {
            chatPresenter?.let {
                it.start()
            }
        } else {
            chatPresenter?.also {
                it.view.setMenuEnabled(true)
                it.view.setSendEnabled(false)
                it.view.setButtonsVisible(false)
            }
        }
    }

    final override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.ujet_menu_chat, menu)
        // setHasOptionsMenu(true) in onCreateView makes this run. setMenuEnabled triggers it again
        // through invalidateOptionsMenu to apply menuEnabled to the first item.
        menu.getItem(0).isEnabled = menuEnabled
    }

    final override fun onDestroyView() {
        // The views are released here because the fragment may outlive its view. messageAdapter is
        // released in onDestroy instead.
        super.onDestroyView()
        progressBar = null
        messageListView = null
        headerView = null
        footerContainer = null
        messageEditText = null
        photoButton = null
        escalateButton = null
        cobrowseButton = null
        afterHoursView = null
        restartView = null
        resumeChatView = null
        previewView = null
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.ujet_menu_item_end_chat) {
            // Ending the chat needs a confirmation. Cancel only closes the dialog.
            AlertDialog.Builder(activity)
                .setMessage(R.string.ujet_chat_end_dialog)
                .setTitle(R.string.ujet_chat_end)
                .setPositiveButton(R.string.ujet_common_end) { _, _ ->
                    chatPresenter?.endChat()
                }
                .setNegativeButton(R.string.ujet_common_cancel, null)
                .create()
                .show()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    final override fun setMenuEnabled(enabled: Boolean) {
        // A detached fragment keeps its old menuEnabled value.
        if (!isAdded) {
            return
        }

        menuEnabled = enabled
        activity?.invalidateOptionsMenu()
    }

    final override fun showContactInfoTitle(agentName: String) {
        if (!isAdded) {
            return
        }
        (activity as? BaseActivity)?.supportActionBar?.title =
            getString(R.string.ujet_chat_title_connected, agentName)
    }

    final override fun isActive(): Boolean {
        // This is true only while the fragment is added and FragmentNavigator.hasOpenRequestDialog
        // returns true for it.
        return isAdded && FragmentNavigator.hasOpenRequestDialog(this)
    }

    final override fun showVideo(filename: String) {
        if (!isAdded) {
            return
        }
        activity?.let {
            val playVideoIntent = Intent(it, UjetMediaPreviewActivity::class.java)
            playVideoIntent.putExtra("video", filename)
            startActivity(playVideoIntent)
        }
    }

    final override fun showPhoto(filename: String) {
        if (!isAdded) {
            return
        }
        val activity = activity ?: return
        val photoIntent = Intent(activity, UjetMediaPreviewActivity::class.java)
        photoIntent.putExtra("photo", filename)
        startActivity(photoIntent)
    }

    final override fun setSubtitle(message: String) {
        // The configured title wins whenever it exists and returns before message is looked at.
        // Both texts are parsed as legacy HTML.
        initialStatusText?.let {
            headerView?.visibility = View.VISIBLE
            headerView?.statusText?.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            return
        }

        if (message.isEmpty()) {
            // INVISIBLE rather than GONE keeps the header's space in the list.
            headerView?.visibility = View.INVISIBLE
        } else {
            headerView?.visibility = View.VISIBLE
            headerView?.statusText?.text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

    fun updateQuickReplies() {
        val adapter = messageAdapter

        // Only the newest adapter item can carry quick replies. An empty or missing adapter hides
        // the bar.
        val lastMessage = if (adapter != null && adapter.count > 0) {
            adapter.getItem(adapter.count - 1)
        } else {
            null
        }
        if (lastMessage is AbstractMessage && lastMessage.visible) {
            val quickReplyContainer = quickReplyContainer ?: return
            quickReplyContainer.visibility = View.VISIBLE

            // All five buttons are hidden first, so the buttons used by an earlier message do not
            // linger.
            for (id in quickReplyIds) {
                quickReplyContainer.findViewById<View>(id).visibility = View.GONE
            }
            // With three attachments, buttons 1 to 3 get their names and 4 and 5 stay hidden. With
            // seven, only the first five show. Each click passes the message and that attachment
            // to onInlineButtonSelected.
            for ((index, quickReplyButton) in lastMessage.attachments.take(5).withIndex()) {
                val button = quickReplyContainer
                    .findViewById<MaterialButton>(quickReplyIds[index])
                button.visibility = View.VISIBLE
                ThemeStyler.applyMaterialButtonStyle(ujetStyle(), button)
                button.text = quickReplyButton.name
                button.setOnClickListener {
                    onInlineButtonSelected(lastMessage, quickReplyButton)
                }
            }
        } else {
            quickReplyContainer?.visibility = View.GONE
        }
    }

    final override fun onInlineButtonSelected(chatMessage: AbstractMessage, quickReplyButton: NamedBase) {
        val chatPresenter = chatPresenter ?: return
        // The message is hidden before anything else. The refresh then runs updateQuickReplies,
        // which sees an invisible last message and hides the bar, so each set of buttons answers
        // only once.
        chatMessage.visible = false
        chatPresenter.view.refreshMessages()

        // The attachment type picks the action. TitleItem escalates, DeflectionItem runs the
        // company use case with SupportEmailCallback, and TitledCodeItem updates the escalation
        // with its code. Anything else is sent as a chat message with its name, or empty text when
        // the name is null.
        if (quickReplyButton is TitleItem) {
            chatPresenter.chatInteractor.escalate()
        } else if (quickReplyButton is DeflectionItem) {
            chatPresenter.useCaseHandler.execute(
                chatPresenter.getCompanyUseCase,
                StateChangeHandler.Flags(false, true),
                SupportEmailCallback(chatPresenter, quickReplyButton)
            )
        } else if (quickReplyButton is TitledCodeItem) {
            chatPresenter.chatInteractor.updateEscalation(quickReplyButton.code)
        } else {
            chatPresenter.sendMessage(quickReplyButton.name.orEmpty())
        }
    }

    final override fun onResendMessage(chatMessage: BaseChatMessage) {
        chatPresenter?.chatInteractor?.resendMessage(chatMessage)
    }

    /**
     * The ended-chat row's button starts over, as the restart button does.
     */
    final override fun onChatEnded() {
        // The order matters here: the service session stops, the saved header text is cleared, and
        // then the presenter starts a fresh chat.
        chatPresenter?.let { presenter ->
            presenter.chatInteractor.stopChat()
            presenter.view.clearStatusText()
            presenter.restartChat(true)
        }
    }

    final override fun setCobrowseActive(active: Boolean) {
        // Either branch re-enables the button, which undoes disableCobrowseButton. The active icon
        // has its tint removed so it keeps its own colors, and the inactive icon gets the theme
        // tint again.
        cobrowseButton?.apply {
            isEnabled = true
            if (active) {
                setImageResource(R.drawable.ujet_ic_cobrowse_active_chat)
                imageTintList = null
            } else {
                setImageResource(R.drawable.ujet_ic_cobrowse_chat)
                ThemeStyler.applyImageButtonTint(ujetStyle(), this)
            }
        }
    }

    final override fun setSendEnabled(enabled: Boolean) {
        if (!isAdded) {
            return
        }
        // Only the photo button follows this flag. The message field stays editable.
        photoButton?.isEnabled = enabled
    }

    final override fun showContactInfo(email: String?, shortCode: String?, callSid: String?) {
        val activity: FragmentActivity = activity ?: return
        // The deflection is tracked before any check, even when no email follows.
        ServiceLocator.getChatManager(activity).trackDeflectionTo(callSid, "email", null)
        // Without an address the activity closes at once. Otherwise the email is sent only when an
        // app handles message/rfc822.
        if (email.isNullOrEmpty()) {
            finish()
        } else {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "message/rfc822"
            // No matching app means a toast and no finish, so the user stays in chat.
            val resInfo = activity.packageManager.queryIntentActivities(intent, 0)
            if (resInfo.size > 0) {
                EmailIntentHelper.sendEmail(
                    activity, email,
                    activity.getString(
                        R.string.ujet_email_subject,
                        String.format("[%s]", shortCode)
                    )
                )
                finish()
            } else {
                Toast.makeText(
                    activity, R.string.ujet_error_no_email_client,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    final override fun showCountdown(text: String?, arrivalRate: Int) {
        val activity = activity ?: return
        if (!isAdded) {
            return
        }
        // The chat is replaced by an EmailFragment. The listener below waits until the back stack
        // empties, which is when the email screen is gone.
        ServiceLocator.getChatManager(activity).trackDeflectionTo(text, "email", null)
        val email = EmailFragment()
        val args = Bundle()
        args.putString("customer_email", null)
        args.putString("email_deflection_type", text)
        args.putBoolean("deflected_from_call", false)
        email.arguments = args
        FragmentNavigator.replaceFragment(this, email, "EmailFragment")

        val fragmentManager = parentFragmentManager
        fragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                // The listener removes itself on the first empty back stack. If the email was
                // sent, the chat ends. Otherwise the escalation is updated with arrivalRate.
                if (fragmentManager.backStackEntryCount == 0) {
                    fragmentManager.removeOnBackStackChangedListener(this)
                    if (chatPresenter == null || !chatPresenter!!.localRepository.isEmailSent()) {
                        chatPresenter?.chatInteractor?.updateEscalation(arrivalRate)
                    } else {
                        chatPresenter?.endChat()
                    }
                }
            }
        })
    }

    final override fun showAttachment(smartActionType: SmartActionType) {
        if (activity == null || !isAdded) {
            return
        }
        // VERIFY starts biometric verification and COBROWSE does nothing here. Every other smart
        // action opens FragmentNavigator's dialog.
        if (smartActionType != SmartActionType.VERIFY && smartActionType != SmartActionType.COBROWSE) {
            FragmentNavigator.showDialog(this, smartActionType)
            return
        }

        if (smartActionType == SmartActionType.VERIFY) {
            chatPresenter?.biometrics?.startVerification()
        }
    }

    final override fun sendMessage(message: String): Boolean {
        // The result is false only without a service. With no transport nothing is sent, yet true
        // is still returned.
        val chatService = chatService ?: return false
        if (chatService.chatTransport != null) {
            // The id comes from the service's shared counter, so ids rise on every message. The
            // message is added to the service's list before sending so it shows locally at once.
            val messageId = chatService.messageIdGenerator.counter.incrementAndGet()
            val endUserMessage = EndUserMessage(messageId, Date(), message)
            chatService.addMessages(endUserMessage)
            chatService.sendMessage(endUserMessage)
        }
        return true
    }

    final override fun resendMessage(chatMessage: BaseChatMessage): Boolean {
        val chatService = chatService ?: return false
        // An uploaded media message is sent again as is. A media message not yet uploaded is
        // uploaded again under the ongoing smart action id. A null media type leaves through label
        // f with no upload.
        if (chatMessage is BaseMediaMessage) {
            Logger.debug("resend media message %s", chatMessage)
            // No refresher or no current chat means nothing is resent, though true is still
            // returned.
            chatService.chatRefresher?.let f@{ connector ->
                connector.chat?.let { chat ->
                    if (chatMessage.mediaFile.status == MediaFile.UploadStatus.Uploaded) {
                        chatService.sendMessage(chatMessage)
                    } else {
                        chatService.mediaUploader?.let { mediaUploadRunner ->
                            mediaUploadRunner.uploadMedia(chat, chatMessage.mediaFile.type ?: return@f, chatService.localRepository.getOngoingSmartActionId())
                        }
                    }
                }
            }
        } else {
            Logger.debug("resend message %s", chatMessage)
            chatService.sendMessage(chatMessage)
        }

        return true
    }

    final override fun sendMessagePreview(message: String) {
        val chatService = chatService ?: return
        val chatTransport = chatService.chatTransport
        if (chatTransport == null) {
            Logger.warning("Chat client hasn't been initialized")
        } else {
            // The preview is stamped with the current time in ChatMessagePreview's own format.
            val timestamp = ChatMessagePreview.timestampFormat.format(Calendar.getInstance().time)
            chatTransport.sendMessagePreview(ChatMessagePreview(message, timestamp))
        }
    }

    final override fun onTypingStarted() {
        chatService?.chatTransport?.onTypingStarted()
    }

    final override fun onTypingStopped() {
        chatService?.chatTransport?.onTypingStopped()
    }

    final override fun requeueChat(): Boolean {
        val chatService = chatService ?: return false
        chatService.chatRefresher?.let { connector ->
            val status = connector.chat?.status
            // A chat already Queued is left alone. Otherwise its status is set to Queued through
            // the API and QueueChatCallback receives the reply.
            if (status != AssignmentStatus.Queued) {
                connector.chat?.let { chat ->
                    val chatId = chat.id
                    connector.apiManager.updateChatStatus(chatId, AssignmentStatus.Queued, QueueChatCallback(connector, chatId))
                }
            }
        }
        return true
    }

    final override fun escalate() {
        val connector = chatService?.chatRefresher ?: return
        val chat = connector.chat ?: return
        val apiManager = connector.apiManager
        val chatId = chat.id
        val callback = ChatEscalationCallback(chat)
        // The POST has no body. Its reply goes to ChatEscalationCallback, which holds the current
        // chat.
        val request = HttpRequest.RequestBuilder(apiManager.baseUrl, "chats/{chatId}/escalations", HttpMethod.Post)
            .addPathParam("chatId", chatId)
            .build()
        apiManager.apiRunner.enqueue(request, Escalation::class.java, callback)
    }

    final override fun updateEscalation(escalationId: Int) {
        val chatService = chatService
        // Without a service the id is held in pendingEscalation until onServiceConnected replays
        // it. A missing refresher or chat, once bound, drops the call.
        if (chatService == null) {
            // Applied once the service is connected
            pendingEscalation = escalationId
            return
        }
        val connector = chatService.chatRefresher ?: return
        val chat = connector.chat ?: return
        val apiManager = connector.apiManager
        val chatId = chat.id
        val callback = EmptyResponseCallback<Escalation>()
        // The PUT response is ignored through EmptyResponseCallback.
        val builder = HttpRequest.RequestBuilder(apiManager.baseUrl, "chats/{chatId}/escalations/{escalationId}", HttpMethod.Put)
            .addPathParam("chatId", chatId)
            .addPathParam("escalationId", escalationId)
        // The cast requires a JsonMapper. Any other serializer throws ClassCastException.
        val serializer = apiManager.serializer as JsonMapper
        // The request body is the serialized EscalationRequest.VIRTUAL_AGENT value.
        val request = builder.setJsonContentType(
            serializer.toJson(EscalationRequest.VIRTUAL_AGENT, TypeToken(EscalationRequest::class.java))
        ).build()
        apiManager.apiRunner.enqueue(request, Escalation::class.java, callback)
    }

    final override fun getInputText(): String? {
        // The draft lives on the service, so it outlasts the unbind on pause. onServiceConnected
        // puts it back into the field.
        return chatService?.inputText
    }

    final override fun setInputText(input: String) {
        chatService?.inputText = input
    }

    final override fun sendSessionEndedEvent(endedBy: String) {
        val chatService = chatService ?: return
        val eventNotifier = ServiceLocator.getSessionTracker()
        val type = UjetEventType.SessionEnded
        // The session-ended event is built by the service from the current chat and endedBy, then
        // passed to the session tracker. Without a current chat nothing is sent.
        chatService.chatRefresher?.chat?.let { chat ->
            eventNotifier.endCommunicationSession(chatService.createEvent(type, chat, endedBy))
        }
    }

    final override fun stopChat(): Boolean {
        val chatService = chatService ?: return false
        chatService.stopChatSession()
        return true
    }

    final override fun dismissConnectivityDialog() {
        // The isStateSaved checks here and in showConnectivityDialog avoid committing a dialog
        // transaction after state is saved, which would throw IllegalStateException.
        if (isAdded && !isStateSaved && connectivityDialog.showsDialog) {
            connectivityDialog.dismissIfShowing()
        }
    }

    final override fun showConnectivityDialog() {
        if (isAdded && !isStateSaved) {
            connectivityDialog.show(parentFragmentManager, "AlertDialogFragment")
        }
    }

    final override fun showPreview(show: Boolean) {
        if (!isAdded) {
            return
        }
        if (show) {
            // At most one typing indicator is added, as a non-selectable footer. Hiding removes it
            // and clears the field, so the next show builds a new one.
            if (previewView == null) {
                val activity = activity ?: return
                val view = TypingIndicatorView(activity, ujetStyle())
                previewView = view
                messageListView?.addFooterView(view, null, false)
            }
        } else {
            messageListView?.let { listView ->
                val view = previewView ?: return
                listView.removeFooterView(view)
            }
            previewView = null
        }
    }

    fun showErrorAlert(message: String?) {
        if (isAdded && !isStateSaved) {
            // Error alerts use code 1. showDeflectionOverCapacityAlert without retry uses code 2.
            AlertDialogFragment.factory.newErrorInstance(message.orEmpty(), 1).show(parentFragmentManager, "AlertDialogFragment")
        }
    }

    final override fun showRestartChat(show: Boolean) {
        if (!isAdded) {
            return
        }
        if (show) {
            addRestartView()
        } else {
            messageListView?.let { listView ->
                val view = restartView ?: return
                listView.removeFooterView(view)
            }
            restartView = null
        }
    }

    fun addRestartView() {
        val activity = activity ?: return
        // A restart footer already present is left as is, so repeated calls add nothing.
        if (restartView == null) {
            val view = ChatTimeoutView(activity, ujetStyle())
            restartView = view
            // Restart follows the same steps as onChatEnded: stop the service session, clear the
            // saved header text, start a new chat.
            view.findViewById<FancyButton>(R.id.restart_button)?.setOnClickListener {
                chatPresenter?.let { presenter ->
                    presenter.chatInteractor.stopChat()
                    presenter.view.clearStatusText()
                    presenter.restartChat(true)
                }
            }
            messageListView?.addFooterView(view, null, false)
        }
    }

    final override fun clearDataSource() {
        messageAdapter?.apply {
            messages?.setListener(null)
            messages = null
            refreshItems()
            notifyDataSetChanged()
        }
    }

    final override fun setDataSource(dataSource: ChatMessageList) {
        messageAdapter?.let { adapter ->
            adapter.messages = dataSource
            dataSource.setListener(adapter)
            adapter.refreshItems()
            adapter.notifyDataSetChanged()
        }
    }

    final override fun refreshMessages() {
        messageAdapter?.let {
            it.refreshItems()
            it.notifyDataSetChanged()
        }
        // Quick replies are recomputed after each refresh, so a message hidden by a button tap
        // takes the bar away.
        updateQuickReplies()
    }

    final override fun setReadOnly(readOnly: Boolean) {
        // A read-only chat turns off resending on the adapter.
        messageAdapter?.resendEnabled = !readOnly
    }

    final override fun finish() {
        if (!isAdded) {
            return
        }
        val activity = activity ?: return
        activity.finish()
    }

    final override fun showUjetActivity() {
        if (!isAdded) {
            return
        }
        val activity = activity ?: return
        UjetActivity.start(activity)
    }

    final override fun showSurvey(newCommState: Boolean) {
        val activity = activity ?: return
        if (!isAdded) {
            return
        }
        // The host activity is finished first. It still starts the survey, because finish takes
        // effect later. With newCommState the survey opens in a new or reordered task and gets the
        // flag as an extra.
        activity.finish()
        if (newCommState) {
            val intent = Intent(activity, UjetSurveyActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            intent.putExtra("new_comm_state", newCommState)
            activity.startActivity(intent)
        } else {
            UjetSurveyActivity.start(activity)
        }
    }

    final override fun showCsat(newCommState: Boolean) {
        val activity = activity ?: return
        if (!isAdded) {
            return
        }
        activity.finish()
        if (newCommState) {
            val intent = Intent(activity, UjetCsatActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            intent.putExtra("new_comm_state", true)
            activity.startActivity(intent)
        } else {
            UjetCsatActivity.start(activity)
        }
    }

    final override fun setResumeChatVisible(visible: Boolean) {
        val activity = activity ?: return
        if (!isAdded) {
            return
        }
        if (visible) {
            // Only one resume/new-chat footer exists at a time.
            if (resumeChatView == null) {
                val view = DismissChatView(activity, ujetStyle())
                view.setResumeChatButtonClickListener {
                    chatPresenter?.let { presenter ->
                        presenter.isResuming = true
                        presenter.setResumePromptVisible(false)
                        presenter.view.setButtonsVisible(true)
                        presenter.useCaseHandler.execute(
                            presenter.getSelectedMenuIdUseCase,
                            GetSelectedMenuId.RequestValues(presenter.ujetContext.menuKey),
                            GetSelectedMenuIdCallback(presenter)
                        )
                    }
                }
                view.setNewChatButtonClickListener {
                    chatPresenter?.let { presenter ->
                        presenter.setResumePromptVisible(false)
                        presenter.view.setButtonsVisible(false)
                        presenter.chatInteractor.sendSessionEndedEvent("dismissed")
                        presenter.chatInteractor.stopChat()
                        presenter.view.clearStatusText()
                        presenter.restartChat(true)
                    }
                }
                messageListView?.addFooterView(view, null, false)
                resumeChatView = view
            }
        } else {
            messageListView?.let { listView ->
                val view = resumeChatView ?: return
                listView.removeFooterView(view)
            }
            resumeChatView = null
        }
    }

    final override fun showDeflectionOverCapacityAlert(retry: Boolean) {
        // Both branches show the same over-capacity text. Retry uses showErrorAlert with code 1,
        // and no retry uses code 2.
        if (retry) {
            val message = getString(R.string.ujet_message_chat_deflection_overcapacity)
            showErrorAlert(message)
        } else {
            val message = getString(R.string.ujet_message_chat_deflection_overcapacity)
            if (isAdded && !isStateSaved) {
                AlertDialogFragment.factory.newErrorInstance(message, 2).show(parentFragmentManager, "AlertDialogFragment")
            }
        }
    }

    final override fun showOverCapacity() {
        val message = getString(R.string.ujet_message_chat_deflection_overcapacity)
        showErrorAlert(message)
    }

    final override fun showToast(message: String) {
        if (!isAdded) {
            return
        }
        val activity = activity ?: return
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    final override fun showStringResToast(stringRes: Int) {
        showToast(getString(stringRes))
    }

    final override fun showConnectFailed() {
        showToast(getString(R.string.ujet_error_chat_connect_fail_android))
    }

    final override fun showAfterHours(show: Boolean, message: String?) {
        val activity = activity ?: return
        if (!isAdded) {
            return
        }
        if (show) {
            if (afterHoursView == null) {
                val view = AfterHoursView(activity, ujetStyle())
                // A null or empty message leaves the panel's own text. A link template is
                // formatted, a bare link is made clickable, and any other text is set plainly.
                if (message != null && message.isNotEmpty()) {
                    if (LinkTextUtils.formatter.hasLinkTemplate(message)) {
                        view.setMessage(LinkTextUtils.format(message, activity.applicationContext, "after_hours"))
                    } else if (LinkDetector.containsLink(message)) {
                        view.messageView?.let { TextLinkifier.linkify(it, message, "after_hours") }
                    } else {
                        view.setMessage(message)
                    }
                }
                // The restart button removes the after-hours footer before starting a new chat.
                view.setRestartChatButtonClickListener {
                    chatPresenter?.let { presenter ->
                        presenter.view.showAfterHours(false, null)
                        presenter.restartChat(true)
                    }
                }
                afterHoursView = view
                messageListView?.addFooterView(view, null, false)
            }
        } else {
            messageListView?.let { listView ->
                val view = afterHoursView ?: return
                listView.removeFooterView(view)
            }
            afterHoursView = null
        }
    }

    final override fun setAgentAvatar(avatarUrl: String) {
        if (!isAdded) {
            return
        }
        val header = headerView ?: return
        val activity = activity ?: return
        // The avatar gets the header's theme filter. The placeholder drawable shows until the url
        // loads.
        ThemeStyler.applyBackgroundColorFilter(header.ujetStyle, header.agentAvatar)
        ImageRequestBuilder(activity).loadFromPath(avatarUrl).placeholder(R.drawable.ujet_agent_sample).into(header.agentAvatar)
    }

    final override fun saveStatusText(statusText: String) {
        // apply writes asynchronously. The text survives unbinds and process restarts in the
        // private chat preferences file.
        preferences?.edit()?.putString("chat_status_text", statusText)?.apply()
    }

    final override fun clearStatusText() {
        preferences?.edit()?.remove("chat_status_text")?.apply()
    }

    final override fun getSavedStatusText(): String? {
        return preferences?.getString("chat_status_text", null)
    }

    /**
     * This reads "input_text" from the same preferences file, returning null when the key is
     * absent.
     */
    final override fun getSavedInputText(): String? {
        return preferences?.getString("input_text", null)
    }

    final override fun clearSavedInputText() {
        preferences?.edit()?.remove("input_text")?.apply()
    }

    final override fun showCobrowseRequestDialog() {
        val dialog = ConfirmationDialogFragment.newInstance(
            "", 1,
            getString(R.string.ujet_cobrowse_session_request_alert_title),
            getString(R.string.ujet_cobrowse_session_request_alert_message),
            getString(R.string.ujet_common_allow),
            getString(R.string.ujet_common_deny)
        )
        val fragmentManager = childFragmentManager
        // The tag check stops a second request dialog from opening while one is showing. The
        // dialog object is built beforehand either way but only shown here.
        if (fragmentManager.findFragmentByTag("FRAGMENT_REQUEST_COBROWSE") == null) {
            val requestKey = UUID.randomUUID().toString()
            // Each dialog gets a new UUID key. CobrowseInitiateResultListener clears that key
            // after the first answer.
            dialog.arguments = dialog.arguments?.apply { putString("args_request_key", requestKey) }
            fragmentManager.setFragmentResultListener(requestKey, this,
                CobrowseInitiateResultListener(fragmentManager, requestKey, this)
            )
            dialog.showNow(fragmentManager, "FRAGMENT_REQUEST_COBROWSE")
        }
    }

    final override fun showRemoteControlRequestDialog() {
        val dialog = ConfirmationDialogFragment.newInstance(
            "", 1,
            getString(R.string.ujet_cobrowse_remote_access_request_alert_title),
            getString(R.string.ujet_cobrowse_remote_access_request_alert_message),
            getString(R.string.ujet_common_allow),
            getString(R.string.ujet_common_deny)
        )
        val fragmentManager = childFragmentManager
        // This follows the same one-dialog, one-key pattern as showCobrowseRequestDialog, under
        // its own tag and with RemoteControlResultListener.
        if (fragmentManager.findFragmentByTag("TAG_COBROWSE_REMOTE_CONTROL_REQUEST") == null) {
            val requestKey = UUID.randomUUID().toString()
            dialog.arguments = dialog.arguments?.apply { putString("args_request_key", requestKey) }
            fragmentManager.setFragmentResultListener(requestKey, this,
                RemoteControlResultListener(fragmentManager, requestKey, this)
            )
            dialog.showNow(fragmentManager, "TAG_COBROWSE_REMOTE_CONTROL_REQUEST")
        }
    }

    final override fun showCobrowseActivationRequestDialog() {
        val dialog = ConfirmationDialogFragment.newInstance(
            "", 1,
            getString(R.string.ujet_cobrowse_session_request_alert_title),
            getString(R.string.ujet_cobrowse_session_request_alert_message),
            getString(R.string.ujet_common_allow),
            getString(R.string.ujet_common_deny)
        )
        val fragmentManager = childFragmentManager
        // This uses the same pattern under its own tag, with CobrowseActivationResultListener
        // handling the answer.
        if (fragmentManager.findFragmentByTag("TAG_COBROWSE_ACTIVATION_REQUEST") == null) {
            val requestKey = UUID.randomUUID().toString()
            dialog.arguments = dialog.arguments?.apply { putString("args_request_key", requestKey) }
            fragmentManager.setFragmentResultListener(requestKey, this,
                CobrowseActivationResultListener(fragmentManager, requestKey, this)
            )
            dialog.showNow(fragmentManager, "TAG_COBROWSE_ACTIVATION_REQUEST")
        }
    }

    final override fun setProgressVisible(visible: Boolean) {
        progressBar?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    final override fun disableCobrowseButton() {
        cobrowseButton?.isEnabled = false
    }

    final override fun setEscalateButtonVisible(visible: Boolean) {
        escalateButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    final override fun setCobrowseButtonVisible(visible: Boolean) {
        cobrowseButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    final override fun endChat() {
        chatPresenter?.endChat()
    }

    final override fun isFragmentAdded(): Boolean {
        return isAdded
    }

    final override fun scrollToBottom() {
        // The post waits for pending layout. The ListView's adapter counts header and footer rows
        // too. With 1 header, 10 messages and a typing footer, count is 12 and row 11, the
        // indicator, is selected.
        messageListView?.post {
            messageListView?.adapter?.let { adapter ->
                val count = adapter.count
                messageListView?.setSelection(count - 1)
            }
        }
    }

    final override fun openAppSettings() {
        val context = context ?: return
        AppSettings.open(context)
    }

    final override fun setButtonsVisible(visible: Boolean) {
        // The change runs on the UI thread so callers on other threads can still change the footer
        // views.
        activity?.runOnUiThread { setInputVisible(visible) }
    }

    fun registerFragmentResultListener() {
        parentFragmentManager.setFragmentResultListener("ChatFragment", this) { requestKey, result ->
            if ("ChatFragment" == requestKey) {
                when (result.getInt("request_code")) {
                    1 -> {
                        chatPresenter?.let {
                            it.chatInteractor.sendSessionEndedEvent("end_user")
                            it.chatInteractor.stopChat()
                            it.view.clearStatusText()
                            it.restartChat(true)
                        }
                    }
                    2 -> {
                        chatPresenter?.let {
                            it.chatInteractor.sendSessionEndedEvent("end_user")
                            it.chatInteractor.stopChat()
                            it.view.clearStatusText()
                            it.restartChat(true)
                        }
                    }
                }
            }
        }
    }

    private fun setInputVisible(visible: Boolean) {
        val container = footerContainer ?: return
        val params = container.layoutParams ?: return
        // The footer is collapsed by height 0 instead of visibility, and is restored to the height
        // captured in onCreateView.
        if (visible) {
            params.height = footerHeight
            container.layoutParams = params
            messageEditText?.visibility = View.VISIBLE
        } else {
            params.height = 0
            container.layoutParams = params
            messageEditText?.visibility = View.GONE
            // Hiding also closes the soft keyboard while the field's window token is still
            // available.
            if (isAdded) {
                (activity?.applicationContext?.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as? InputMethodManager)?.apply {
                    messageEditText?.windowToken?.let { hideSoftInputFromWindow(it, 0) }
                }
            }
        }
    }

    fun showEscalateDialog() {
        AlertDialog.Builder(activity)
            .setMessage(R.string.ujet_escalation_dialog)
            .setPositiveButton(R.string.ujet_common_yes) { _, _ ->
                chatPresenter?.chatInteractor?.escalate()
            }
            .setNegativeButton(R.string.ujet_common_no, null)
            .create()
            .show()
    }

    /**
     * A service binds only through onResume and unbinds through unbindChatService, so this
     * connection sees one binding at a time.
     */
    private inner class ChatServiceConnection : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            serviceBound = true
            // A binder that is not a ServiceBinder leaves chatService null and skips the wiring
            // below.
            chatService = (service as? ServiceBinder)?.service as UjetChatService?
            chatService?.let {
                // Without a presenter this return leaves onServiceConnected entirely. The pending
                // escalation and draft restore below are then skipped as well.
                val listener = chatListener ?: return
                it.chatListener = listener
                listener.setMessageDataSource(it.messageDataSource)

                // An existing chat is restored on the service and handed to the presenter with its
                // status info, so a resumed fragment shows the ongoing conversation.
                val currentChat = it.chatRefresher?.chat
                if (currentChat != null) {
                    it.restoreChat(currentChat)
                    listener.chatStatusInfo = it.chatStatusInfo
                    listener.onChatUpdated(currentChat)
                }

                it.localRepository.getOngoingSmartAction()?.let { smartAction ->
                    listener.onOngoingSmartAction(smartAction)
                }
                listener.onCobrowseStateChanged(Cobrowse.sessionState)

                // The presenter is told of a lost network right away instead of waiting for a
                // later change.
                if (it.isNetworkDisconnected()) {
                    // No connection, report disconnectivity to user
                    Logger.warning("Network disconnected")
                    it.chatListener?.onNetworkDisconnected()
                }

                // The notification with id 100001 is cancelled through the service's notification
                // manager once the screen is attached.
                it.notificationManager?.cancelNotification(100001)
            }

            // The queued escalation is sent now that chatService is set, and the slot goes back to
            // -1.
            if (pendingEscalation != -1) {
                updateEscalation(pendingEscalation)
                pendingEscalation = -1
            }
            val cachedMessage = chatPresenter?.chatInteractor?.getInputText() ?: ""
            if (cachedMessage.isNotEmpty()) {
                // The draft is written only when it differs. Setting it fires the text watcher,
                // which would restart the typing timer and move the cursor for no change.
                if (cachedMessage != messageEditText?.text.toString()) {
                    messageEditText?.setText(cachedMessage)
                }
            }

            Logger.debug("%s is connected with UjetChatService", this@ChatFragment.javaClass.simpleName)
        }

        override fun onServiceDisconnected(className: ComponentName) {
            Logger.debug("%s is disconnected with UjetChatService", this@ChatFragment.javaClass.simpleName)
            // A lost service is treated like an unbind: the presenter is detached, the input is
            // hidden and sending is disabled, but the menu stays usable.
            unbindChatService()
            chatPresenter?.let {
                it.view.setMenuEnabled(true)
                it.view.setSendEnabled(false)
                it.view.setButtonsVisible(false)
            }
        }
    }

    fun unbindChatService() {
        if (serviceBound) {
            // unbindService throws IllegalArgumentException for a connection that is not
            // registered. The failure is only logged and cleanup carries on.
            try {
                activity?.unbindService(serviceConnection)
            } catch (e: RuntimeException) {
                Logger.debug(e, "Failed to unbind UjetChatService")
            }
            chatService?.let {
                val chatListener = chatListener ?: return
                // The presenter is detached only if the service still points at this fragment's
                // presenter, so a listener set by another screen stays in place.
                if (it.chatListener === chatListener) {
                    chatListener.onDetached()
                    it.chatListener = null
                }
            }
            chatService = null
            serviceBound = false
        }
    }

    companion object {
        /**
         * The start and stop cobrowse dialogs share this tag, so only one of them can be open.
         */
        private val TAG_STOP_COBROWSE: String = "TAG_STOP_COBROWSE"
        private val TAG_STOP_COBROWSE_REQUEST_CODE: Int = 33
        private val TAG_START_COBROWSE_REQUEST_CODE: Int = 33
    }
}
