/*
 * Starts an outgoing call. flush reads the stored user id. If the id is set, flush waits for
 * logEvent to deliver a session token before requestCallData runs. If the id is missing, flush
 * asks getCompany for company data through CompanyDataCallback. Once both flags are set,
 * requestCallData does one of three things: it shows an error, it finishes and dials directly when
 * there is no token, or it starts three asynchronous requests whose callbacks hold this presenter.
 * informIvrCall reads the ivr fields, which this class never sets itself.
 */
package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.internal.UjetInternal
import java.util.Date

class CallStartPresenter(
    val context: Context,
    val ujetContext: AppPreferences,
    val useCaseHandler: UseCaseExecutor,
    val getCompany: StateChangeHandler,
    val getSelectedMenuId: GetSelectedMenuId,
    val informInAppIvrCall: InAppIvrCallUseCase,
    val chooseLanguage: FeedbackUseCase,
    val view: ChannelView,
    val cid: String?
) : EventLogger {

    var sessionToken: String? = null
    var callerId: String? = null

    var hasContext = false
    var isInitialCallDataRequested = false

    var ivrMenuId = 0
    var ivrPhoneNumber: String? = null
    var isIvrEnabled = false
    var ivrLanguage: String? = null
    var customParams: Map<String, Map<String, Any>>? = null

    override fun flush() {
        callerId = ujetContext.userId
        // hasContext is true only for a non-null, non-empty user id. For example, "" gives false
        // and takes the company lookup branch.
        hasContext = !callerId.isNullOrEmpty()
        if (hasContext) {
            requestCallData()
        } else {
            // StateChangeHandler is a raw use case, so its callback is passed as one for any result.
            @Suppress("UNCHECKED_CAST")
            useCaseHandler.execute(getCompany, StateChangeHandler.Flags(false),
                CompanyDataCallback(this) as UseCase.UseCaseCallback<UseCase.ResponseValues>)
        }
    }

    /**
     * Sends a phone-dialed analytics event through the chat manager when callerId is set, then
     * closes the view and dials callerId.
     */
    fun finishAndNavigate() {
        ServiceLocator.getChatManager(context).run {
            val contactPoint = callerId
            if (contactPoint != null) {
                val event = AnalyticsEvent.phoneDialed(
                    language, menuId, contactPoint, cid
                )
                send(event)
            }
        }

        // The view closes and dialing runs even when callerId is null and no event was sent.
        view.finish()
        PhoneDialer.dial(context, callerId)
    }

    fun requestCallData() {
        // Both flags must be set. flush sets hasContext and logEvent sets
        // isInitialCallDataRequested, so whichever of the two runs last triggers the request.
        if (!isInitialCallDataRequested) return
        if (!hasContext) return
        // A local copy lets the null check smart-cast against the mutable property.
        val callerId = callerId
        if (callerId.isNullOrEmpty()) {
            view.showDialog(null, context.getString(R.string.ujet_error_request), null, null)
        } else if (sessionToken.isNullOrEmpty()) {
            // Finish and dial when there is no session token
            finishAndNavigate()
        } else {
            // The selected menu, the language and the signed custom data are requested
            // independently, with no order between their callbacks.
            useCaseHandler.execute(
                getSelectedMenuId,
                GetSelectedMenuId.RequestValues(ujetContext.sessionId),
                ConfigRequestCallback(this)
            )
            useCaseHandler.execute(
                chooseLanguage,
                FeedbackUseCase.FeedbackParams(),
                IvrCallLanguageCallback(this)
            )
            // Signing is requested for an empty payload map, and the result goes to
            // CallStartTokenCallback.
            UjetInternal.getUjetRequestListener().onSignPayloadRequest(
                HashMap(),
                UjetPayloadType.CustomData,
                CallStartTokenCallback(this)
            )
        }
    }

    fun informIvrCall() {
        // Nothing is sent unless a number is present and ivr is enabled; the !! below relies on
        // this check.
        if (ivrPhoneNumber != null && isIvrEnabled) {
            useCaseHandler.execute(
                informInAppIvrCall,
                InAppIvrCallUseCase.RequestValues(
                    sessionToken, ivrPhoneNumber!!, ivrMenuId,
                    ivrLanguage, customParams
                ),
                ErrorCallback(this)
            )
        }
    }

    /**
     * A non-empty fallbackNumber replaces callerId, while null or "" keeps the stored user id. If
     * flush runs after this, it resets callerId to the stored user id and drops the fallback.
     */
    override fun logEvent(sessionToken: String?, fallbackNumber: String?, configurationTime: Date?) {
        this.sessionToken = sessionToken
        isInitialCallDataRequested = true
        if (fallbackNumber != null && fallbackNumber.isNotEmpty()) {
            this.callerId = fallbackNumber
        }

        // When flush has not run yet, the request waits for flush, which calls requestCallData
        // itself.
        if (hasContext) {
            requestCallData()
        }
    }
}
