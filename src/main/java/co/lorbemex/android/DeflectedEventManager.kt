package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.data.LocalRepository
import java.util.Locale

/**
 * Sends the events of a deflected session (over capacity, after hours); one per process.
 */
class DeflectedEventManager {
    lateinit var context: Context
    lateinit var localRepository: LocalRepository
    lateinit var apiManager: UjetApiClient
    lateinit var useCaseHandler: UseCaseExecutor
    lateinit var stateChangeHandler: StateChangeHandler
    /**
     * The company's action tracking: events are sent only while it is on, read once the company is.
     */
    @JvmField
    var isActive = false
    @JvmField
    var isEmailEnhancementEnabled = false
    @JvmField
    var selectedMenuId = 0
    @JvmField
    var feedback: String? = null

    val isInitialized: Boolean
        get() = ::apiManager.isInitialized

    internal val language: String
        get() = feedback ?: localRepository.getUserPreferredLanguage() ?: Locale.getDefault().language

    internal val menuId: Int
        get() = if (selectedMenuId != 0) selectedMenuId else AppInternalData.getPrefs(context).getInt("menu_id", 0)

    fun onLinkClicked(url: String, deflectionType: String?) =
        send(AnalyticsEvent.linkClicked(language, menuId, url, deflectionType))

    fun trackLink(url: String, campaignId: String) =
        send(AnalyticsEvent.linkClicked(language, menuId, url, null))

    fun trackExternalLink(url: String, deflectionType: String?) =
        send(AnalyticsEvent.externalLinkSelected(language, menuId, url, deflectionType))

    fun trackDeflection(deflectionType: String?, viewType: String) =
        send(AnalyticsEvent.deflected(language, menuId, deflectionType, viewType))

    fun trackDeflectionTo(deflectionType: String?, viewType: String, phoneNumber: String?) =
        send(AnalyticsEvent.deflectedWithDetails(language, menuId, deflectionType, viewType, phoneNumber))

    fun trackEmailDeflection(email: String, deflectionType: String?) =
        send(AnalyticsEvent.emailDeflected(language, deflectionType, email, menuId))

    fun saveEmail(email: String, deflectionType: String?) {
        AppInternalData.getPrefs(context).edit()
            .putString("email", email)
            .putString("deflection_type", deflectionType)
            .apply()
    }

    /**
     * Keeps a detail of the deflection (the redirect's url or message) with the saved deflection data.
     */
    fun addProperty(name: String, value: String?) {
        AppInternalData.getPrefs(context).edit().putString(name, value).apply()
    }

    /**
     * Reads the company's settings into the manager, InitCallback asking once more if that fails; then the
     * selected menu and the end user's language, which the events carry.
     */
    @Suppress("UNCHECKED_CAST")
    fun init() {
        useCaseHandler.execute(stateChangeHandler, StateChangeHandler.Flags(false),
            InitCallback(this) as UseCase.UseCaseCallback<UseCase.ResponseValues>)
        useCaseHandler.execute(GetSelectedMenuId(context), GetSelectedMenuId.RequestValues(ServiceLocator.getUjetContext(context).menuKey),
            ConnectionResponseHandler(this) as UseCase.UseCaseCallback<GetSelectedMenuId.ChannelResponse>)
        useCaseHandler.execute(ServiceLocator.getFeedbackUseCase(context), FeedbackUseCase.FeedbackParams(), FeedbackCallback(this))
    }

    /**
     * Sends the event now if the manager is active, else a second later, once the company may have
     * been read.
     */
    internal fun send(event: AnalyticsEvent) {
        val request = ChatEventUseCase.RequestValues(event)
        if (isActive) {
            BackgroundExecutor.execute(DeferredFlushTask(this, request))
        } else {
            BackgroundExecutor.schedule(ScheduledFlushTask(this, request), 1000)
        }
    }

    /**
     * Posts the event to client_events; one use case a request, as the executor keeps the values on it.
     */
    fun sendEvent(request: ChatEventUseCase.RequestValues) =
        useCaseHandler.execute(ChatEventUseCase(DefaultSessionGateway(apiManager)), request)

    companion object {
        @JvmField
        var instance: DeflectedEventManager? = null

        @JvmStatic
        fun setChannelState(manager: DeflectedEventManager, actionTrackingEnabled: Boolean) {
            manager.isActive = actionTrackingEnabled
        }

        @JvmStatic
        fun setTargetState(manager: DeflectedEventManager, emailEnhancementEnabled: Boolean) {
            manager.isEmailEnhancementEnabled = emailEnhancementEnabled
        }
    }
}
