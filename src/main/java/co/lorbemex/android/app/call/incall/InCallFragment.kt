/*
 * Shows the in-call screen for a voice call and relays what the user does to a CallPresenter and
 * to the bound call service. onCreate builds the presenter from ServiceLocator, and onResume binds
 * to the call service only when it is already running. The serviceConnection callbacks then hand
 * the presenter to the service as its call listener, replay the current call, smart action,
 * cobrowse and network state into it, and fill serviceHolder so the presenter's actions reach the
 * service. The presenter drives the screen back through the InCallView overrides. Dialog answers
 * come back as fragment results: under TAG on the parent manager to the companion's
 * onFragmentResult, or under per-dialog UUID keys on the child manager to the two cobrowse
 * listener classes. onPause undoes the binding and the proximity lock, and the two pending flags
 * survive recreation through the saved state.
 */
package co.lorbemex.android.app.call.incall

import android.app.Activity
import android.app.AlertDialog
import android.app.KeyguardManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.PowerManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Chronometer
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat

import co.lorbemex.android.ActivityUtils
import co.lorbemex.android.AppUtils
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.BaseActivity
import co.lorbemex.android.BaseFragment
import co.lorbemex.android.CallCreateType
import co.lorbemex.android.CallServiceHolder
import co.lorbemex.android.DateUtils
import co.lorbemex.android.app.confirmation.ConfirmationDialogFragment
import co.lorbemex.android.EmailFragment
import co.lorbemex.android.EmailUtils
import co.lorbemex.android.FragmentNavigator
import co.lorbemex.android.ImageRequestBuilder
import co.lorbemex.android.CallPresenter
import co.lorbemex.android.ContactType
import co.lorbemex.android.InCallTimerTask
import co.lorbemex.android.InCallView
import co.lorbemex.android.KeyguardDismissListener
import co.lorbemex.android.Logger
import co.lorbemex.android.MenuController
import co.lorbemex.android.MenuTitleUseCase
import co.lorbemex.android.MenusUseCase
import co.lorbemex.android.R
import co.lorbemex.android.ServiceBinder
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.ServiceUtils
import co.lorbemex.android.SmartActionType
import co.lorbemex.android.ThemeColors
import co.lorbemex.android.ThemeStyler
import co.lorbemex.android.UiUtils
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.app.call.deflection.CallDeflectionDialogFragment
import co.lorbemex.android.app.call.phonenumber.PhoneNumberInputFragment
import co.lorbemex.android.app.call.scheduled.timepicker.ScheduleTimePickerFragment
import co.lorbemex.android.app.csat.UjetCsatActivity
import co.lorbemex.android.app.error.AlertDialogFragment
import co.lorbemex.android.app.error.ConnectivityDialogFragment
import co.lorbemex.android.app.survey.UjetSurveyActivity
import co.lorbemex.android.common.ui.CircleImageView
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.model.CallDeflection
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse
import co.lorbemex.android.service.UjetCallService

import com.google.android.material.button.MaterialButton

import java.util.Timer
import java.util.UUID

/**
 * Implements InCallView for the presenter it creates, so most overrides below are called by
 * CallPresenter rather than by this class.
 */
class InCallFragment @Keep constructor() : BaseFragment(), InCallView {

    /**
     * Holds the same CallPresenter as callListener once onCreate has run. It stays null if
     * onCreate found no activity, and then every presenter?. call in this class does nothing.
     */
    @JvmField var presenter: CallPresenter? = null

    /**
     * Handed to the bound service as its callListener in onServiceConnected; unbindCallService
     * compares against it so it only detaches a listener that is still this one.
     */
    var callListener: CallPresenter? = null

    /**
     * These view references are set in onCreateView and nulled in onDestroyView, so every
     * presenter-driven update below uses ?. and silently does nothing while no view exists.
     */
    var callTimer: Chronometer? = null

    var titleView: TextView? = null

    var agentNameView: TextView? = null

    var descriptionView: TextView? = null

    var avatarView: CircleImageView? = null

    var muteButton: Button? = null

    var muteContainer: View? = null

    var speakerButton: Button? = null

    var speakerContainer: View? = null

    var showAppContainer: View? = null

    var cancelCallButton: ImageButton? = null

    /**
     * Polling timer for devices below API 26 that waits for the keyguard to go away; it is created
     * only while null in onFragmentResult and is cancelled and cleared in onPause.
     */
    var retryTimer: Timer? = null

    /**
     * True while the unlock prompt for a smart action is on screen. showSmartAction refuses to
     * open a second prompt while it is set, and it is cleared by dismissAlertDialog or by the
     * unlock dialog's result. It is written to the saved state.
     */
    var screenUnlockPending = false

    /**
     * Set by showAlert and cleared only when the after-hour alert returns RESULT_OK; also kept in
     * the saved state.
     */
    var afterHourMessagePending = false

    /**
     * Guards unbindCallService so unbindService is attempted only after onResume called
     * bindService; unbinding twice is then a no-op.
     */
    var serviceBound = false

    /**
     * Copied from the "error_type" argument, which newInstance fills from isMaxRetryCallError;
     * onResume uses it to pick an alert over a toast.
     */
    var errorType = false

    /**
     * Reason passed to the service holder's finish after the error toast; empty when the argument
     * was missing or null.
     */
    var errorReason: String? = null

    /**
     * Text shown in onResume as an alert or a toast; empty means no error handling happens.
     */
    var errorMessage: String? = null

    /**
     * The service taken from the binder, or null when unbound or when the binder is not a
     * ServiceBinder. The cobrowse dialogs act only when it is set.
     */
    var callService: UjetCallService? = null

    /**
     * Wake lock that turns the screen off by proximity during a call, using the
     * [PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK] flag.
     */
    var proximityWakeLock: PowerManager.WakeLock? = null

    /**
     * Shared with the presenter as its callServiceHolder. Its service field is filled at the end
     * of onServiceConnected and cleared on unbind, so hangUp, toggleMute and the like act on
     * whatever service is bound at that moment.
     */
    val serviceHolder = CallServiceHolder()

    var escalateButton: MaterialButton? = null

    var cobrowseButton: MaterialButton? = null

    /**
     * Built once on first use and reused, so showConnectivityDialog and dismissConnectivityDialog
     * always act on the same instance.
     */
    val connectivityDialog by lazy {
        ConnectivityDialogFragment.factory.newInstance(
            getString(R.string.ujet_call_internet_connection_lost),
            getString(R.string.ujet_call_end)
        ).also {
            // Dismissing the dialog hangs up and finishes the call through the presenter's holder;
            // when presenter is null it does nothing.
            it.onDismissListener = {
                presenter?.callServiceHolder?.run {
                    hangUp()
                    finish("connectivity dialog end button clicked")
                }
            }
        }
    }

    /**
     * Theme colors and typefaces from the base fragment's store, read again at each use.
     */
    fun ujetStyle(): ThemeColors = getStore()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bundle.getString with a default returns that default both for a missing key and for a
        // stored null, so newInstance(null, null, false) leaves errorReason and errorMessage as
        // empty strings.
        arguments?.apply {
            errorReason = getString("error_reason", "")
            errorMessage = getString("error_message", "")
            errorType = getBoolean("error_type", false)
        }

