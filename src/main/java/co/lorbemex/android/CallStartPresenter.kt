package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.internal.UjetInternal
import java.util.Date

/**
 * Presenter that dials a call directly or first fetches call data, depending on whether a number
 * and a session token are available.
 */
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
    var phoneNumber: String? = null

    var isStartCtx = false
    var isInitialCallDataRequested = false

    var inAppIvrMenuId = 0
    var inAppIvrPhoneNumber: String? = null
    var inAppIvrEnabled = false
    var inAppIvrLanguage: String? = null
    var inAppIvrVariables: Map<String, Map<String, Any>>? = null

    /**
     * The stored user id is used as the phone number. When it is present, call data is requested;
     * otherwise company data is loaded first.
     */
    override fun flush() {
        phoneNumber = ujetContext.userId
        isStartCtx = !phoneNumber.isNullOrEmpty()
        if (isStartCtx) {
            requestCallData()
        } else {
            useCaseHandler.execute(getCompany, StateChangeHandler.RequestValues(false), CompanyDataCallback(this))
        }
    }

    fun finishAndNavigate() {
        ServiceLocator.getChatManager(context).run {
            val contactPoint = phoneNumber
            if (contactPoint != null) {
                val eventContent = AnalyticsEvent.phoneDialed(
                    deflectionType, menuId, contactPoint, cid
                )
                val event = ChatEventUseCase.RequestValues(
                    DeflectedEventRequestFactory.create(
                        eventContent
                    )
                )
                // If the chat manager is not ready, the deflection event is scheduled to be sent
                // 1000 ms later instead of being dropped.
                if (isReady) {
                    enqueue(event)
                } else {
                    // Not ready yet, so send the event after a delay
                    val eventTask = DeflectedEventTask(this, event)
                    BackgroundExecutor.schedule(eventTask, 1000)
                }
            }
        }

        // The view closes and dialing runs even when phoneNumber is null and no event was sent.
        view.finish()
        PhoneDialer.dial(context, phoneNumber)
    }

    fun requestCallData() {
        // Both flags must be set. flush sets isStartCtx and logEvent sets
        // isInitialCallDataRequested, so whichever of the two runs last triggers the request.
        if (!isInitialCallDataRequested) return
        if (!isStartCtx) return
        // Local copy so the null check smart-casts.
        val phoneNumber = phoneNumber
        if (phoneNumber.isNullOrEmpty()) {
            view.showDialog(null, context.getString(R.string.ujet_error_request), null, null)
        } else if (sessionToken.isNullOrEmpty()) {
            // Finish and dial when there is no session token
            finishAndNavigate()
        } else {
            // These three requests start together without waiting for each other, and each
            // callback gets this presenter.
            useCaseHandler.execute(
                getSelectedMenuId,
                GetSelectedMenuId.RequestValues(ujetContext.sessionId),
                ConfigRequestCallback(this)
            )
            useCaseHandler.execute(
                chooseLanguage,
                FeedbackUseCase.FeedbackParams(),
                LanguageCodeCallback2(this)
            )
            UjetInternal.getUjetRequestListener().onSignPayloadRequest(
                HashMap(),
                UjetPayloadType.CustomData,
                PayloadCallback(this)
            )
        }
    }

    fun informIvrCall() {
        // The non-null check here is what makes the !! below hold.
        if (inAppIvrPhoneNumber != null && inAppIvrEnabled) {
            useCaseHandler.execute(
                informInAppIvrCall,
                InAppIvrCallUseCase.RequestValues(
                    sessionToken, inAppIvrPhoneNumber!!, inAppIvrMenuId,
                    inAppIvrLanguage, inAppIvrVariables
                ),
                ErrorCallback(this)
            )
        }
    }

    override fun logEvent(sessionToken: String?, fallbackNumber: String?, configurationTime: Date?) {
        this.sessionToken = sessionToken
        isInitialCallDataRequested = true
        // A null or empty fallback keeps the existing phone number.
        if (fallbackNumber != null && fallbackNumber.isNotEmpty()) {
            this.phoneNumber = fallbackNumber
        }

        if (isStartCtx) {
            requestCallData()
        }
    }
}
