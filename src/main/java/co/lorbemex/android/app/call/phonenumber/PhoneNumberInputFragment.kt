/*
 * Builds one of two screens from its arguments. Without scheduled_time no presenter exists, and
 * the screen shows ivr_phone_number and hands it to the dialler. With it, onCreate builds
 * CallCreatePresenter, the view adds a calling-code button and a number field, and the presenter
 * and CountryPickerPresenter drive the view through the ChannelView and EntryListView methods
 * below, several of which carry values under other names. onResume starts the presenter each time,
 * and a booked call saves the number and finishes the activity.
 */
package co.lorbemex.android.app.call.phonenumber

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import co.lorbemex.android.Action
import co.lorbemex.android.BaseFragment
import co.lorbemex.android.CallCreatePresenter
import co.lorbemex.android.CallCreateType
import co.lorbemex.android.ChannelView
import co.lorbemex.android.CountryAdapter
import co.lorbemex.android.CountryPickerPresenter
import co.lorbemex.android.EntryListView
import co.lorbemex.android.DateUtils
import co.lorbemex.android.GetSelectedMenuId
import co.lorbemex.android.InAppIvrCallUseCase
import co.lorbemex.android.MenuController
import co.lorbemex.android.PhoneNumber2
import co.lorbemex.android.PhoneNumberUseCase
import co.lorbemex.android.R
import co.lorbemex.android.SavePhoneNumberUseCase
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.ThemeStyler
import co.lorbemex.android.libs.FancyButtons.FancyButton
import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * The phone call the end user makes: the IVR or redirection number, dialled with the phone's
 * dialler; skip (when shown) leaves support. With a scheduled time it takes the end user's own
 * number instead, and CallCreatePresenter books the call-back for it.
 */
