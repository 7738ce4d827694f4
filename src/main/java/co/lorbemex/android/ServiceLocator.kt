package co.lorbemex.android

import android.content.Context
import androidx.fragment.app.Fragment
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.internal.UjetInternal
import java.lang.ref.WeakReference
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Creates the SDK's dependencies, keeping shared ones as singletons or weakly referenced instances.
 */
object ServiceLocator {
    @JvmStatic
    fun createFragmentPresenter(context: Context, fragment: Fragment): LoginFragmentPresenter {
        return LoginFragmentPresenter(
            context,
            LocalRepository.getInstance(context, getConfiguration()),
            getApiManager(context), fragment
        )
    }

    @JvmStatic
    fun getProfileManager(context: Context): ProfileManager {
        // An instance is reused only while something else still holds it strongly. After
        // collection a new one is built and replaces the reference. There is no locking, so
        // concurrent callers can each create one.
        var profileManager = ProfileManager.instanceRef?.get() as ProfileManager?
        if (profileManager == null) {
            profileManager = ProfileManager(context)
            ProfileManager.instanceRef = WeakReference(profileManager)
        }
        return profileManager
    }

    @JvmStatic
    fun getConfiguration(): UjetConfig {
        return UjetConfig.instance
    }

    @JvmStatic
    fun getSerializerInstance(): Serializer {
        return JsonMapper.getInstance()
    }

    @JvmStatic
    fun getTicketUseCase(context: Context): TicketUseCase {
        return TicketUseCase(getCallManager(context), getCommunicationManager(context))
    }

    @JvmStatic
    fun getMenuManager(context: Context): MenuManager {
        val serializer = JsonMapper.getInstance()
        // Cache, loader and manager are each reused independently. An existing CachedMenuManager
        // is returned as is, even if a new cache or loader was just built, and those new ones then
        // go unused.
        var menuCache = MenuCache.instanceRef?.get() as MenuCache?
        if (menuCache == null) {
            menuCache = MenuCache(context, serializer)
            MenuCache.instanceRef = WeakReference(menuCache)
        }
        val apiManager = getApiManager(context)
        var menuLoader = MenuLoader.instanceRef?.get() as MenuLoader?
        if (menuLoader == null) {
            menuLoader = MenuLoader(apiManager)
            MenuLoader.instanceRef = WeakReference(menuLoader)
        }
        var menuManager = CachedMenuManager.instanceRef?.get() as CachedMenuManager?
        if (menuManager == null) {
            menuManager = CachedMenuManager(menuCache, menuLoader)
            CachedMenuManager.instanceRef = WeakReference(menuManager)
        }
        return menuManager
    }

    /**
     * Returns [CallManager] instance.
     * @param ujetContext A context
     * @return A [CallManager] instance.
     */
    @JvmStatic
    fun getCallManager(ujetContext: Context): CallManager {
        // The call manager returned is an AudibleObserver. It is weakly held like the other shared
        // instances.
        val serializer = JsonMapper.getInstance()
        var cache = AudibleMessageCache.instanceRef?.get() as AudibleMessageCache?
        if (cache == null) {
            cache = AudibleMessageCache(ujetContext, serializer)
            AudibleMessageCache.instanceRef = WeakReference(cache)
        }
        val apiManager = getApiManager(ujetContext)
        var repository = AudibleMessagesRepository.instanceRef?.get() as AudibleMessagesRepository?
        if (repository == null) {
            repository = AudibleMessagesRepository(apiManager)
            AudibleMessagesRepository.instanceRef = WeakReference(repository)
        }
        var observer = AudibleObserver.instanceRef?.get() as AudibleObserver?
        if (observer == null) {
            observer = AudibleObserver(cache, repository)
            AudibleObserver.instanceRef = WeakReference(observer)
        }
        return observer
    }

