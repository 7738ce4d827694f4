/*
 * Drives the screen that collects a phone number for a call. At construction a call handler is
 * chosen from CallCreateType. start() then runs three loads through useCaseHandler: the end user,
 * the saved phone number and the selected menu. The first two set flags, and
 * refreshPhoneNumberIfReady runs updatePhoneNumber only after both have succeeded.
 * updatePhoneNumber settles the region, calling code and number, shows them, and enables the call
 * button by validity. onRecordingPermissionResult reports the recording status and then hands the
 * number to createCall.
 */
package co.lorbemex.android

import android.content.Context

import co.lorbemex.android.clean.entity.device.PhoneNumber
import co.lorbemex.android.data.LocalRepository

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

import java.util.Date
import java.util.Locale

class CallCreatePresenter(
        private val context: Context,
        private val ujetContext: AppPreferences,
        private val localRepository: LocalRepository,
        apiManager: UjetApiClient,
        private val callCreateType: CallCreateType,
        private val sessionId: String?,
        tag: String?,
        private val startDate: Date?,
        val view: ChannelView,
        private val useCaseHandler: UseCaseExecutor,
        private val savePhoneNumber: SavePhoneNumberUseCase,
        private val getPhoneNumber: PhoneNumberUseCase,
        getCompany: StateChangeHandler,
        getSelectedMenuId: GetSelectedMenuId,
        private val getSelectedMenu: MenuController,
        private val getEndUser: LoadEndUserTask,
        chooseLanguage: FeedbackUseCase,
        informInAppIvrCall: InAppIvrCallUseCase
) {

    private val phoneNumberUtil = PhoneNumberUtil.getInstance()

    /**
     * Public and mutable: updatePhoneNumber fills regionCode and callingCode when they are missing
     * and rewrites phoneNumber into national digits.
     */
    var regionCode: String? = null
    var callingCode: String? = null
    var phoneNumber: String? = null
    /**
     * Used only when phoneNumber is null or empty at the point updatePhoneNumber checks it.
     */
    var fallbackPhoneNumber: String? = null

    /**
     * Set only in the success callbacks. If either load reports onError, its flag stays false and
     * updatePhoneNumber never runs for that start().
     */
    var isEndUserLoaded = false
    var isCompanyLoaded = false
    /**
     * True only when the loaded menu's recording setting equals "record_ask_user"; a null menu
     * leaves the previous value.
     */
    var isRecordingRequested = false

    /**
     * Ordinal 1 builds CallRequester and 2 builds CallStartPresenter. Any other ordinal leaves the
     * handler null, which start() treats as invalid. The mapping follows CallCreateType's declaration
     * order, so reordering that enum changes which handler is built.
     */
    private var callHandler: EventLogger? = when (callCreateType.ordinal) {
        1 -> {
            CallRequester(
                    context, ujetContext, apiManager, localRepository, view, useCaseHandler,
                    chooseLanguage, getSelectedMenuId, tag
            )
        }
        2 -> {
            CallStartPresenter(
                    context, ujetContext, useCaseHandler, getCompany, getSelectedMenuId,
                    informInAppIvrCall, chooseLanguage, view, tag
            )
        }
        else -> {
            null
        }
    }

    /**
     * Holds the last non-null number returned by getPhoneNumber; a null result leaves any earlier
     * value in place.
     */
    var savedPhoneNumber: PhoneNumber? = null

    /**
     * With no handler, the screen is closed and the rating check runs, but only while the view is
     * active; no load is started.
     */
    fun start() {
        if (callHandler == null) {
            Logger.warning("Invalid call create type: %s", callCreateType)
            if (view.isActive) {
                view.finish()
                checkRateApp()
            }
            return
        }
        callHandler?.flush()

        useCaseHandler.execute(
                getEndUser, LoadEndUserTask.LoadEndUserRequest(), object : UseCase.UseCaseCallback<UseCase.ResponseValues> {
            override fun onSuccess(responseValue: UseCase.ResponseValues) {
                isEndUserLoaded = true
                // This runs from whichever of the two callbacks finishes second; the first one to
                // finish finds the other flag still false and does nothing.
                refreshPhoneNumberIfReady(this@CallCreatePresenter)
            }

            override fun onError() {
            }
        })

        useCaseHandler.execute(
                getPhoneNumber, PhoneNumberUseCase.PhoneNumberParams(), object : UseCase.UseCaseCallback<PhoneNumberUseCase.PhoneNumberResult> {
            override fun onSuccess(responseValue: PhoneNumberUseCase.PhoneNumberResult) {
                if (responseValue.phoneNumber != null) {
                    savedPhoneNumber = responseValue.phoneNumber
                }
                isCompanyLoaded = true
                refreshPhoneNumberIfReady(this@CallCreatePresenter)
            }

            override fun onError() {
            }
        })

        useCaseHandler.execute(
                getSelectedMenu,
                MenuController.MenuRequest(ujetContext.sessionId),
                object : UseCase.UseCaseCallback<MenuController.MenuLoadedResult> {
                    override fun onSuccess(responseValue: MenuController.MenuLoadedResult) {
                        if (responseValue.menu != null) {
                            isRecordingRequested = "record_ask_user" == responseValue.menu?.getRecordingSetting()
                        }
                    }

                    override fun onError() {

                    }
                }
        )
    }

    /**
     * Steps run in order: reconcile with the saved number, fall back to the fallback number and
     * then to the locale region, show the calling code and an example number, normalize
     * phoneNumber, and set the button state.
     */
    private fun updatePhoneNumber() {
        val saved = savedPhoneNumber
        if (saved != null) {
            // If we have region code set, make sure we have the correct number
            if (regionCode != null && regionCode == saved.regionCode) {
                this.phoneNumber = saved.phoneNumber
                // For example, region "US" gives calling code 1, which is stored as "1".
                callingCode = phoneNumberUtil.getCountryCodeForRegion(regionCode).toString()
            }
        }

        // No region code yet: take it from the saved phone number
        if (regionCode == null && savedPhoneNumber != null) {
            // The saved region and number are adopted only when no region was set. A saved number
            // whose region differs from a set region is ignored.
            regionCode = savedPhoneNumber?.regionCode
            phoneNumber = savedPhoneNumber?.phoneNumber
            callingCode = phoneNumberUtil.getCountryCodeForRegion(regionCode).toString()
        }

        // Fall back to the fallback phone number if no number is set
        if (phoneNumber.isNullOrEmpty() && !fallbackPhoneNumber.isNullOrEmpty()) {
            phoneNumber = fallbackPhoneNumber
        }

        // If no region code, use the default locale's country, or US if there is none
        if (regionCode.isNullOrEmpty()) {
            // Locale country can be empty, for example for a locale with only a language; "US" is
            // used then.
            regionCode = Locale.getDefault().country
            if (regionCode.isNullOrEmpty()) {
                regionCode = Locale.US.country
            }

            callingCode = phoneNumberUtil.getCountryCodeForRegion(regionCode).toString()
        }

        if (!callingCode.isNullOrEmpty() && view.isActive) {
            view.showText(String.format("+%s", callingCode))
        }

        // Region "TA" takes a fixed-line example number; every other region takes a mobile one.
        val type = if ("TA" == regionCode)
            PhoneNumberUtil.PhoneNumberType.FIXED_LINE
        else
            PhoneNumberUtil.PhoneNumberType.MOBILE

        val testNumber = phoneNumberUtil.getExampleNumberForType(regionCode, type)
        val internationalTestNumber = phoneNumberUtil.format(testNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)

        // The calling-code prefix and then all dashes and spaces are stripped. For example, "+1
        // 201-555-0123" with callingCode "1" becomes "2015550123".
        val displayNumber = internationalTestNumber
                .replace("+$callingCode", "")
                .replace("[- ]".toRegex(), "")

        if (view.isActive) {
            view.showMessage("$displayNumber")
        }

        try {
            // If parsing fails, phoneNumber keeps its previous value unchanged.
            val phone = phoneNumberUtil.parse(
                    phoneNumber, regionCode)
            val international = phoneNumberUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
            phoneNumber = international
                    .replace("+$callingCode", "")
                    .replace("[- ]".toRegex(), "")
        } catch (e: NumberParseException) {
            // ignore
        }

        // A null number becomes "". Parsing "" throws NumberParseException, so the button keeps
        // its state.
        val dialNumber = phoneNumber ?: ""

        if (view.isActive) {
            view.showUrl(dialNumber)
        }

        // Valid call if phone number matches country code
        try {
            // The result of isValidNumber drives the call button. On NumberParseException setEnabled is not
            // called, so the button keeps its previous state.
            val num = phoneNumberUtil.parse(dialNumber, regionCode)
            val isValid = phoneNumberUtil.isValidNumber(num)
            if (view.isActive) {
                view.setEnabled(isValid)
            }
        } catch (e: NumberParseException) {
            // invalid phone number
        }
    }

    /**
     * For example, callingCode "1" and number "2015550123" give "+1 2015550123".
     */
    fun createCall(callingCode: String, number: String, sessionId: String?) {
        val phoneNumber = String.format("+%s %s", callingCode, number)
        callHandler?.logEvent(phoneNumber, sessionId, startDate)
    }

    /** The booked number, kept for its region: start() offers it on the next call-back. */
    fun savePhoneNumber(callingCode: String, number: String) {
        // A non-numeric code maps to 0, which libphonenumber resolves to its unknown region "ZZ".
        // For example, "44" resolves to "GB".
        val region = phoneNumberUtil.getRegionCodeForCountryCode(callingCode.toIntOrNull() ?: 0)
        useCaseHandler.execute(savePhoneNumber, SavePhoneNumberUseCase.SavePhoneNumberParams(PhoneNumber(region, number)))
    }

    fun onRecordingPermissionResult(granted: Boolean) {
        if (view.isActive) {
            // Three outcomes: not asked when recording was not requested, and granted or denied
            // otherwise.
            val permission = if (isRecordingRequested) (if (granted) "recording_permission_granted"
            else "recording_permission_denied")
            else "recording_permission_not_asked"
            view.showTitle(permission)

            // Proceed with a call initiation (regardless of permission status)
            callingCode?.let { cc ->
                phoneNumber?.let { pn ->
                    createCall(cc, pn, sessionId)
                }
            }
        }
    }

    /**
     * Nothing happens unless a rating is required. With a survey enabled, the pending state is
     * cleared and the keyboard hidden. Otherwise the view goes back only if a rating is
     * unsubmitted.
     */
    fun checkRateApp() {
        val rateRepository = localRepository.rateRepository
        if (!rateRepository.isRatingRequired) {
            return
        }
        val session = rateRepository.sessionInfo
        if (session?.surveyEnabled == true) {
            // Disable pending state if survey is enabled
            rateRepository.clear()
            view.hideKeyboard()
            return
        }

        if (rateRepository.hasUnsubmittedRating()) {
            view.goBack()
        }
    }

    companion object {
        fun refreshPhoneNumberIfReady(presenter: CallCreatePresenter) {
            if (presenter.isEndUserLoaded && presenter.isCompanyLoaded) {
                presenter.updatePhoneNumber()
            }
        }
    }
}
