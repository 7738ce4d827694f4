/*
 * Shows the waiting screen for a support channel, such as a call, chat, email or website
 * redirection, and lets a MenuPresenter decide what happens next. The channel kind from the
 * arguments picks the layout, colors and titles. onCreate builds the presenter, and every onResume
 * starts it. The presenter calls back through the LoadingStateView methods here, which update the
 * title, add or replace fragments through FragmentNavigator, launch activities or services and
 * finish the host, or request audio permission. Permission results go back into the presenter.
 * Dialog answers arrive through one fragment result listener, where request codes separate error
 * dialogs from the recording-consent question.
 */
package co.lorbemex.android

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.activity.incomingcall.UjetScheduleTimePickerActivity
import co.lorbemex.android.app.call.phonenumber.PhoneNumberInputFragment
import co.lorbemex.android.app.call.scheduled.timepicker.ScheduleTimePickerFragment
import co.lorbemex.android.app.confirmation.ConfirmationDialogFragment
import co.lorbemex.android.app.error.AlertDialogFragment
import co.lorbemex.android.clean.presentation.psa.PsaFragment
import co.lorbemex.android.clean.util.VoipAvailability
import co.lorbemex.android.common.ui.CircleImageView
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.service.UjetCallService
import co.lorbemex.android.service.UjetChatService
import java.util.Locale

/**
 * Implements LoadingStateView so the presenter can drive this screen, and
 * VoipAvailability.Listener so showEndCall can register this fragment as that listener.
 */