    @JvmStatic
    fun getSubmitSurvey(context: Context): SubmitSurvey {
        val apiManager = getApiManager(context)
        // SurveyApi is held strongly, but a new SubmitSurvey wraps it on every call.
        var surveyApi = SurveyApi.instance
        if (surveyApi == null) {
            surveyApi = SurveyApi(apiManager)
            SurveyApi.instance = surveyApi
        }
        return SubmitSurvey(surveyApi)
    }

    @JvmStatic
    fun getLifecycleObserver(context: Context): ViewPairHolder {
        val serializer = JsonMapper.getInstance()
        var chatStore = ChatStore.instanceRef?.get() as ChatStore?
        if (chatStore == null) {
            chatStore = ChatStore(context, serializer)
            ChatStore.instanceRef = WeakReference(chatStore)
        }
        val apiManager = getApiManager(context)
        var callStore = InAppIvrCallStore.instanceRef?.get() as InAppIvrCallStore?
        if (callStore == null) {
            callStore = InAppIvrCallStore(apiManager)
            InAppIvrCallStore.instanceRef = WeakReference(callStore)
        }
        var holder = ViewPairHolder.instanceRef?.get() as ViewPairHolder?
        if (holder == null) {
            holder = ViewPairHolder(chatStore, callStore)
            ViewPairHolder.instanceRef = WeakReference(holder)
        }
        return holder
    }

    @JvmStatic
    fun getLocalRepository(context: Context): LocalRepository {
        return LocalRepository.getInstance(context, getConfiguration())
    }

    @JvmStatic
    fun getSessionRepository(context: Context): SessionRepository {
        val companyCache = CompanyCache.getInstance(context, JsonMapper.getInstance())
        val apiManager = getApiManager(context)
        var companyRepository = CompanyRepository.instanceRef?.get() as CompanyRepository?
        if (companyRepository == null) {
            companyRepository = CompanyRepository(apiManager)
            CompanyRepository.instanceRef = WeakReference(companyRepository)
        }
        var sessionRepository = CachedSessionRepository.instanceRef?.get() as CachedSessionRepository?
        if (sessionRepository == null) {
            sessionRepository = CachedSessionRepository(companyCache, companyRepository)
            CachedSessionRepository.instanceRef = WeakReference(sessionRepository)
        }
        return sessionRepository
    }

    @JvmStatic
    fun getStatusStore(context: Context): StatusStore {
        val serializer = JsonMapper.getInstance()
        var statusStore = LocalStatusStore.instanceRef?.get() as LocalStatusStore?
        if (statusStore == null) {
            statusStore = LocalStatusStore(context, serializer)
            LocalStatusStore.instanceRef = WeakReference(statusStore)
        }
        return statusStore
    }

    @JvmStatic
    fun getContactDataSource(context: Context): ContactStore {
        // A new store is made per call, over the shared end-user store.
        return ContactStore(getEndUserStore(context))
    }

    @JvmStatic
    fun getTranscriptStore(context: Context): TranscriptStore {
        // A new store is made per call. The menu manager is shared only while weakly reachable.
        return TranscriptStore(getMenuManager(context), getCommunicationManager(context))
    }

    @JvmStatic
    fun getReminderUseCase(context: Context): ReminderUseCase {
        return ReminderUseCase(getMenuManager(context), getCommunicationManager(context))
    }

    @JvmStatic
    fun getMessageUseCase(context: Context): MessageUseCase {
        return MessageUseCase(getMenuManager(context), getCommunicationManager(context))
    }

    @JvmStatic
    fun getAuthenticator(ujetContext: Context): Authenticator {
        // The executors, use-case handler, end-user store and status store are fetched on every
        // call, even when an Authenticator already exists.
        val configuration = getConfiguration()
        val appExecutors = getAppExecutors()
        val serializer = JsonMapper.getInstance()
        val useCaseHandler = getUseCaseHandler()
        val setProfileUseCase = SetProfileUseCase(getEndUserStore(ujetContext))
        val getPhoneNumberUseCase = GetPhoneNumberUseCase(getStatusStore(ujetContext))
        // The first caller's context is kept for the Authenticator's lifetime; contexts passed
        // later are ignored.
        var authenticator = Authenticator.instance
        if (authenticator == null) {
            authenticator = Authenticator(
                configuration,
                ujetContext,
                appExecutors,
                serializer,
                useCaseHandler,
                setProfileUseCase,
                getPhoneNumberUseCase
            )
            Authenticator.instance = authenticator
        }
        return authenticator
    }

