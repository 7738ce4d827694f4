/*
 * Shows a non-cancelable dialog offering four contact channels and a stay-on-hold button, with the
 * choices driven by a CallDeflectionPresenter built from the fragment arguments. onCreateDialog
 * builds every channel row hidden and records it in channelViews under its view id. After onResume
 * asks the presenter to add channel options, openSubChannel reveals a row and attaches its click
 * handler. A channel click dismisses the dialog and posts a result bundle to the parent fragment
 * manager under the request key from the arguments. Stay on hold and cancel both tell the
 * presenter to keep waiting.
 */
package co.lorbemex.android.app.call.deflection

import android.app.Activity
import android.app.Dialog
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.CallDeflectionPresenter
import co.lorbemex.android.ChatNavigator
import co.lorbemex.android.UiUtils
import co.lorbemex.android.ContactType
import co.lorbemex.android.Logger
import co.lorbemex.android.R
import co.lorbemex.android.ThemeStyler
import co.lorbemex.android.data.model.CallDeflection

/**
 * A dialog which allows user to choose between scheduled call, call now,
 * email or voicemail, or wait for a live agent when they have waited too long.
 */
internal class CallDeflectionDialogFragment
@Keep
constructor() : BaseDialogFragment(), ChatNavigator {

    // Null until onCreate finds both an activity and arguments; every use goes through a safe
    // call, so clicks and onResume do nothing without it.
    private var presenter: CallDeflectionPresenter? = null
    // For quick access of views to add click handles, etc.
    private val channelViews = SparseArray<ChannelViews>()

    /**
     * Creates the state list drawable used as channel button background,
     * made of a normal and a pressed round rect drawable.
     */
    private val pressedStateDrawable: StateListDrawable
        get() {
            // Rebuilt on each read, so each channel button and the stay-on-hold button get
            // separate drawable instances.
            val borderColor = ujetTheme.surfaceColor
            val pressColor = ujetTheme.primaryColor
            val borderWidth = resources.getDimensionPixelSize(
                R.dimen.ujet_channel_button_stroke
            )
            // Converts the theme radius from dp to pixels and drops the fraction: 8 dp at density
            // 2.625 gives 21.0, while 5 dp gives 13.125 and becomes 13.0.
            val radiusPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, ujetTheme.buttonRadius,
                activity!!.resources.displayMetrics
            ).toInt().toFloat()
            // Going by the property's description, the first drawable is the normal state and the
            // second the pressed state, which uses the primary colour in both colour slots.
            return UiUtils.createSelector(
                UiUtils.createRoundRectDrawable(
                    borderColor,
                    pressColor,
                    borderWidth,
                    radiusPx
                ),
                UiUtils.createRoundRectDrawable(pressColor, pressColor, borderWidth, radiusPx)
            )
        }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = baseDialog
            .apply { layoutRes = R.layout.ujet_dialog_call_deflection }
            .setTitle(R.string.ujet_call_delay_deflection_title)
            .apply { gravity = Gravity.CENTER }
            .setCancelable(false)
            .apply { canceledOnTouchOutside = false }

        val dialog = builder.create()
        val description = dialog.findViewById<TextView>(R.id.description)
        ThemeStyler.applyTypeface(ujetTheme, description)
        description.setTextColor(ujetTheme.textSecondaryColor)

        // All four rows are set up the same way and start hidden; which ones appear depends on
        // later openSubChannel calls.
        setupChannel(dialog, R.id.channel_email, R.drawable.ujet_ic_email)
        setupChannel(dialog, R.id.channel_scheduled_call, R.drawable.ujet_ic_scheduled)
        setupChannel(dialog, R.id.channel_phone, R.drawable.ujet_ic_call_now)
        setupChannel(dialog, R.id.channel_voicemail, R.drawable.ujet_ic_voicemail)

        setupStayOnHold(dialog)

        return dialog
    }

    // Prepares one hidden channel row and registers its views under rootViewId. With no activity
    // or when not added, the method returns before touching the row. With no context, it returns
    // after hiding the row. In both cases the row is never registered, so openSubChannel can never
    // show it.
    private fun setupChannel(dialog: Dialog, @IdRes rootViewId: Int, @DrawableRes iconRes: Int) {
        val activity = activity ?: return
        if (!isAdded) return

        val channelView = dialog.findViewById<RelativeLayout>(rootViewId)
        channelView.visibility = View.GONE
        channelView.background = pressedStateDrawable

        val context = context ?: return
        val drawable = ContextCompat.getDrawable(context, iconRes)
        val icon = channelView.findViewById<ImageView>(R.id.channel_icon)

        // Tint with state list
        val icDrawable = if (drawable != null) {
            val drawableActivity = this.activity
            // If the fragment has detached meanwhile, the icon is cleared instead of tinted; a
            // missing drawable is likewise passed through as null.
            if (drawableActivity != null && isAdded) {
                val constantState = drawable.constantState
                // Two copies come from the constant state, so tinting the pressed copy leaves the
                // normal one untouched.
                val normal = constantState?.newDrawable()
                val selected = drawable.constantState?.newDrawable()
                selected?.colorFilter =
                    PorterDuffColorFilter(
                        UiUtils.getColorCompat(
                            drawableActivity,
                            R.color.ujet_white
                        ), PorterDuff.Mode.SRC_ATOP
                    )
                // States are matched in the order added, so pressed and focused must come before
                // enabled; a pressed button is also enabled and would otherwise always show the
                // plain icon.
                StateListDrawable().apply {
                    addState(intArrayOf(android.R.attr.state_pressed), selected)
                    addState(intArrayOf(android.R.attr.state_focused), selected)
                    addState(intArrayOf(android.R.attr.state_enabled), normal)
                }
            } else {
                null
            }
        } else {
            drawable
        }
        icon.setImageDrawable(icDrawable)

        // Name and description follow the row's pressed look through colour state lists that pair
        // a theme colour with the same white used to tint the icon.
        val views = ChannelViews()
        views.layout = channelView
        views.name = channelView.findViewById(R.id.channel_name)
        views.name?.setTextColor(
            UiUtils.createColorStateList(
                ujetTheme.primaryColor,
                UiUtils.getColorCompat(activity.applicationContext, R.color.ujet_white)
            )
        )
        views.description = channelView.findViewById(R.id.channel_description)
        views.description?.setTextColor(
            UiUtils.createColorStateList(
                ujetTheme.textTertiaryColor,
                UiUtils.getColorCompat(activity.applicationContext, R.color.ujet_white)
            )
        )
        // Keyed by the layout id, so openSubChannel must be given one of the four channel ids as
        // its menuItemId to find the row.
        channelViews.put(rootViewId, views)
    }

    // Wires the stay-on-hold button, which is never hidden here and asks the presenter to keep
    // waiting; it is skipped entirely when the fragment has no activity or is not added.
    private fun setupStayOnHold(dialog: Dialog) {
        val activity = activity ?: return
        if (!isAdded) return

        val stayOnHoldView = dialog.findViewById<FrameLayout>(R.id.stay_on_hold)
        stayOnHoldView.background = pressedStateDrawable
        stayOnHoldView.setOnClickListener {
            presenter?.keepWaiting()
        }
        val stayOnHold = stayOnHoldView.findViewById<TextView>(R.id.channel_name)
        stayOnHold.setTextColor(
            UiUtils.createColorStateList(
                ujetTheme.primaryColor,
                UiUtils.getColorCompat(activity.applicationContext, R.color.ujet_white)
            )
        )
    }

    // Cancelling has the same effect as pressing stay on hold.
    override fun onCancel() {
        presenter?.keepWaiting()
    }

    // Reads the call id and optional deflection data from the arguments; a missing id becomes
    // Int.MIN_VALUE. With no activity the method returns before the presenter exists; with no
    // arguments it warns and dismisses.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appContext = activity?.applicationContext ?: return
        var hasArgs = false
        var callId = Int.MIN_VALUE
        var deflectionsArg: CallDeflection? = null
        if (arguments != null) {
            hasArgs = true
            callId = arguments!!.getInt(ARGS_MENU_ID, Int.MIN_VALUE)
            deflectionsArg = arguments!!.getParcelable(ARGS_DEFLECTIONS)
        }

        if (!hasArgs) {
            Logger.warning("CallDeflectionDialogFragment must have an argument")
            dismiss()
            return
        }

        presenter = CallDeflectionPresenter(appContext, callId, deflectionsArg, this)
    }

    // Drops the row references together with the view; onCreateDialog fills them again if the
    // dialog is rebuilt.
    override fun onDestroyView() {
        super.onDestroyView()
        channelViews.clear()
    }

    // Runs on every resume, after onCreateDialog has registered the rows that openSubChannel looks
    // up.
    override fun onResume() {
        super.onResume()
        presenter?.addChannelOptions()
    }

    override fun isFragmentAdded(): Boolean {
        return isAdded
    }

    override fun onBack() {
        dismiss()
    }

    // Sends the chosen channel to whoever listens on the request key. The bundle holds the menu
    // id, the ContactType name as a string, the optional data, the request code (Int.MIN_VALUE
    // when absent) and always RESULT_OK. Without a request key nothing is sent.
    override fun openChannel(
        menuItemId: Int,
        deflectionType: ContactType,
        deflectionData: String?
    ) {
        val requestKey = arguments?.getString(ARGS_REQUEST_KEY, null)
        val requestCode = arguments?.getInt(ARGS_REQUEST_CODE, RESULT_CODE_UNSPECIFIED)
            ?: RESULT_CODE_UNSPECIFIED
        val bundle = bundleOf(
            ARGS_DEFLECTION_MENU_ID to menuItemId,
            ARGS_DEFLECTION_TYPE to deflectionType.name,
            ARGS_DEFLECTION_DATA to deflectionData,
            ARGS_RESULT_REQUEST_CODE to requestCode,
            ARGS_RESULT_CODE to Activity.RESULT_OK
        )
        if (requestKey != null) {
            parentFragmentManager.setFragmentResult(requestKey, bundle)
        }
    }

    // Shows the row registered under menuItemId and makes its clicks open deflectionType; an
    // unknown id does nothing. An empty or null name or description hides that line rather than
    // showing blank text.
    override fun openSubChannel(
        menuItemId: Int,
        name: String?,
        description: String?,
        deflectionType: ContactType
    ) {
        val views = channelViews[menuItemId]
        views?.layout?.setOnClickListener(onDeflectionClicked(deflectionType))
        views?.layout?.visibility = View.VISIBLE
        if (name.isNullOrEmpty()) {
            views?.name?.visibility = View.GONE
        } else {
            views?.name?.text = name
            views?.name?.visibility = View.VISIBLE
        }
        if (description.isNullOrEmpty()) {
            views?.description?.visibility = View.GONE
        } else {
            views?.description?.text = description
            views?.description?.visibility = View.VISIBLE
        }
    }

    // On click, picks the data that goes with the type: the presenter's phone number for PHONE, a
    // fixed marker string for VOICEMAIL, and null for every other type. Only while the fragment is
    // added, it dismisses through onBack and then reports the presenter's callId, not the row's
    // id, through openChannel.
    private fun onDeflectionClicked(deflectionType: ContactType): View.OnClickListener {
        return View.OnClickListener {
            presenter?.let { presenter ->
                var data: String? = null
                if (deflectionType == ContactType.PHONE) {
                    data = presenter.callDeflection?.phoneNumber
                } else if (deflectionType == ContactType.VOICEMAIL) {
                    data = "over_capacity_deflection"
                }
                if (presenter.view.isFragmentAdded()) {
                    presenter.view.onBack()
                    presenter.view.openChannel(presenter.callId, deflectionType, data)
                }
            }
        }
    }

    private class ChannelViews {
        internal var layout: RelativeLayout? = null
        internal var name: TextView? = null
        internal var description: TextView? = null
    }

    // Keys whose values start with args_ name the fragment arguments read here; the others name
    // entries of the result bundle.
    companion object {
        private const val ARGS_MENU_ID = "args_menu_id"
        private const val ARGS_DEFLECTIONS = "args_deflections"
        private const val ARGS_REQUEST_KEY = "args_request_key"
        private const val ARGS_REQUEST_CODE = "args_request_code"
        private const val ARGS_DEFLECTION_MENU_ID = "deflection_menu"
        private const val ARGS_DEFLECTION_TYPE = "deflection_type"
        private const val ARGS_DEFLECTION_DATA = "deflection_data"
        private const val ARGS_RESULT_REQUEST_CODE = "request_code"
        private const val ARGS_RESULT_CODE = "result_code"
        private const val RESULT_CODE_UNSPECIFIED = Int.MIN_VALUE
    }
}