class LoadingStateFragment: BaseFragment(), LoadingStateView, VoipAvailability.Listener {
    /**
     * Assigned in onCreate; touching it before then throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: MenuPresenter

    /**
     * Set only after the browser intent in showAgentName starts. The next onResume then finishes
     * the activity instead of restarting the presenter.
     */
    var externalLinkOpened = false
    /**
     * Stays null when the fragment has no arguments; every branch below treats null like the
     * default case. With arguments but no channel string it becomes ChannelNone.
     */
    var channelType: ChannelKind? = null
    /**
     * Read once from the arguments and handed to the presenter's constructor, so it must be set
     * before the presenter is built.
     */
    var fetchMenuDetails = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // valueOf expects the exact enum constant name, for example "ChannelChat". Any other
            // string throws IllegalArgumentException.
            channelType = if (it.getString(EXTRA_CHANNEL_TYPE) != null) ChannelKind.valueOf(it.getString(EXTRA_CHANNEL_TYPE)!!) else ChannelKind.ChannelNone
            fetchMenuDetails = it.getBoolean(EXTRA_FETCH_MENU_DETAILS, false)
        }

        // Built after the arguments are read because fetchMenuDetails is a constructor argument.
        // This fragment is passed as the presenter's view.
        presenter = MenuPresenter(
            ServiceLocator.getConfiguration(), LocalRepository.getInstance(requireActivity(), ServiceLocator.getConfiguration()),
            navigator,
            this,
            services,
            ServiceLocator.getUseCaseHandler(),
            ServiceLocator.getContactDataSource(requireActivity()),
            ServiceLocator.getMessageUseCase(requireActivity()),
            ServiceLocator.getTicketUseCase(requireActivity()),
            ServiceLocator.getReminderUseCase(requireActivity()),
            ServiceLocator.getChatManager(requireActivity()),
            fetchMenuDetails
        )
        // Set after construction; the presenter reads the kind from this property, not from the
        // constructor.
        presenter.channelKind = channelType

        // Registered with this fragment as lifecycle owner, so answers from dialogs shown under
        // the shared request key reach handleFragmentResult while the fragment is started.
        registerFragmentResultListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Call and chat each have their own layout; every other kind, including null, uses the
        // common one.
        val layoutResId = if (channelType == ChannelKind.ChannelCall) R.layout.ujet_fragment_loading_state_call else if (channelType == ChannelKind.ChannelChat) R.layout.ujet_fragment_loading_state_chat else R.layout.ujet_fragment_loading_state_common
        val view = inflater.inflate(layoutResId, container, false)

        // The lookup can return null because not every layout has an avatar, hence the check
        // below.
        val agentAvatar = view.findViewById<CircleImageView>(R.id.agent_avatar)
        store.defaultAvatar?.let {
            if (agentAvatar != null) {
                // The background and the current image are cleared first, so only the store's
                // default avatar drawable shows.
                agentAvatar.background = null
                agentAvatar.setImageResource(android.R.color.transparent)
                agentAvatar.setImageDrawable(it)
            }
        }

        // Chat gets the store's background and separator colors. Website and email get only the
        // background color. Every other kind uses the shared themed background.
        if (channelType == ChannelKind.ChannelChat) {
            view.setBackgroundColor(store.backgroundColor)
            val dividerLine = view.findViewById<LinearLayout>(R.id.divider_line)
            dividerLine.setBackgroundColor(store.separatorColor)
        } else if (channelType == ChannelKind.ChannelRedirectionWebsite || channelType == ChannelKind.ChannelEmail) {
            view.setBackgroundColor(store.backgroundColor)
        } else {
            ThemeStyler.applyFragmentBackground(store, view)
        }

        val title = view.findViewById<TextView>(R.id.title)
        if (title != null) {
            // Website and email have their own loading text; all other kinds share the common one.
            val resId = if (channelType == ChannelKind.ChannelRedirectionWebsite) R.string.ujet_loading_state_website else if (channelType == ChannelKind.ChannelEmail) R.string.ujet_loading_state_email else R.string.ujet_loading_state_common
            title.text = getString(resId)
            ThemeStyler.applyTypeface(store, title)
            title.setTextColor(store.textColor)
        }

        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)

        // set toolbar title
        val titleResId = if (channelType == ChannelKind.ChannelChat) {
            R.string.ujet_chat_title
        } else if (channelType == ChannelKind.ChannelCall || channelType == ChannelKind.ChannelVoiceMail) {
            R.string.ujet_common_call
        } else if (channelType == ChannelKind.ChannelEmail) {
            R.string.ujet_channel_menu_email
        } else {
            R.string.ujet_common_support
        }
        val toolbarTitle = getString(titleResId)

        // The host must be a BaseActivity; the cast throws otherwise.
        activity?.let { activity ->
            if (isAdded) {
                (activity as BaseActivity).supportActionBar?.apply {
                    // Upper-cased in the device locale, so "Chat" becomes "CHAT".
                    this.title = toolbarTitle.uppercase(Locale.getDefault())
                    setDisplayHomeAsUpEnabled(true)
                }
            }
        }

        return view
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only runs once audio permission is actually granted; a denial leaves the screen as it
        // is. Code 2 resumes the redirect of the selected menu, and code 1 selects the same menu
        // again so the presenter can continue.
        if (requestCode == REQUEST_RECORD_AUDIO_CALL_REDIRECTION && PermissionHelper.hasAudioPermission(activity)) {
            presenter.redirect(presenter.selectedMenu.redirect(), DEFLECTION_TYPE_TEMPORARY_REDIRECTION)
        } else if (requestCode == REQUEST_RECORD_AUDIO_LOADING_STATE && PermissionHelper.hasAudioPermission(activity)) {
            presenter.selectMenu(presenter.selectedMenu)
        }
    }

    /**
     * Non-null only when the host activity is the type that exposes voipAvailability. The callers
     * below treat null as available.
     */
    fun getVoipAvailability(): VoipAvailability? {
        return if (activity is UjetActivity) {
            (activity as UjetActivity).voipAvailability
        } else {
            null
        }
    }

    /**
     * Ends the whole host activity, not just this fragment.
     */
    override fun finish() {
        activity?.finish()
    }

    override fun isActive(): Boolean {
        return isAdded
    }

    /**
     * Shows the menu-disabled error. Pressing OK in that dialog finishes the activity through
     * handleFragmentResult.
     */
    override fun dismissDialog() {
        showErrorDialog(getString(R.string.ujet_menu_disabled))
    }

    override fun showErrorCode(state: Int, reason: String?) {
        startCallService(state, reason)
    }

    /**
     * The activity is finished before the chat service is started with pendingId.
     */
    override fun showStatusCode(pendingId: Int) {
        activity?.let { activity ->
            if (isAdded) {
                activity.finish()
                UjetChatService.start(activity, pendingId)
            }
        }
    }

    override fun showMessage(title: String, message: String) {
        // Replaces the root fragment with a message screen; only the message is passed on.
        FragmentNavigator.replaceRootFragment(this, MessageFragment.newInstance(message), "MessageFragment")
    }

    /**
     * The PSA screen gets the channel name, the state stored as the menu id, and the reason. It is
     * added on top, not used as a replacement.
     */
    override fun showMessageWithCode(channelType: ChannelKind, state: Int, reason: String?) {
        val bundle = Bundle()
        bundle.putString("psa_channel_type", channelType.name)
        bundle.putInt("psa_menu_id", state)
        bundle.putString("psa_voice_mail_reason", reason)
        val fragment = PsaFragment()
        fragment.arguments = bundle
        FragmentNavigator.addFragment(this, fragment, FRAGMENT_TAG_PSA)
    }

    override fun showPhoneNumber(phoneNumber: String) {
        // The string is parsed as a URI for ACTION_VIEW, so it needs a scheme such as
        // "tel:5551234". The activity finishes right after launching.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(phoneNumber)))
        finish()
    }

    override fun isSpeakerOn(): Boolean {
        // True only when there is a host and audio permission is granted.
        return activity != null && PermissionHelper.hasAudioPermission(activity)
    }

    override fun isAudioEnabled(): Boolean {
        // Detached means false. Otherwise the result is true when at least one installed activity
        // handles ACTION_SEND with type message/rfc822.
        val activity = activity ?: return false

        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "message/rfc822"

        if (activity.packageManager.queryIntentActivities(emailIntent, 0).size > 0) {
            return true
        }
        return false
    }

    override fun isWithinRange(currentTime: Double): Boolean {
        // With no availability object this returns true, so a missing host value never blocks the
        // flow.
        return if (getVoipAvailability() != null) {
            getVoipAvailability()!!.isWithinRange(currentTime)
        } else true
    }

    override fun isVideoEnabled(): Boolean {
        // Same fallback as isWithinRange: no availability object means enabled.
        return if (getVoipAvailability() != null) {
            getVoipAvailability()!!.enabled
        } else true
    }

    override fun isCameraFront(): Boolean {
        // Same check as isSpeakerOn: a host is present and audio permission is granted.
        return activity != null && PermissionHelper.hasAudioPermission(activity)
    }

    override fun showAgentInfo(
        callCreateType: CallCreateType,
        statusCode: String,
        shouldShowSkip: Boolean,
        deflectionType: String?
    ) {
        // statusCode is passed as the id, so a non-empty code takes the trackDeflectionTo branch
        // of submitDeflection.
        submitDeflection(deflectionType, VIEW_TYPE_PHONE, statusCode)

        val bundle = Bundle()
        bundle.putString("call_create_type", callCreateType.name)
        bundle.putString("ivr_phone_number", statusCode)
        bundle.putBoolean("skip_button_visibility", shouldShowSkip)
        bundle.putString("phone_deflection_type", deflectionType)
        val fragment = PhoneNumberInputFragment()
        fragment.arguments = bundle
        FragmentNavigator.addFragment(this, fragment, FRAGMENT_TAG_PHONE_NUMBER_INPUT)
    }

    override fun showManualRedirection(phoneNumber: String, deflectionType: String?) {
        // Always uses the in-app IVR call type and the manual-redirection deflection type, with
        // the skip button hidden.
        val callCreateType = CallCreateType.InAppIvrCall
        submitDeflection(DEFLECTION_TYPE_MANUAL_REDIRECTION, VIEW_TYPE_PHONE, phoneNumber)

        val bundle = Bundle()
        bundle.putString("call_create_type", callCreateType.name)
        bundle.putString("ivr_phone_number", phoneNumber)
        bundle.putBoolean("skip_button_visibility", false)
        bundle.putString("phone_deflection_type", DEFLECTION_TYPE_MANUAL_REDIRECTION)
        val fragment = PhoneNumberInputFragment()
        fragment.arguments = bundle
        FragmentNavigator.addFragment(this, fragment, FRAGMENT_TAG_PHONE_NUMBER_INPUT)
    }

    override fun showSubtitle(email: String, deflectionType: String?) {
        // Tracks and saves the email before the email screen is added. The screen is told it was
        // not deflected from a call.
        persistDeflectionData(email, deflectionType)

        val fragment = EmailFragment()
        val bundle = Bundle()
        bundle.putString("customer_email", email)
        bundle.putString("email_deflection_type", deflectionType)
        bundle.putBoolean("deflected_from_call", false)
        fragment.arguments = bundle

        FragmentNavigator.addFragment(this, fragment, FRAGMENT_TAG_EMAIL)
    }

    /**
     * Opens the PSA screen as an email channel, storing title under the email key and description
     * under the deflection-type key.
     */
    override fun showNotice(title: String, description: String?) {
        val fragment = PsaFragment()
        val bundle = Bundle()
        bundle.putString("psa_channel_type", ChannelKind.ChannelEmail.name)
        bundle.putString("psa_email", title)
        bundle.putString("psa_deflection_type", description)
        fragment.arguments = bundle
        FragmentNavigator.addFragment(this, fragment, FRAGMENT_TAG_PSA)
    }

    override fun showEndCall() {
        // Registers this fragment as the availability listener only when the host provides an
        // availability object.
        if (getVoipAvailability() != null) {
            getVoipAvailability()?.listener = this
        }
    }

    override fun showTitle(title: String) {
        activity?.let { activity ->
            if (isAdded) {
                // Stored through the application context, so the write does not depend on this
                // activity staying alive.
                AppInternalData.saveRecordingPermission(title, activity.applicationContext)
            }
        }
    }

    /**
     * Uses code 1, so a grant selects the current menu again in onRequestPermissionsResult.
     */
    override fun showPermissionRequest() {
        PermissionHelper.requestRecordAudioPermission(
            this,
            REQUEST_RECORD_AUDIO_LOADING_STATE
        )
    }

    /**
     * Uses code 2, so a grant resumes the temporary redirection in onRequestPermissionsResult.
     */
    override fun showRinging() {
        PermissionHelper.requestRecordAudioPermission(
            this,
            REQUEST_RECORD_AUDIO_CALL_REDIRECTION
        )
    }

    override fun showHold() {
        // Shows a long toast saying no email client is available.
        Toast.makeText(activity, R.string.ujet_error_no_email_client, Toast.LENGTH_LONG).show()
    }

    override fun showMuted() {
        // The intent is read before finish so the same activity can be started again with it,
        // which restarts the flow from scratch.
        activity?.let {
            val intent = it.intent
            it.finish()
            startActivity(intent)
        }
    }

    override fun showAgentName(email: String, deflectionType: String?) {
        activity?.let { activity ->
            if (isAdded) {
                // The string is opened as a URL in whatever app handles ACTION_VIEW.
                val openBrowserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(email))
                try {
                    // Tracking runs before startActivity, so the link is recorded even when no app
                    // can open it.
                    ServiceLocator.getChatManager(activity).trackExternalLink(email, deflectionType)
                    startActivity(openBrowserIntent)
                    externalLinkOpened = true
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, R.string.ujet_invalid_url_message, Toast.LENGTH_LONG).show()
                    Logger.info("Invalid url configured in external deflection link")
                }
            }
        }
    }

    override fun showWarning(reason: Int, deflectionType: String?) {
        activity?.let { activity ->
            if (isAdded) {
                // Saves the reason and deflection type through the application context, but only
                // while the fragment is added.
                AppInternalData.saveVoiceMailMenu(reason, deflectionType, activity.applicationContext)
            }
        }
    }

    override fun showEnded() {
        activity?.let { activity ->
            if (isAdded) {
                val applicationName = AppUtils.getAppLabel(activity.applicationContext)
                // Fills the app label into the description, then converts the HTML result to plain
                // text with toString, dropping any markup.
                val htmlDescription = Html.fromHtml(
                    getString(
                        R.string.ujet_ask_to_record_description,
                        applicationName
                    )
                ).toString()

                val dialogTitle = getString(R.string.ujet_channel_title)
                val positiveButton = getString(R.string.ujet_common_yes)
                val negativeButton = getString(R.string.ujet_common_no)
                // Shown with the shared request key and REQUEST_ASK_TO_RECORD, so the Yes, No or
                // cancel answer comes back to handleFragmentResult.
                ConfirmationDialogFragment.newInstance(
                    FRAGMENT_DIALOG_REQUEST_LOADING_STATE_FRAGMENT,
                    REQUEST_ASK_TO_RECORD,
                    dialogTitle,
                    htmlDescription,
                    positiveButton,
                    negativeButton
                ).show(parentFragmentManager, DIALOG_FRAGMENT_TAG_CONFIRMATION)
            }
        }
    }

    override fun showCallDetails(email: String, reason: String, deflectionType: String?) {

        // Does nothing when detached.
        val activity = activity ?: return

        // The deflection is saved before the activity finishes, so it is recorded even though the
        // screen closes.
        persistDeflectionData(email, deflectionType)

        activity.finish()
        // The reason is wrapped in brackets, so "billing" becomes "[billing]" inside the subject
        // string.
        val emailSubject = getString(R.string.ujet_email_subject, String.format("[%s]", reason))
        EmailUtils.sendEmail(activity, email, emailSubject)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Cleared first, so items the host or other fragments added do not pile up with this
        // fragment's own.
        menu.clear()

        when (channelType) {
            ChannelKind.ChannelChat -> {
                inflater.inflate(R.menu.ujet_menu_chat, menu)
                // In chat, the first item of the chat menu starts disabled.
                menu.getItem(0).isEnabled = false
            }
            else -> {
                inflater.inflate(R.menu.ujet_menu_exit, menu)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The exit item closes the whole activity. Any other item goes to the default handling.
        return if (item.itemId == R.id.ujet_menu_item_exit) {
            activity?.finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        val baseActivity = activity as BaseActivity?
        if (channelType == ChannelKind.ChannelCall && baseActivity != null && baseActivity.supportActionBar != null) {
            // restore the action bar since it was hidden when this is shown
            baseActivity.supportActionBar!!.show()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Checked before the presenter starts, so coming back from the browser closes the screen
        // instead of running the menu flow again.
        if (externalLinkOpened) { // finish once an external link was opened
            finish()
            return
        }
        val baseActivity = activity as BaseActivity?
        if (channelType == ChannelKind.ChannelCall && baseActivity != null && baseActivity.supportActionBar != null) {
            // hide the action bar while this is shown
            baseActivity.supportActionBar!!.hide()
        }
        // Runs on every resume, so the presenter restarts after each return, for example after a
        // permission dialog.
        presenter.start()
    }

    override fun setRecordingState(useActivityToLaunch: Boolean, deflectionType: String?) {

        // Tracked only when a deflection type is given. The id is null, so the plain
        // trackDeflection branch is used.
        if (!TextUtils.isEmpty(deflectionType)) {
            submitDeflection(deflectionType, VIEW_TYPE_SCHEDULED_CALL, null)
        }

        if (useActivityToLaunch) {
            // Activity mode finishes this host and opens the time picker as its own activity.
            // Otherwise the picker fragment is added on top.
            val activity = activity ?: return
            if (isAdded) {
                activity.finish()
                UjetScheduleTimePickerActivity.start(activity, deflectionType)
            }
        } else {
            val bundle = Bundle()
            bundle.putString("schedule_call_deflection_type", deflectionType)
            val fragment = ScheduleTimePickerFragment()
            fragment.arguments = bundle
            FragmentNavigator.addFragment(this, fragment, FRAGMENT_TAG_SCHEDULE_TIME)
        }
    }

    override fun showAfterHours(header: String?, message: String?) {
        val fragment = MessageFragment.newInstance(message)
        // Adds the header to the arguments bundle made by newInstance; requireArguments throws if
        // that bundle is missing.
        fragment.requireArguments().putString("title", header)
        FragmentNavigator.replaceRootFragment(this, fragment, "MessageFragment")
    }

    override fun hideLoading() {
        // Hides the loading title; showWaitTime makes it visible again.
        view?.findViewById<View>(R.id.title)?.visibility = View.GONE
    }

    override fun showChatWaitTime(waitTime: Int) {
        // Ignored unless this screen is for chat, so the call and chat estimates never overwrite
        // each other.
        if (channelType == ChannelKind.ChannelChat) showWaitTime(waitTime)
    }

    override fun showCallWaitTime(waitTime: Int) {
        if (channelType == ChannelKind.ChannelCall) showWaitTime(waitTime)
    }

    /**
     * The picked channel's estimated wait takes the title's place.
     */
    private fun showWaitTime(waitTime: Int) {
        // Returns quietly when the view is gone or the layout has no title.
        val title = view?.findViewById<TextView>(R.id.title) ?: return
        // Replaces the title text with the waiting message holding the formatted duration, and
        // makes it visible again.
        title.text = getString(R.string.ujet_call_waiting_content, DateUtils.formatDuration(requireContext(), waitTime))
        title.visibility = View.VISIBLE
    }

    override fun showReconnecting() {
        showErrorDialog(getString(R.string.ujet_error_insufficient_data_connectivity))
    }

    fun startCallService(state: Int, reason: String?) {
        activity?.let { activity ->
            if (isAdded) {
                // Finishes the host before starting the call service with the state and reason. A
                // voicemail deflection is tracked only when reason is non-empty.
                activity.finish()

                if (!TextUtils.isEmpty(reason)) {
                    ServiceLocator.getChatManager(activity).trackDeflection(reason, VIEW_TYPE_VOICEMAIL)
                }

                UjetCallService.start(activity, state, reason, false)
            }
        }
    }

    override fun showInCall() {
        activity?.let { activity ->
            if (isAdded) {
                val appContext = activity.applicationContext
                // Reads the private preferences file directly. A missing menu id becomes
                // Int.MIN_VALUE and a missing reason becomes null, and both are passed to
                // startCallService as they are.
                val prefs = appContext.getSharedPreferences("co.lorbemex.android.preferences.app.internal_data", Context.MODE_PRIVATE)
                val state = prefs.getInt("menu_id", Int.MIN_VALUE)
                val reason = prefs.getString("voice_mail_reason", null)
                startCallService(state, reason)
            }
        }
    }

    fun submitDeflection(deflectionType: String?, viewType: String, id: String?) {
        activity?.let { activity ->
            if (isAdded) {
                // An empty or null id tracks the given deflection type. A non-empty id instead
                // sends the over-capacity type together with that id.
                if (TextUtils.isEmpty(id)) {
                    ServiceLocator.getChatManager(activity).trackDeflection(deflectionType, viewType)
                } else {
                    ServiceLocator.getChatManager(activity)
                        .trackDeflectionTo(DEFLECTION_TYPE_OVER_CAPACITY, viewType, id)
                }
            }
        }
    }

    fun persistDeflectionData(email: String, deflectionType: String?) {
        activity?.let { activity ->
            if (isAdded) {
                // The email deflection is tracked only when a type is given, but the email itself
                // is always saved while the fragment is attached.
                if (!TextUtils.isEmpty(deflectionType)) {
                    ServiceLocator.getChatManager(activity).trackEmailDeflection(email, deflectionType)
                }
                ServiceLocator.getChatManager(activity).saveEmail(email, deflectionType)
            }
        }
    }

    fun registerFragmentResultListener() {
        parentFragmentManager.setFragmentResultListener(
            FRAGMENT_DIALOG_REQUEST_LOADING_STATE_FRAGMENT,
            this,
            { requestKey, bundle -> handleFragmentResult(requestKey, bundle) }
        )
    }

    /**
     * Handles answers from both dialogs that share this request key; other result codes are
     * ignored.
     */
    private fun handleFragmentResult(requestKey: String, bundle: Bundle) {
        if (FRAGMENT_DIALOG_REQUEST_LOADING_STATE_FRAGMENT == requestKey) {
            val requestCode = bundle.getInt(ARG_REQUEST_CODE)
            val resultCode = bundle.getInt(ARG_RESULT_CODE)
            if (requestCode == REQUEST_ERROR_DIALOG && resultCode == Activity.RESULT_OK) {
                // presenter.view is this fragment, so an OK on the error dialog finishes the
                // activity if the fragment is still added.
                if (presenter.view.isActive()) {
                    presenter.view.finish()
                }
            } else if (requestCode == REQUEST_ASK_TO_RECORD) {
                // OK carries which button was pressed: the first records consent as true, the
                // second as false. Cancelling the dialog finishes the activity.
                if (resultCode == Activity.RESULT_OK) {
                    if (bundle.getBoolean(ARG_FIRST_BUTTON_CLICKED, false)) {
                        // Yes clicked
                        presenter.setRecordingConsent(true)
                    } else if (bundle.getBoolean(ARG_SECOND_BUTTON_CLICKED, false)) {
                        // No clicked
                        presenter.setRecordingConsent(false)
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    finish()
                }
            }
        }
    }

    fun showErrorDialog(message: String) {
        // parentFragmentManager needs an attached fragment, so a detached call is dropped
        // silently.
        if (!isAdded) {
            return
        }
        val errorDialog = AlertDialogFragment.factory
            .newInstance(FRAGMENT_DIALOG_REQUEST_LOADING_STATE_FRAGMENT, REQUEST_ERROR_DIALOG, message, true)
        errorDialog.show(parentFragmentManager, DIALOG_FRAGMENT_TAG_ERROR)
    }

    /**
     * Both request codes share one result key, so they must stay distinct. The permission codes
     * are compared only in onRequestPermissionsResult, and the ARG keys must match what the
     * dialogs put in their result bundles.
     */
    companion object {
        private const val FRAGMENT_TAG_PHONE_NUMBER_INPUT = "PhoneNumberInputFragment"
        private const val FRAGMENT_TAG_PSA = "PSA Fragment"
        private const val FRAGMENT_TAG_EMAIL = "EmailFragment"
        private const val FRAGMENT_TAG_SCHEDULE_TIME = "ScheduleTimePickerFragment"
        private const val EXTRA_CHANNEL_TYPE = "channel_type"
        private const val EXTRA_FETCH_MENU_DETAILS = "fetch_menu_details"
        private const val FRAGMENT_DIALOG_REQUEST_LOADING_STATE_FRAGMENT = "LoadingStateFragment"
        private const val DIALOG_FRAGMENT_TAG_CONFIRMATION = "Confirmation Dialog Fragment"
        private const val DIALOG_FRAGMENT_TAG_ERROR = "AlertDialogFragment"
        private const val ARG_REQUEST_CODE = "request_code"
        private const val ARG_RESULT_CODE = "result_code"
        private const val ARG_FIRST_BUTTON_CLICKED = "extras_first_button_clicked"
        private const val ARG_SECOND_BUTTON_CLICKED = "extras_second_button_clicked"
        private const val REQUEST_ERROR_DIALOG = 1000
        private const val REQUEST_ASK_TO_RECORD = 1007
        private const val REQUEST_RECORD_AUDIO_LOADING_STATE = 1
        private const val REQUEST_RECORD_AUDIO_CALL_REDIRECTION = 2
        private const val DEFLECTION_TYPE_TEMPORARY_REDIRECTION = "temporary_redirection"
        private const val DEFLECTION_TYPE_MANUAL_REDIRECTION = "manual_redirection"
        private const val DEFLECTION_TYPE_OVER_CAPACITY = "over_capacity"
        private const val VIEW_TYPE_PHONE = "phone"
        private const val VIEW_TYPE_SCHEDULED_CALL = "scheduled_call"
        private const val VIEW_TYPE_VOICEMAIL = "voicemail"
    }
}