        // Without an activity nothing below runs: presenter stays null, no wake lock is made and
        // no result listener is registered.
        val context = activity ?: return

        // Passes this fragment as the view and the shared serviceHolder as the holder, so the
        // presenter talks to the screen and to the service through these two.
        val presenter = CallPresenter(
            ServiceLocator.getUjetContext(context),
            ServiceLocator.createFragmentPresenter(context, this),
            ServiceLocator.getLocalRepository(context),
            this,
            ServiceLocator.getApiManager(context),
            serviceHolder,
            ServiceLocator.getUseCaseHandler(),
            ServiceLocator.getChatProvider(context),
            MenuTitleUseCase(ServiceLocator.getMenuManager(context), ServiceLocator.getCommunicationManager(context)),
            MenusUseCase(ServiceLocator.getMenuManager(context), ServiceLocator.getCommunicationManager(context)),
            MenuController(ServiceLocator.getMenuManager(context), ServiceLocator.getAppExecutors())
        )

        // Both fields hold the same instance; presenter is what the click handlers and result code
        // use, callListener is what is handed to the service.
        callListener = presenter
        this.presenter = presenter

        // A first creation has no saved state, so both flags start false; the same keys are read
        // again in onCreateView and onViewStateRestored.
        screenUnlockPending = savedInstanceState?.getBoolean(KEY_SCREEN_UNLOCK_CONFIRM) ?:
                              false

        afterHourMessagePending = savedInstanceState?.getBoolean(KEY_AFTER_HOUR_MESSAGE_PENDING) ?:
                                  false

        // Only created here; onResume acquires it and onPause releases it. It stays null if the
        // power service cannot be obtained, and every later use is null-safe.
        proximityWakeLock = ContextCompat.getSystemService(requireContext(), PowerManager::class.java)
            ?.newWakeLock(
                PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                "ujet:proximityWakeLock"
            )

        // Registered with this fragment as lifecycle owner, so results from dialogs shown with
        // request key TAG are delivered while the fragment is at least started.
        registerResultListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflated without attaching; the container adds the returned view itself.
        val view = inflater.inflate(R.layout.ujet_fragment_in_call, container, false)

        ThemeStyler.applyFragmentBackground(ujetStyle(), view)

        // Call Timer
        val timer = view.findViewById<Chronometer>(R.id.ujet_chronometer)
            .apply {
                typeface = ujetStyle().typeface
                setTextColor(ujetStyle().textColor)
                // Hidden until startCallTimer gives it a base time.
                visibility = View.INVISIBLE
            }
        callTimer = timer

        // Ujet Call Title
        val title = view.findViewById<TextView>(R.id.title)
            .apply {
                ThemeStyler.applyTypeface(ujetStyle(), this)
                setTextColor(ujetStyle().textPrimaryColor)
            }
        titleView = title

        // Agent Name
        val agentNameTv = view.findViewById<TextView>(R.id.agent_name)
            .apply {
                ThemeStyler.applyTypeface(ujetStyle(), this)
                setTextColor(ujetStyle().textColor)
            }
        agentNameView = agentNameTv

        // Call Description
        val desc = view.findViewById<TextView>(R.id.description)
            .apply {
                ThemeStyler.applyTypeface(ujetStyle(), this)
                setTextColor(ujetStyle().textColor)
            }
        descriptionView = desc

        // Agent Photo
        avatarView = view.findViewById(R.id.agent_avatar)

        // Mute Button
        val mute = view.findViewById<Button>(R.id.ujet_mute_button)
            .apply {
                setBackgroundResource(R.drawable.ujet_button_mute)
                // When toggleMute returns false the presenter's session is completed instead of
                // changing the mute state shown.
                setOnClickListener { v ->
                    presenter?.let {
                        if (!it.callServiceHolder.toggleMute()) {
                            it.completeSession()
                        }
                    }
                }
            }
        muteButton = mute

        view.findViewById<TextView>(R.id.ujet_mute_button_text).apply {
            setTextColor(ujetStyle().textPrimaryColor)
        }

        muteContainer = view.findViewById(R.id.ujet_mute_container)

        // Speaker Button
        val speaker = view.findViewById<Button>(R.id.ujet_speaker_button)
            .apply {
                setBackgroundResource(R.drawable.ujet_button_speaker)
                // Same rule as the mute button: a false result from toggleSpeaker completes the
                // session.
                setOnClickListener { v ->
                    presenter?.let {
                        if (!it.callServiceHolder.toggleSpeaker()) {
                            it.completeSession()
                        }
                    }
                }
            }

        speakerButton = speaker

        view.findViewById<TextView>(R.id.ujet_speaker_button_text).apply {
            setTextColor(ujetStyle().textPrimaryColor)
        }

        speakerContainer = view.findViewById(R.id.ujet_speaker_container)

        // Show App Button
        view.findViewById<Button>(R.id.ujet_showapp_button).apply {
            setBackgroundResource(R.drawable.ujet_button_hide)
            // Leaves the call screen by finishing the hosting activity, going through the
            // presenter's view, which is this fragment, and only while it is added.
            setOnClickListener { v ->
                presenter?.let {
                    if (it.view.isFragmentAdded()) {
                        it.view.finishActivity()
                    }
                }
            }
        }

        view.findViewById<TextView>(R.id.ujet_showapp_button_text).apply {
            setTextColor(ujetStyle().textPrimaryColor)
        }

        showAppContainer = view.findViewById(R.id.ujet_showapp_container)

        // Cancel Call Button
        val cancel = view.findViewById<ImageButton>(R.id.ujet_cancel_call_button)
            .apply {
                // Hangs up before finishing so the call ends first; the string is the reason given
                // to finish.
                setOnClickListener { v ->
                    presenter?.let {
                        it.callServiceHolder.hangUp()
                        it.callServiceHolder.finish("call end button clicked")
                    }
                }
                // Stays hidden until the presenter calls showCancelButton.
                visibility = View.INVISIBLE
            }

        cancelCallButton = cancel

        // Reads the same saved flags a second time for the case where only the view is recreated.
        screenUnlockPending = savedInstanceState?.getBoolean(KEY_SCREEN_UNLOCK_CONFIRM) ?: false

        afterHourMessagePending = savedInstanceState?.
            getBoolean(KEY_AFTER_HOUR_MESSAGE_PENDING) ?: false

        // Escalate button
        val escalateButton = view.findViewById<MaterialButton>(R.id.ujet_escalate_button).apply {
            ThemeStyler.applyMaterialButtonStyle(ujetStyle(), this)
            // The escalation itself happens only after the yes button, in onEscalateConfirmed.
            setOnClickListener {
                showEscalateDialog()
            }
        }
        this.escalateButton = escalateButton