    @JvmStatic
    fun getApiManager(ujetContext: Context): ApiManager {
        // Authenticator does not depend on ApiManager, so resolving it here cannot recurse back
        // into this method.
        val configuration = getConfiguration()
        val appExecutors = getAppExecutors()
        val serializer = JsonMapper.getInstance()
        val appPreferences = getAppPreferences(ujetContext)
        val callerConfiguration = getConfiguration()
        val callerSerializer = JsonMapper.getInstance()
        val callerExecutors = getAppExecutors()
        val callerAuthenticator = getAuthenticator(ujetContext)
        val errorHandler = getErrorHandler(ujetContext)
        // ApiCaller must exist before ApiManager, which takes it. The error handler built above is
        // used only when ApiCaller is first created.
        var apiCaller = ApiCaller.instance
        if (apiCaller == null) {
            apiCaller = ApiCaller(
                callerConfiguration,
                callerSerializer,
                callerExecutors,
                callerAuthenticator,
                errorHandler
            )
            ApiCaller.instance = apiCaller
        }
        val authenticator = getAuthenticator(ujetContext)
        var apiManager = ApiManager.instance
        if (apiManager == null) {
            apiManager = ApiManager(
                configuration,
                appExecutors,
                serializer,
                appPreferences,
                apiCaller,
                authenticator
            )
            ApiManager.instance = apiManager
        }
        return apiManager
    }

    @JvmStatic
    fun getErrorHandler(ujetContext: Context): ErrorHandler {
        // A new handler is built per call, reading the error callback and listener at that moment.
        return ErrorHandler(
            UjetInternal.getUjetErrorCallback(),
            UjetInternal.getUjetErrorListener(),
            ujetContext,
            CompanyCache.getInstance(ujetContext, JsonMapper.getInstance())
        )
    }

    @JvmStatic
    fun getAppPreferences(ujetContext: Context): ApplicationPreferences {
        var appPreferences = ApplicationPreferences.instance
        if (appPreferences == null) {
            appPreferences = ApplicationPreferences(ujetContext)
            ApplicationPreferences.instance = appPreferences
        }
        return appPreferences
    }

    @JvmStatic
    fun getChatProvider(ujetContext: Context): ChatSession {
        return ChatSession(getSessionRepository(ujetContext))
    }

    @JvmStatic
    fun getSmartActionHandler(ujetContext: Context): SmartActionHandler {
        val appPreferences = getAppPreferences(ujetContext)
        val useCaseHandler = getUseCaseHandler()
        val apiManager = getApiManager(ujetContext)
        var smartActionApi = SmartActionApi.instance
        if (smartActionApi == null) {
            smartActionApi = SmartActionApi(apiManager)
            SmartActionApi.instance = smartActionApi
        }
        val smartActionStatusUseCase = SmartActionStatusUseCase(smartActionApi)
        // These are all built on every call, even when a SmartActionHandler already exists and
        // they go unused.
        val transportManager = getTransportManager(ujetContext)
        val feedbackUseCase = getFeedbackUseCase(ujetContext)
        val chatSession = getChatProvider(ujetContext)
        var smartActionHandler = SmartActionHandler.instance
        if (smartActionHandler == null) {
            smartActionHandler = SmartActionHandler(
                appPreferences,
                useCaseHandler,
                smartActionStatusUseCase,
                transportManager,
                feedbackUseCase,
                chatSession
            )
            SmartActionHandler.instance = smartActionHandler
        }
        return smartActionHandler
    }