class PhoneNumberInputFragment : BaseFragment(), ChannelView, EntryListView {
    /**
     * Non-null only when the scheduled_time argument is set; every branch below keys off this.
     */
    private var presenter: CallCreatePresenter? = null
    private var numberInput: EditText? = null
    private var callButton: FancyButton? = null
    /**
     * Digits only, with the "+" stripped by showText; this is what createCall and savePhoneNumber
     * receive.
     */
    private var callingCode = ""
    /** Shows the calling code; a tap opens the SDK's country list. */
    private var codeButton: FancyButton? = null
    private var countryList: AlertDialog? = null
    private var countryPicker: CountryPickerPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The early return leaves presenter null, which turns the screen into the dial-only form.
        val scheduledTime = arguments?.getString(ARGS_SCHEDULED_TIME) ?: return
        val activity = requireActivity()
        val statusStore = ServiceLocator.getStatusStore(activity)
        // When scheduled_time is set, call_create_type must name a CallCreateType constant: a
        // missing value fails at !! and an unknown one makes valueOf throw.
        presenter = CallCreatePresenter(activity, services, ServiceLocator.getLocalRepository(activity), navigator,
            CallCreateType.valueOf(requireArguments().getString(ARGS_CALL_CREATE_TYPE)!!), services.sessionId, tag,
            DateUtils.parseDate(scheduledTime), this, ServiceLocator.getUseCaseHandler(),
            SavePhoneNumberUseCase(statusStore), PhoneNumberUseCase(statusStore), ServiceLocator.getChatProvider(activity),
            GetSelectedMenuId(activity), MenuController(ServiceLocator.getMenuManager(activity), ServiceLocator.getAppExecutors()),
            ServiceLocator.getContactDataSource(activity), ServiceLocator.getFeedbackUseCase(activity),
            InAppIvrCallUseCase(ServiceLocator.getLifecycleObserver(activity)))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Empty when the argument is absent, which disables the call button in the dial-only form.
        val phoneNumber = arguments?.getString(ARGS_IVR_PHONE_NUMBER).orEmpty()
        val root = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(store.backgroundColor)
        }
        // A local copy lets the click listener below use the presenter without re-reading the
        // field.
        val presenter = presenter
        if (presenter != null) {
            // This fragment is the picker's view, so its results come back through showMenus,
            // showHeader and the other overrides here.
            val picker = CountryPickerPresenter(ServiceLocator.getLocalRepository(inflater.context), this)
            codeButton = FancyButton(inflater.context).apply {
                ThemeStyler.applyInvertedButtonStyle(store, this)
                setOnClickListener { picker.onAttached() }
            }.also { root.addView(it) }
            numberInput = EditText(inflater.context).apply {
                inputType = InputType.TYPE_CLASS_PHONE
                setTextColor(store.textPrimaryColor)
            }.also { root.addView(it) }
            countryPicker = picker
        } else {
            root.addView(TextView(inflater.context).apply {
                text = phoneNumber
                setTextColor(store.textPrimaryColor)
            })
        }
        callButton = FancyButton(inflater.context).apply {
            setText(R.string.ujet_common_call)
            ThemeStyler.applyPrimaryButtonStyle(store, this)
            // In the scheduled form the button starts enabled; afterwards setEnabled from the
            // presenter controls it.
            isEnabled = presenter != null || phoneNumber.isNotEmpty()
            setOnClickListener {
                // Scheduled form books through the presenter; otherwise ACTION_DIAL only fills the
                // dialler and the end user still places the call.
                if (presenter != null) presenter.createCall(callingCode, numberInput?.text.toString(), services.sessionId)
                else startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
            }
        }.also { root.addView(it) }
        // The cancel button appears only when the argument is true; absent counts as false.
        if (arguments?.getBoolean(ARGS_SKIP_BUTTON_VISIBILITY, false) == true) {
            root.addView(FancyButton(inflater.context).apply {
                setText(R.string.ujet_common_cancel)
                setOnClickListener { activity?.finish() }
            })
        }
        // Until the presenter shows the saved number's calling code, the device's country (the list's first) gives it.
        countryPicker?.let { picker -> picker.displayedCountries?.firstOrNull()?.let { picker.onCountrySelected(it) } }
        return root
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, not just the first, so the presenter reloads its state whenever the
        // screen returns.
        presenter?.start()
    }

    override fun isActive() = isAdded

    /** The call-back is booked, for the number that the presenter keeps for the next one. */
    override fun showCall(callId: Int, tag: String?) {
        // Saved only after the call is booked, so the number is prefilled next time through
        // showUrl.
        presenter?.savePhoneNumber(callingCode, numberInput?.text.toString())
        finish()
    }

    override fun showDialog(title: String?, text: String?, positiveText: String?, callback: Action?) {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
    }

    override fun goBack() {
        parentFragmentManager.popBackStack()
    }

    /** The calling code, as "+1". */
    override fun showText(callingCode: String?) {
        // For "+1" the field holds "1" while the button shows "+1"; null becomes an empty code.
        this.callingCode = callingCode.orEmpty().removePrefix("+")
        codeButton?.text = callingCode
    }

    /** The SDK's country list; the picked country's calling code replaces the shown one. */
    override fun showMenus(phoneNumbers: List<PhoneNumber2>) {
        // In the dial-only form no picker exists, so the list is never shown.
        val picker = countryPicker ?: return
        val adapter = CountryAdapter(requireContext(), store, phoneNumbers)
        // The dialog is kept so showEmptyState can dismiss it after a pick.
        countryList = AlertDialog.Builder(requireContext())
            .setAdapter(adapter) { _, which -> adapter.getItem(which)?.let { picker.onCountrySelected(it) } }
            .show()
    }

    /** The picked country. */
    override fun showHeader(channelLogoUrl: String?) {
        // The value is a region code: "US" gives 1 and so "+1"; libphonenumber returns 0 for an
        // unknown region, giving "+0".
        showText("+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(channelLogoUrl))
    }

    override fun showEmptyState() {
        countryList?.dismiss()
    }

    /** The example number of the region. */
    override fun showMessage(exampleNumber: String?) {
        numberInput?.hint = exampleNumber
    }

    /** The end user's saved number. */
    override fun showUrl(phoneNumber: String?) {
        numberInput?.setText(phoneNumber)
    }

    override fun setEnabled(enabled: Boolean) {
        callButton?.isEnabled = enabled
    }

    override fun finish() {
        activity?.finish()
    }

    /**
     * These view callbacks have nothing to show on this screen and are left empty.
     */
    override fun showEmpty() {}
    override fun showLoading() {}
    override fun setLoading(loading: Boolean) {}
    override fun showTitle(recordingPermission: String?) {}
    override fun hideKeyboard() {}
    override fun dismiss() {}
    override fun showStatus(serverInChat: Int, chatAgentWaiting: String?) {}

    /**
     * Argument keys; the caller must use the same strings when building the fragment's arguments.
     */
    companion object {
        private const val ARGS_IVR_PHONE_NUMBER = "ivr_phone_number"
        private const val ARGS_CALL_CREATE_TYPE = "call_create_type"
        private const val ARGS_SCHEDULED_TIME = "scheduled_time"
        private const val ARGS_SKIP_BUTTON_VISIBILITY = "skip_button_visibility"
    }
}