        // Co-Browse button
        val cobrowseButton = view.findViewById<MaterialButton>(R.id.ujet_cobrowse_button).apply {
            ThemeStyler.applyMaterialButtonStyle(ujetStyle(), this)
            setOnClickListener {
                // With no bound service the let yields null, so neither branch matches and the
                // click does nothing. Only ACTIVE asks to end and only INACTIVE asks to start; any
                // other state is ignored.
                if (callService?.let { Cobrowse.sessionState } == Cobrowse.State.ACTIVE) {
                    showCobrowseEndDialog()
                } else if (callService?.let { Cobrowse.sessionState } ==
                    Cobrowse.State.INACTIVE) {
                    showCobrowseStartDialog()
                }
            }
        }
        this.cobrowseButton = cobrowseButton

        return view
    }

    /**
     * Unbinds again in case onPause did not; serviceBound makes the second call a no-op.
     */
    override fun onDestroy() {
        unbindCallService()
        Logger.debug("Unbind UjetCallService to %s", javaClass.simpleName)

        super.onDestroy()
    }

    /**
     * Undoes onResume in reverse: shows the action bar again, stops the unlock polling, unbinds
     * the service, pauses the tracked "call" session and releases the proximity lock.
     */
    override fun onPause() {
        (activity as? BaseActivity)?.supportActionBar?.show()
        retryTimer?.cancel()
        retryTimer = null

        unbindCallService()
        Logger.debug("Unbind UjetCallService to %s", javaClass.simpleName)

        presenter?.let {
            // Runs only when a presenter exists, though the presenter itself is not used.
            ServiceLocator.getSessionTracker().pauseCommunicationSession("call")
        }

        releaseProximityLock()

        super.onPause()
    }

    /**
     * Shows any error passed in the arguments, hides the action bar, binds to the call service if
     * it runs, then starts the presenter or ends the session.
     */
    override fun onResume() {
        super.onResume()

        // For a max-retry error the message is shown as an after-hour alert whose OK result closes
        // the screen in onFragmentResult. Otherwise the message is toasted and, when a reason is
        // present, the call is finished with it; for example reason "timeout" and message "Call
        // failed" toast "Call failed" and then call finish("timeout").
        if (errorType) {
            presenter?.let {
                val error = errorMessage
                if (!error.isNullOrEmpty() && it.view.isFragmentAdded()) {
                    it.view.showAlert(error)
                }
            }
        } else {
            presenter?.let {
                if (!errorMessage.isNullOrEmpty() && it.view.isFragmentAdded()) {
                    Logger.warning("Call error message received. Message: %s", errorMessage)
                    val error = errorMessage
                    val reason = errorReason

                    if (!error.isNullOrEmpty()) {
                        it.view.showToast(error)

                        if (!reason.isNullOrEmpty()) {
                            it.callServiceHolder.finish(reason)
                        }
                    }
                }
            }
        }

        (activity as? BaseActivity)?.supportActionBar?.hide()

        // Bind flags of 0 do not include BIND_AUTO_CREATE, so binding never starts a stopped
        // service; that is why the running check comes first. With no service the presenter is not
        // started and its timer and session are ended instead.
        var canBindService = false

        val activity = activity
        if (activity != null && isAdded && ServiceUtils.isServiceRunning(
                activity,
                UjetCallService::class.java
            )
        ) {
            val bindIntent = Intent(activity, UjetCallService::class.java)
            activity.bindService(bindIntent, serviceConnection, 0)
            serviceBound = true
            canBindService = true
            Logger.debug("Bind UjetCallService to %s", javaClass.simpleName)
        }

        if (canBindService) {
            presenter?.start()
        } else {
            presenter?.let {
                Logger.warning("No call service")
                it.cancelTimer()
                it.completeSession()
            }
        }

        // Wake locks are reference counted by default, so releasing first keeps the count at one
        // after acquire even when onResume runs twice without onPause.
        releaseProximityLock()
        proximityWakeLock?.acquire()
    }

    /**
     * Drops every view reference so the fragment keeps none of the destroyed view tree; presenter
     * callbacks arriving later then do nothing.
     */
    override fun onDestroyView() {
        callTimer = null
        titleView = null
        agentNameView = null
        descriptionView = null
        avatarView = null
        muteButton = null
        muteContainer = null
        speakerButton = null
        speakerContainer = null
        showAppContainer = null
        cancelCallButton = null
        escalateButton = null
        cobrowseButton = null
        super.onDestroyView()
    }

    /**
     * Dialogs shown on the parent manager with TAG as their request key deliver their result here;
     * the companion's onFragmentResult then tells them apart by request_code.
     */
    fun registerResultListener() {
        parentFragmentManager.setFragmentResultListener(TAG, this) { requestKey, result ->
            onFragmentResult(this, requestKey, result)
        }
    }

    /**
     * RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY keeps the screen off until nothing is near the sensor, so
     * releasing while the phone is at the ear does not light the screen at once.
     */
    fun releaseProximityLock() {
        if (proximityWakeLock?.isHeld == true) {
            proximityWakeLock?.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY)
        }
    }

    /**
     * Does nothing unless onResume bound the service. unbindService throws
     * IllegalArgumentException for a connection it does not know, which is logged instead of
     * crashing the lifecycle call.
     */
    fun unbindCallService() {
        if (serviceBound) {
            try {
                activity?.unbindService(serviceConnection)
            } catch (e: RuntimeException) {
                Logger.debug(e, "Failed to unbind UjetCallService")
            }
            // Clearing the holder first stops the presenter's holder actions from reaching a
            // service that is being released.
            serviceHolder.service = null
            callService?.let {
                val callListener = callListener ?: return
                if (it.callListener == callListener) {
                    it.callListener = null
                }
            }
            callService = null
            serviceBound = false
        }
    }

    override fun openUjetActivity() {
        if (!isAdded) return
        val activity = activity ?: return
        UjetActivity.start(activity)
    }

    override fun bringAppToFront() {
        val activity = activity ?: return
        AppUtils.bringToFront(activity)
    }

    /**
     * Looks only at the topmost fragment in the parent manager and dismisses it allowing state
     * loss when it is a BaseDialogFragment; an empty manager returns early.
     */
    override fun dismissCurrentDialog() {
        if (isAdded && isAdded && !isRemoving) {
            val nestedAdapter = parentFragmentManager
            val fragments = nestedAdapter.fragments
            if (fragments.size == 0) {
                return
            }

            val lastFragment = fragments[fragments.size - 1]

            if (lastFragment is androidx.fragment.app.DialogFragment) {
                (lastFragment as? BaseDialogFragment)?.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Acts only while the unlock prompt is pending; the flag is cleared before the lookup, so it
     * is false afterwards even if the top fragment is not an AlertDialogFragment.
     */
    override fun dismissAlertDialog() {
        if (isAdded && screenUnlockPending) {
            screenUnlockPending = false
            val nestedAdapter = parentFragmentManager
            val fragments = nestedAdapter.fragments
            if (fragments.size == 0) {
                return
            }

            (fragments[fragments.size - 1] as? AlertDialogFragment)?.
                dismissAllowingStateLoss()
        }
    }

    /**
     * Skipped after the state is saved, when a fragment transaction can no longer be committed.
     */
    override fun dismissConnectivityDialog() {
        if (isAdded && !isStateSaved && connectivityDialog.showsDialog) {
            connectivityDialog.dismissIfShowing()
        }
    }

    /**
     * The alert's result comes back under TAG with REQUEST_CODE_AFTER_HOUR_MESSAGE; the pending
     * flag set here is cleared when that result is RESULT_OK.
     */
    override fun showAlert(message: String) {
        if (!isAdded) {
            return
        }

        afterHourMessagePending = true
        val alert: AlertDialogFragment = AlertDialogFragment.factory.newInstance(
            TAG,
            REQUEST_CODE_AFTER_HOUR_MESSAGE,
            message,
            false
        )

        alert.show(parentFragmentManager, "AlertDialogFragment")
    }

    override fun isScreenUnlockPending() = screenUnlockPending

    override fun isFragmentAdded() = isAdded

    override fun isFragmentActive() = isAdded && !isRemoving

    /**
     * Resets the screen to its waiting look. With no stored voicemail reason and the recording
     * message turned off, the title shows the cached wait time and the description appears only
     * for a slow agent provider; otherwise both are removed from the layout. The agent name is
     * always hidden.
     */
    override fun updateCallWaitingState(isSlowAgentProvider: Boolean) {
        val context = activity ?: return

        if (!isAdded) {
            return
        }

        if (isVoicemailPending() && !isRecordingMessageEnabled()) {
            val callOption = ServiceLocator.getLocalRepository(context)
                .callRepository
                .cachedWaitTime

            // The cached wait time is turned into readable text by DateUtils and then put into the
            // waiting string resource.
            var urlAnswerWaitTooltip =
                DateUtils.formatDuration(context, callOption)

            urlAnswerWaitTooltip = getString(
                R.string.ujet_call_waiting_content,
                urlAnswerWaitTooltip
            )

            // The resource may contain HTML markup; converting it and taking toString keeps the
            // text and drops the markup.
            val urlAnswerWaitString = HtmlCompat.fromHtml(
                urlAnswerWaitTooltip,
                HtmlCompat.FROM_HTML_MODE_LEGACY
            ).toString()

            titleView?.text = urlAnswerWaitString
            titleView?.visibility = View.VISIBLE

            if (isSlowAgentProvider) {
                descriptionView?.setText(R.string.ujet_call_waiting_description)
                descriptionView?.visibility = View.VISIBLE
            } else {
                descriptionView?.visibility = View.INVISIBLE
            }
        } else {
            titleView?.visibility = View.GONE
            descriptionView?.visibility = View.GONE
        }
        agentNameView?.visibility = View.INVISIBLE

        // The background and a transparent image are set before the default avatar, so whatever
        // image was loaded earlier does not remain behind it.
        ujetStyle().defaultAvatar?.let {
            avatarView?.background = null
            avatarView?.setImageResource(android.R.color.transparent)
            avatarView?.setImageDrawable(it)
        }
    }

    override fun showVirtualAgentEscalation() {
        agentNameView?.visibility = View.INVISIBLE
        titleView?.visibility = View.VISIBLE
        titleView?.setText(R.string.ujet_chat_notification_va_escalation)

        // The sample drawable is used only when the theme has no default avatar.
        ujetStyle().defaultAvatar?.let { avatarView?.setImageDrawable(it) }
            ?: avatarView?.setImageResource(R.drawable.ujet_agent_sample)
    }

    /**
     * The activity reference is kept before finishing so it can still serve as the context for
     * starting the survey screen; the service is unbound in between.
     */
    override fun showCsatAndExit() {
        val activity = activity ?: return
        if (!isAdded) return

        ActivityUtils.finishAndRemoveTask(activity)

        unbindCallService()
        UjetCsatActivity.start(activity)
    }

    /**
     * Same order as showCsatAndExit, but starts the survey activity.
     */
    override fun openSurvey() {
        val activity = activity ?: return
        if (!isAdded) return

        ActivityUtils.finishAndRemoveTask(activity)

        unbindCallService()
        UjetSurveyActivity.start(activity)
    }

    override fun showToast(message: String) {
        if (!isAdded) return
        val activity = activity ?: return
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Uses the same lazily built instance that dismissConnectivityDialog and its dismiss listener
     * work with.
     */
    override fun showConnectivityDialog() {
        if (isAdded && !isStateSaved) {
            connectivityDialog.show(parentFragmentManager, "AlertDialogFragment")
        }
    }

    /**
     * A null or empty recipient just finishes. If no app handles ACTION_SEND with type
     * message/rfc822, a toast is shown and the screen stays. Otherwise the subject wraps the menu
     * path in brackets, so "Billing/Refunds" becomes "[Billing/Refunds]" inside the subject
     * string, and the screen is finished.
     */
    override fun sendEmail(to: String?, menuPath: String) {
        val context = activity ?: return
        if (to.isNullOrEmpty()) {
            finish()
            return
        }

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "message/rfc822"

        if (context.packageManager.queryIntentActivities(intent, 0).size <= 0) {
            Toast.makeText(
                activity,
                R.string.ujet_error_no_email_client,
                Toast.LENGTH_LONG
            )
                .show()
            return
        }

        EmailUtils.sendEmail(
            context,
            to,
            context.getString(
                R.string.ujet_email_subject,
                String.format("[%s]", menuPath)
            )
        )

        finish()
    }

    /**
     * Unbinds before replacing this fragment; the phone number is logged as deflection data and
     * passed to the input screen with the "over_capacity" deflection type.
     */
    override fun startPhoneNumberInput(phoneNumber: String) {
        val createType = CallCreateType.InAppIvrCall
        unbindCallService()

        logDeflection("phone", phoneNumber)

        val args = Bundle()
        args.putString("call_create_type", createType.name)
        args.putString("ivr_phone_number", phoneNumber)
        args.putBoolean("skip_button_visibility", false)
        args.putString("phone_deflection_type", "over_capacity")

        val fragment: BaseFragment = PhoneNumberInputFragment()
        fragment.arguments = args

        FragmentNavigator.replaceFragment(this, fragment, "PhoneNumberInputFragment")
    }

    /**
     * Added over this fragment rather than replacing it, and the service stays bound.
     */
    override fun showEmailFallback() {
        logDeflection("email", null)

        val fragment: BaseFragment = EmailFragment()

        val args = Bundle()
        args.putString("customer_email", null)
        args.putString("email_deflection_type", "over_capacity")
        args.putBoolean("deflected_from_call", true)

        fragment.arguments = args

        FragmentNavigator.addFragment(this, fragment, "EmailFragment")
    }

    /**
     * Unbinds and replaces this fragment, like startPhoneNumberInput, but logs no data.
     */
    override fun showScheduledCallPicker() {
        unbindCallService()

        logDeflection("scheduled_call", null)

        val args = Bundle()
        args.putString("schedule_call_deflection_type", "over_capacity")

        val fragment: BaseFragment = ScheduleTimePickerFragment()
        fragment.arguments = args

        FragmentNavigator.replaceFragment(this, fragment, "ScheduleTimePickerFragment")
    }

    /**
     * Null or empty data calls trackDeflection; any other data calls trackDeflectionTo with it.
     * Both use the "over_capacity" name.
     */
    fun logDeflection(type: String, data: String?) {
        val context = activity ?: return
        if (!isAdded) return
        if (TextUtils.isEmpty(data)) {
            ServiceLocator.getChatManager(context).trackDeflection(DEFLECTION_NAME, type)
        } else {
            ServiceLocator.getChatManager(context).trackDeflectionTo(DEFLECTION_NAME, type, data)
        }
    }

    /**
     * The task is finished only while the fragment is added, but the service is unbound in every
     * case.
     */
    override fun finish() {
        if (isAdded) {
            val activity = activity ?: return
            ActivityUtils.finishAndRemoveTask(activity)
        }

        unbindCallService()
    }

    override fun finishActivity() {
        val activity = activity
        if (activity != null) {
            activity.finish()
        }
    }

    /**
     * Connection object used with both bindService and unbindService, so the same instance must be
     * kept for the fragment's lifetime.
     */
    val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, binder: IBinder) {
            // Set here too, so unbinding stays possible once a connection arrives.
            serviceBound = true
            // Any binder that is not a ServiceBinder leaves wrapper null; callService then ends up
            // null and none of the state restore runs.
            val wrapper =
                if (binder is ServiceBinder) binder.getService() as UjetCallService? else null
            // Restores the screen from the service in this order: make the presenter the service's
            // listener, attach the delegating call state, replay the ongoing call, replay a
            // pending smart action, pass the cobrowse state and show the connectivity dialog if
            // the network is down. If callListener is null the whole method returns before
            // callService is set.
            wrapper?.let { service ->
                val callListener = callListener ?: return

                // Set call listener
                service.callListener = callListener

                // Restore in-call state
                callListener.attachCallState(service.inCallState.let { it.DelegatingChatState(it) })

                // Update call state
                service.callManager?.ongoingCall?.let { call ->
                    service.onCallChanged(call)
                }

                // Notify smart action if any
                callListener.localRepository.ongoingSmartAction?.let { smartAction ->
                    callListener.onSmartActionReceived(smartAction)
                }

                // Notify cobrowse status
                callListener.setState(Cobrowse.sessionState)

                // Notify network disconnection
                if (service.isNetworkDisconnected()) {
                    // Shown through the presenter's view, which is this fragment, so the same
                    // guards as in showConnectivityDialog apply.
                    Logger.warning("Network disconnected")
                    callListener.view.showConnectivityDialog()
                }

                // Cancels the service's notification with this id now that the call screen is
                // attached.
                service.notificationHelper?.cancelNotification(100011)
                // The holder gets the service only after the state is restored, so holder calls
                // made from now on reach a service whose listener is already the presenter.
                serviceHolder.service = service
            }
            // Stored even when null, so a non-ServiceBinder connection disables the cobrowse
            // actions.
            callService = wrapper

            Logger.debug("%s is connected with UjetCallService", this@InCallFragment.javaClass.simpleName)
        }

        // Called when the connection to the service is lost while still bound. The fragment
        // unbinds and ends the session the same way onResume does when no service is running.
        override fun onServiceDisconnected(name: ComponentName) {
            Logger.debug("%s is disconnected with UjetCallService", this@InCallFragment.javaClass.simpleName)
            unbindCallService()

            presenter?.let {
                Logger.warning("No call service")
                it.cancelTimer()
                it.completeSession()
            }
        }
    }

    /**
     * The description is hidden because the agent name takes its place.
     */
    override fun showAgentName(agentName: String) {
        agentNameView?.text = agentName
        agentNameView?.visibility = View.VISIBLE
        descriptionView?.visibility = View.INVISIBLE
    }

    override fun setMuteSelected(onHold: Boolean) {
        muteButton?.isSelected = onHold
    }

    /**
     * Does nothing until the service is connected; the setting is changed on the service and then
     * applied.
     */
    override fun setRecordingEnabled(enabled: Boolean) {
        serviceHolder.service?.let {
            it.callSettings.recording = enabled
            it.applyRecording()
        }
    }

    /**
     * True when the topmost fragment in the parent manager is a dialog other than an
     * AlertDialogFragment. For example a deflection dialog on top gives true, the unlock prompt
     * gives false and an empty manager gives false.
     */
    override fun isSmartActionShowing(): Boolean {
        val fragments = parentFragmentManager.fragments
        return isAdded && fragments.isNotEmpty() && fragments[fragments.size - 1] is androidx.fragment.app.DialogFragment &&
            fragments[fragments.size - 1] !is AlertDialogFragment
    }

    override fun setSpeakerSelected(speakerOn: Boolean) {
        speakerButton?.isSelected = speakerOn
    }

    override fun showCancelButton() {
        cancelCallButton?.visibility = View.VISIBLE
    }

    /**
     * Chronometer counts from a base in the SystemClock.elapsedRealtime time base, so startedTime
     * must be in that base for the shown duration to be right.
     */
    override fun startCallTimer(startedTime: Long) {
        callTimer?.base = startedTime
        callTimer?.visibility = View.VISIBLE
        callTimer?.start()
    }

    override fun showCallControls() {
        muteContainer?.visibility = View.VISIBLE
        speakerContainer?.visibility = View.VISIBLE
        showAppContainer?.visibility = View.VISIBLE
    }

    /**
     * The sample drawable is shown while the image loads; nothing happens after the view is
     * destroyed.
     */
    override fun loadAvatar(avatarUrl: String) {
        val context = activity ?: return

        if (!isAdded) {
            return
        }

        val view = avatarView ?: return
        ImageRequestBuilder(context).loadFromPath(avatarUrl).placeholder(R.drawable.ujet_agent_sample).into(view)
    }

    override fun hideCallWaiting() {
        titleView?.visibility = View.GONE
    }

    override fun showVoicemailState() {
        titleView?.visibility = View.VISIBLE
        titleView?.setText(R.string.ujet_incall_voicemail)
        agentNameView?.visibility = View.INVISIBLE
    }

    /**
     * Ends this screen and the current service, then starts the service again for voicemail.
     * stopSelf is called before startForVoicemail, and the reason is tracked as the deflection
     * name with "voicemail" as its type when it is not empty.
     */
    override fun showVoicemailEnded(errorCode: Int, voicemailReason: String) {
        val activity = activity ?: return

        if (!isAdded) {
            return
        }

        ActivityUtils.finishAndRemoveTask(activity)

        val service = serviceHolder.service
        if (service != null) {
            Logger.debug("Call service is stopped")
            service.stopSelf()
        }

        unbindCallService()

        if (!TextUtils.isEmpty(voicemailReason)) {
            ServiceLocator.getChatManager(activity).trackDeflection(voicemailReason, "voicemail")
        }

        UjetCallService.startForVoicemail(activity, errorCode, voicemailReason, true)
    }

    override fun showCallInTransfer() {
        agentNameView?.setText(R.string.ujet_call_in_transfer)
    }

    override fun hideCallTimer() {
        callTimer?.visibility = View.INVISIBLE
    }

    override fun stopCallTimer() {
        callTimer?.stop()
    }

    /**
     * Skipped once the state is saved, since showing a dialog then would commit a transaction
     * after onSaveInstanceState. The request key TAG and code REQUEST_CALL_DEFLECTION route the
     * choice back to onFragmentResult.
     */
    override fun showCallDeflection(menuId: Int, callDeflection: CallDeflection) {
        if (isStateSaved) return

        val fragment = CallDeflectionDialogFragment()
        fragment.arguments = bundleOf(
            "args_menu_id" to menuId,
            "args_deflections" to callDeflection,
            "args_request_key" to TAG,
            "args_request_code" to REQUEST_CALL_DEFLECTION
        )
        fragment.show(parentFragmentManager, TAG_DEFLECTION)
    }

    /**
     * Found by the tag used in showCallDeflection; does nothing if that dialog is not there.
     */
    override fun dismissDeflectionDialog() {
        val fragment =
            parentFragmentManager.findFragmentByTag(TAG_DEFLECTION) as? CallDeflectionDialogFragment
        fragment?.dismiss()
    }

    /**
     * Asks the user to allow remote control. The tag check on the child manager keeps a second
     * request from stacking another dialog, and showNow adds the tag at once so a request arriving
     * right after still finds it.
     */
    override fun showRemoteAccessRequest() {
        val title = getString(R.string.ujet_cobrowse_remote_access_request_alert_title)
        val message = getString(R.string.ujet_cobrowse_remote_access_request_alert_message)

        val dialog =
            ConfirmationDialogFragment.newInstance(
                "", 1,
                title,
                message,
                getString(R.string.ujet_common_allow),
                getString(R.string.ujet_common_deny),
            )

        val fm = childFragmentManager

        if (fm.findFragmentByTag(TAG_COBROWSE_REMOTE_CONTROL_REQUEST) == null) {
            // A fresh key per dialog gives each dialog its own listener;
            // CobrowseRemoteControlResultListener clears that key on its first result.
            val key = UUID.randomUUID().toString()
            // Replaces the request key given to newInstance with the UUID in the same argument
            // bundle.
            dialog.arguments = dialog.arguments.apply { this?.putString("args_request_key",
                key) }

            fm.setFragmentResultListener(
                key,
                this,
                CobrowseRemoteControlResultListener(fm, key, this)
            )

            dialog.showNow(fm, TAG_COBROWSE_REMOTE_CONTROL_REQUEST)
        }
    }

    /**
     * Same flow as showRemoteAccessRequest, with its own tag and a
     * CobrowseActivationResultListener that answers the session activation request.
     */
    override fun showCobrowseActivationRequest() {
        val title = getString(R.string.ujet_cobrowse_session_request_alert_title)
        val message = getString(R.string.ujet_cobrowse_session_request_alert_message)

        val dialog =
            ConfirmationDialogFragment.newInstance(
                "", 1,
                title,
                message,
                getString(R.string.ujet_common_allow),
                getString(R.string.ujet_common_deny),
            )

        val fm = childFragmentManager

        if (fm.findFragmentByTag(TAG_COBROWSE_ACTIVATION_REQUEST) == null) {
            val key = UUID.randomUUID().toString()
            dialog.arguments = dialog.arguments.apply { this?.putString("args_request_key",
                key) }

            fm.setFragmentResultListener(
                key,
                this,
                CobrowseActivationResultListener(fm, key, this)
            )

            dialog.showNow(fm, TAG_COBROWSE_ACTIVATION_REQUEST)
        }
    }

    /**
     * Plain platform dialog that cannot be cancelled, so the user has to allow or deny; the
     * answers go to onCobrowseRequestAllowed and onCobrowseRequestDenied.
     */
    override fun showCobrowseSessionRequest() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.ujet_cobrowse_session_request_alert_title)
            .setMessage(R.string.ujet_cobrowse_session_request_alert_message)
            .setPositiveButton(R.string.ujet_common_allow) { dialog, which ->
                onCobrowseRequestAllowed(this, dialog, which)
            }
            .setNegativeButton(R.string.ujet_common_deny) { dialog, which ->
                onCobrowseRequestDenied(this, dialog, which)
            }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * Opened from the cobrowse button while the session is INACTIVE; only yes starts cobrowse.
     */
    fun showCobrowseStartDialog() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.ujet_cobrowse_session_initiate_alert_title)
            .setMessage(R.string.ujet_cobrowse_session_initiate_alert_message)
            .setPositiveButton(R.string.ujet_common_yes) { dialog, which ->
                onCobrowseInitiateConfirmed(this, dialog, which)
            }
            .setNegativeButton(R.string.ujet_common_no) { dialog, which ->
                ignoreDialogClick(dialog, which)
            }
            .create()
            .show()
    }

    /**
     * Opened from the cobrowse button while the session is ACTIVE; yes ends the session on the
     * bound service.
     */
    fun showCobrowseEndDialog() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.ujet_cobrowse_session_end_alert_title)
            .setMessage(R.string.ujet_cobrowse_session_end_alert_message)
            .setPositiveButton(R.string.ujet_common_yes) { dialog, which ->
                onCobrowseEndConfirmed(this, dialog, which)
            }
            .setNegativeButton(R.string.ujet_common_no) { dialog, which ->
                onDialogCancelled(dialog, which)
            }
            .create()
            .show()
    }

    /**
     * A null negative listener just closes the dialog, since AlertDialog buttons dismiss it by
     * default.
     */
    fun showEscalateDialog() {
        AlertDialog.Builder(activity)
            .setMessage(R.string.ujet_escalation_dialog)
            .setPositiveButton(R.string.ujet_common_yes) { dialog, which ->
                onEscalateConfirmed(this, dialog, which)
            }
            .setNegativeButton(R.string.ujet_common_no, null)
            .create()
            .show()
    }

    override fun isAfterHourMessagePending() = afterHourMessagePending

    /**
     * Reads "recording_message_status" from the internal preferences; false when the fragment is
     * detached or no value is stored.
     */
    fun isRecordingMessageEnabled(): Boolean {
        if (!isAdded) {
            return false
        }
        val activity = activity ?: return false
        val sharedPreferences =
            activity.getSharedPreferences("co.lorbemex.android.preferences.app.internal_data",
                Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean("recording_message_status", false)
    }

    /**
     * True when no "voice_mail_reason" string is stored, false when one is stored or when the
     * fragment is detached. updateCallWaitingState shows the wait time only when this is true.
     */
    fun isVoicemailPending(): Boolean {
        if (!isAdded) {
            return false
        }
        val activity = activity ?: return false
        val sharedPreferences =
            activity.getSharedPreferences("co.lorbemex.android.preferences.app.internal_data",
                Context.MODE_PRIVATE)
        return sharedPreferences.getString("voice_mail_reason", null) == null
    }

    /**
     * Falls back to "recording_permission_not_asked" when detached, when nothing is stored, or
     * when an empty string is stored.
     */
    override fun getRecordingPermissionStatus(): String {
        var result = "recording_permission_not_asked"

        val activity = activity
        if (activity != null && isAdded) {
            val sharedPreferences = activity.applicationContext
                .getSharedPreferences("co.lorbemex.android.preferences.app.internal_data",
                    Context.MODE_PRIVATE)
            val status = sharedPreferences.getString("recording_permission_status",
                "recording_permission_not_asked")
            if (!status.isNullOrEmpty()) {
                result = status
            }
        }

        return result
    }

    /**
     * Both conditions are needed: a keyguard that is shown but not secure, such as swipe to
     * unlock, gives false.
     */
    override fun isDeviceLocked(): Boolean {
        val keyguardManager =
            activity?.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        return keyguardManager != null && keyguardManager.isKeyguardLocked &&
            keyguardManager.isKeyguardSecure
    }

    override fun setCobrowseVisible(visible: Boolean) {
        cobrowseButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setEscalateVisible(visible: Boolean) {
        escalateButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setEscalateEnabled(enabled: Boolean) {
        escalateButton?.isEnabled = enabled
    }

    override fun disableCobrowseButton() {
        cobrowseButton?.isEnabled = false
    }

    /**
     * Enables the button in both cases. With an agent on the session it shows the end label with
     * white text and icon on the danger color; otherwise it goes back to the theme style and the
     * initiate label.
     */
    override fun updateCobrowseButtonState(isAgentActiveOnSession: Boolean) {
        cobrowseButton?.apply {
            isEnabled = true
            if (isAgentActiveOnSession) {
                setIconResource(R.drawable.ujet_ic_cobrowse_active_call)

                ujetStyle().apply {
                    setTypeface(getTypeface())

                    // A ColorStateList picks the first matching state set: the negative attribute
                    // means disabled, then pressed, and the empty set is the default. All three
                    // entries are white, so the text is white in every state.
                    setTextColor(ColorStateList(
                        arrayOf(
                            intArrayOf(-android.R.attr.state_enabled),
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf()
                        ), intArrayOf(
                            UiUtils.getColorCompat(context, R.color.ujet_white),
                            UiUtils.getColorCompat(context, R.color.ujet_white),
                            UiUtils.getColorCompat(context, R.color.ujet_white)
                        )
                    ))

                    setBackgroundColor(UiUtils.getColorCompat(context, R.color.ujet_danger))

                    // The stroke uses the danger color when disabled and by default, and the same
                    // color with its alpha component set to 0x4C when pressed.
                    setStrokeColor(ColorStateList(
                        arrayOf(
                            intArrayOf(-android.R.attr.state_enabled),
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf()
                        ), intArrayOf(
                            UiUtils.getColorCompat(context, R.color.ujet_danger),
                            ColorUtils.setAlphaComponent(
                                UiUtils.getColorCompat(context, R.color.ujet_danger),
                            0x4C),
                            UiUtils.getColorCompat(context, R.color.ujet_danger),
                        )
                    ))

                    setRippleColor(ColorStateList.valueOf(
                        UiUtils.getColorCompat(context, R.color.ujet_white)))

                    setIconTint(ColorStateList.valueOf(
                        UiUtils.getColorCompat(context, R.color.ujet_white)))
                }

                setText(R.string.ujet_cobrowse_session_end_button_title)
            } else {
                setIconResource(R.drawable.ujet_ic_cobrowse_chat)

                ThemeStyler.applyMaterialButtonStyle(ujetStyle(), this)

                setText(R.string.ujet_cobrowse_session_initiate_button_title)
            }
        }
    }

    /**
     * Restores the flags once more before the base class restores the view state.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        screenUnlockPending = savedInstanceState?.getBoolean(KEY_SCREEN_UNLOCK_CONFIRM) ?: false

        afterHourMessagePending = savedInstanceState?.
            getBoolean(KEY_AFTER_HOUR_MESSAGE_PENDING) ?: false

        super.onViewStateRestored(savedInstanceState)
    }

    /**
     * These keys are read in onCreate, onCreateView and onViewStateRestored.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_SCREEN_UNLOCK_CONFIRM, screenUnlockPending)
        outState.putBoolean(KEY_AFTER_HOUR_MESSAGE_PENDING, afterHourMessagePending)
    }

    /**
     * Shows at most one unlock prompt at a time and marks it pending. Types without a string of
     * their own show only the unlock message. Below API 26 the request text and the unlock message
     * are joined, as "<request>. <unlock>"; from API 26 the request text alone is shown, because
     * the keyguard dismissal is then asked of the system in onFragmentResult.
     */
    override fun showSmartAction(smartActionType: SmartActionType) {
        if (isAdded && !screenUnlockPending) {
            screenUnlockPending = true

            // Other smart action types only ask to unlock the phone
            val stringRes =
                when (smartActionType.ordinal) {
                    // The when takes the first branch that matches, so VERIFY is checked before
                    // the fixed ordinals.
                    SmartActionType.VERIFY.ordinal -> R.string.ujet_push_verify
                    0 -> R.string.ujet_push_photo_request
                    3 -> R.string.ujet_push_screenshot_request
                    4 -> R.string.ujet_push_text_request
                    5 -> R.string.ujet_push_video_request
                    else -> null
                }

            val message = if (stringRes == null) {
                getString(R.string.ujet_common_unlock_phone)
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                String.format("%s. %s",
                    getString(stringRes),
                    getString(R.string.ujet_common_unlock_phone))
            } else {
                getString(stringRes)
            }

            // The answer comes back under TAG with REQUEST_CODE_SCREEN_UNLOCK and is handled in
            // onFragmentResult.
            val alert = AlertDialogFragment.factory.newInstance(
                TAG,
                REQUEST_CODE_SCREEN_UNLOCK,
                message,
                false,
            )

            alert.show(parentFragmentManager, "AlertDialogFragment")
        }
    }

    /**
     * VERIFY starts the presenter's biometric verification; every other type opens its dialog
     * through FragmentNavigator.
     */
    override fun handleSmartAction(smartActionType: SmartActionType) {
        when (smartActionType) {
            SmartActionType.VERIFY -> presenter?.biometricsVerification?.startVerification()

            else -> FragmentNavigator.showDialog(this, smartActionType)
        }
    }

    override fun showConnectFailed() {
        val message = getString(R.string.ujet_error_call_connect_fail_android)
        showToast(message)
    }

    companion object {

        /**
         * Creates a fragment showing the current call state and audio controls.
         *
         * @param errorReason The reason for finishing call activity as an error
         * @param errorMessage The error message to be shown to Ujet user
         * @param isMaxRetryCallError Is error occurred due to max retry
         */
        fun newInstance(errorReason: String?, errorMessage: String?,
                        isMaxRetryCallError: Boolean): InCallFragment {
            // The argument keys here are the ones onCreate reads back.
            val fragment = InCallFragment()

            val arguments = Bundle()
            arguments.putString("error_reason", errorReason)
            arguments.putString("error_message", errorMessage)
            arguments.putBoolean("error_type", isMaxRetryCallError)

            fragment.arguments = arguments

            return fragment
        }

        /**
         * Needs both a bound service and an ongoing call; when either is missing nothing starts,
         * and a missing call is logged.
         */
        @JvmStatic private fun onCobrowseInitiateConfirmed(fragment: InCallFragment, dialog: DialogInterface, which: Int) {
            fragment.callService.let {
                if (it == null) {
                    return
                }

                var call = it.callManager?.ongoingCall
                if (call == null) {
                    Logger.warning("Can't start user initiated cobrowse: current call is not set")
                    return
                }

                it.startCobrowse(call, "end_user")
            }
        }

        /**
         * Reports the allow answer to the presenter first, then starts cobrowse with "agent" as
         * the initiator when a service and an ongoing call exist.
         */
        @JvmStatic private fun onCobrowseRequestAllowed(fragment: InCallFragment, dialog: DialogInterface, which: Int) {
            fragment.presenter?.let {
                it.finishCobrowse(true)
            }

            fragment.callService.let {
                if (it == null) {
                    return
                }

                var call = it.callManager?.ongoingCall
                if (call == null) {
                    Logger.warning("Can't start user initiated cobrowse: current call is not set")
                    return
                }

                it.startCobrowse(call, "agent")
            }
        }

        /**
         * Does nothing when the service is not bound.
         */
        @JvmStatic private fun onCobrowseEndConfirmed(fragment: InCallFragment, dialog: DialogInterface, which: Int) {
            fragment.callService?.endCobrowseSession()
        }

        /**
         * Only reports the deny answer to the presenter; no session is started.
         */
        @JvmStatic private fun onCobrowseRequestDenied(fragment: InCallFragment, dialog: DialogInterface, which: Int) {
            fragment.presenter?.let {
                it.finishCobrowse(false)
            }
        }

        /**
         * Escalates through the presenter's holder, so it reaches the service only while one is
         * bound.
         */
        @JvmStatic private fun onEscalateConfirmed(fragment: InCallFragment, dialog: DialogInterface, which: Int) {
            fragment.presenter?.let {
                it.callServiceHolder.escalate()
            }
        }

        /**
         * Empty on purpose of the code path: the dialog closes by itself after the click.
         */
        @JvmStatic private fun ignoreDialogClick(dialog: DialogInterface, which: Int) {}

        @JvmStatic private fun onDialogCancelled(dialog: DialogInterface?, id: Int) {}

        /**
         * Handles results sent under TAG and dispatches on request_code: deflection choice, unlock
         * prompt, or after-hour alert. Results for any other key or code are ignored.
         */
        @JvmStatic private fun onFragmentResult(fragment: InCallFragment, requestKey: String, result: Bundle) {
            if (TAG == requestKey) {
                val requestCode = result.getInt("request_code")
                val resultCode = result.getInt("result_code")

                if (requestCode == REQUEST_CALL_DEFLECTION) {
                    val menuId = result.getInt("deflection_menu", 0)
                    val deflectionName = result.getString("deflection_type")
                    // A null name fails at the non-null assertion and an unknown name fails in
                    // valueOf; either way deflection is null and the result is dropped.
                    val deflection = runCatching {
                        ContactType.valueOf(deflectionName!!)
                    }.getOrNull()
                    val data = result.getString("deflection_data")

                    deflection?.let { depType ->
                        when (depType) {
                            // NONE closes the deflection: the call state is hidden and the current
                            // call from the repository, if any, is shown again. Every other
                            // contact type starts the long-wait deflection with the chosen menu
                            // and data.
                            ContactType.NONE -> {
                                fragment.presenter?.let {
                                    it.callState?.setVisible(false)

                                    val call = it.localRepository.call

                                    if (call != null) {
                                        it.showView(call)
                                    }
                                }
                            }

                            else ->
                                fragment.presenter?.startLongWaitDeflection(menuId, depType, data)
                        }
                    }
                } else if (requestCode == REQUEST_CODE_SCREEN_UNLOCK) {
                    // Cleared whatever the result, since the prompt is gone once it answers.
                    fragment.screenUnlockPending = false
                    if (resultCode == Activity.RESULT_OK) {
                        // If the device is not locked, the pending smart action is shown right
                        // away.
                        if (fragment.isDeviceLocked()) {
                            // From API 26 the system is asked to dismiss the keyguard.
                            // KeyguardDismissListener tells the presenter the outcome.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                val context = fragment.activity
                                if (context != null) {
                                    val keyguardManager =
                                        context.getSystemService(
                                            Context.KEYGUARD_SERVICE) as? KeyguardManager
                                    keyguardManager?.let {
                                        // The keyguard is checked again, since it may have been
                                        // dismissed since isDeviceLocked ran.
                                        if (!it.isKeyguardLocked) {
                                            fragment.presenter?.showPendingSmartAction()
                                        } else {
                                            it.requestDismissKeyguard(
                                                context,
                                                KeyguardDismissListener(fragment))
                                        }
                                    }
                                }
                            } else {
                                // Polls every 500 ms, starting after 1 s, and stops itself once
                                // the device is unlocked. The null check prevents a second timer.
                                if (fragment.retryTimer == null && fragment.isDeviceLocked()) {
                                    // The task receives this fragment, which it needs to reach
                                    // retryTimer and the presenter.
                                    fragment.retryTimer = Timer()
                                    fragment.retryTimer?.schedule(InCallTimerTask(fragment),
                                    1000,
                                    500)
                                }
                            }
                        } else {
                            fragment.presenter?.showPendingSmartAction()
                        }
                    } else {
                        // Any answer other than RESULT_OK cancels cobrowse through the presenter.
                        fragment.presenter?.cancelCobrowse()
                    }
                } else if (requestCode == REQUEST_CODE_AFTER_HOUR_MESSAGE &&
                    resultCode == Activity.RESULT_OK) {
                    // Closes the screen and then reopens the main activity unless the presenter is
                    // both terminated and still has an active session; for example terminated with
                    // no active session reopens it.
                    fragment.afterHourMessagePending = false
                    val presenter = fragment.presenter
                    if (presenter != null && presenter.view.isFragmentAdded()) {
                        presenter.view.finish()
                        if (!presenter.isTerminated || !presenter.isSessionActive) {
                            presenter.view.openUjetActivity()
                        }
                    }
                }
            }
        }

        /**
         * Request key shared by every dialog whose result reaches onFragmentResult, and the parent
         * manager's listener key.
         */
        private const val TAG = "InCallFragment"
        private const val TAG_DEFLECTION = "CallDeflectionDialogFragment"
        /**
         * Child-manager tags that stop a second cobrowse request dialog from being shown while one
         * is open.
         */
        private const val TAG_COBROWSE_ACTIVATION_REQUEST = "TAG_COBROWSE_ACTIVATION_REQUEST"
        private const val TAG_COBROWSE_REMOTE_CONTROL_REQUEST =
            "TAG_COBROWSE_REMOTE_CONTROL_REQUEST"
        private const val KEY_SCREEN_UNLOCK_CONFIRM = "screen_unlock_confirm"
        private const val KEY_AFTER_HOUR_MESSAGE_PENDING = "after_hour_message_pending"
        private const val DEFLECTION_NAME = "over_capacity"
        /**
         * Request codes sent back in each result's "request_code"; they must stay distinct for
         * onFragmentResult to tell the dialogs apart.
         */
        private const val REQUEST_CODE_SCREEN_UNLOCK = 2
        private const val REQUEST_CALL_DEFLECTION = 1
        private const val REQUEST_CODE_AFTER_HOUR_MESSAGE = 3
    }
}