    @JvmStatic
    fun getTransportManager(ujetContext: Context): TransportManager {
        return TransportManager(getMenuManager(ujetContext))
    }

    @JvmStatic
    fun getFeedbackRepository(context: Context): FeedbackRepository {
        return FeedbackRepository(getMenuManager(context))
    }

    @JvmStatic
    fun getThemeAttributes(ujetContext: Context): ThemeAttributes {
        val configuration = getConfiguration()
        // Two styled-attribute arrays for UjetAttrs are read, one for the "Light" theme and one
        // for the "Dark" theme.
        var themeAttributes = ThemeAttributes.instanceRef?.get() as ThemeAttributes?
        if (themeAttributes == null) {
            themeAttributes = ThemeAttributes(
                ujetContext,
                configuration,
                ujetContext.obtainStyledAttributes(
                    ThemeAttributes.getThemeResId(ujetContext, "Light", configuration),
                    R.styleable.UjetAttrs
                ),
                ujetContext.obtainStyledAttributes(
                    ThemeAttributes.getThemeResId(ujetContext, "Dark", configuration),
                    R.styleable.UjetAttrs
                )
            )
            ThemeAttributes.instanceRef = WeakReference(themeAttributes)
        }
        return themeAttributes
    }

    @JvmStatic
    fun getCommunicationManager(ujetContext: Context): CommunicationManager {
        // A new manager is built per call over shared stores and the shared repository.
        return CommunicationManager(
            ContextInfo.from(ujetContext),
            getConfiguration(),
            getSessionRepository(ujetContext),
            getEndUserStore(ujetContext),
            getStatusStore(ujetContext),
            LocalRepository.getInstance(ujetContext, getConfiguration())
        )
    }

    @JvmStatic
    fun getEndUserStore(context: Context): EndUserStore {
        val serializer = JsonMapper.getInstance()
        var endUserStore = LocalEndUserStore.instance
        if (endUserStore == null) {
            endUserStore = LocalEndUserStore(context, serializer)
            LocalEndUserStore.instance = endUserStore
        }
        return endUserStore
    }

    @JvmStatic
    fun getAppExecutors(): AppExecutors {
        var appExecutors = AppExecutors.instance
        if (appExecutors == null) {
            appExecutors = AppExecutors()
            AppExecutors.instance = appExecutors
        }
        return appExecutors
    }

    @JvmStatic
    fun getUseCaseHandler(): UseCaseHandler {
        var useCaseHandler = UseCaseHandler.instance
        if (useCaseHandler == null) {
            // The pool has 4 core threads, grows to 8, and idle extra threads end after 30
            // seconds. Its queue holds 4 tasks. With 8 running and 4 queued, a 13th concurrent
            // task is rejected by the executor's default handler.
            useCaseHandler = UseCaseHandler(
                ExecutorScheduler(
                    ThreadPoolExecutor(4, 8, 30L, TimeUnit.SECONDS, ArrayBlockingQueue<Runnable>(4))
                ),
                ResultDispatcher()
            )
            UseCaseHandler.instance = useCaseHandler
        }
        return useCaseHandler
    }

    /**
     * Unlike the other getters, this one locks, so only one DeflectedEventManager is ever created.
     */
    @JvmStatic
    fun getDeflectedEventManager(): DeflectedEventManager {
        // Fast path without the lock once the instance exists.
        val current = DeflectedEventManager.instance
        if (current != null) {
            return current
        }
        // Double-checked creation, locked on the companion object
        synchronized(DeflectedEventManager) {
            var instance = DeflectedEventManager.instance
            if (instance == null) {
                instance = DeflectedEventManager()
                DeflectedEventManager.instance = instance
            }
            return instance
        }
    }

    @JvmStatic
    fun getFeedbackUseCase(context: Context): FeedbackUseCase {
        return FeedbackUseCase(getCommunicationManager(context))
    }
}
