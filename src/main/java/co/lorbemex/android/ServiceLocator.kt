/*
 * Builds the SDK's collaborators and wires each one from the other getters here, so a single call
 * can create a whole chain: getApiManager, for example, first creates the authenticator, request
 * queue and app preferences it depends on. Shared objects are kept in companion fields of their
 * own classes. Some are strong references that last until the field is reset, and some are
 * WeakReferences that are rebuilt after garbage collection. Use cases and several managers, such
 * as LanguageManager and TransportManager, are created new on every call, while the objects under
 * them come from the cached getters.
 */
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
    /**
     * A new BiometricVerifier each time; only its API client comes from the cached getApiManager
     * chain.
     */
    @JvmStatic
    fun createFragmentPresenter(context: Context, fragment: Fragment): BiometricVerifier {
        return BiometricVerifier(
            context,
            LocalRepository.getInstance(context, getConfiguration()),
            getApiManager(context), fragment
        )
    }

    @JvmStatic
    fun getProfileManager(context: Context): ProfileManager {
        // The ProfileManager survives only while something else holds it strongly; after
        // collection a fresh one is built from the context passed now, and the weak reference is
        // replaced.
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

    /**
     * Each call yields a new TicketUseCase wrapping a new LanguageManager; the AudibleObserver
     * under it is the cached one.
     */
    @JvmStatic
    fun getTicketUseCase(context: Context): TicketUseCase {
        return TicketUseCase(getCallManager(context), getCommunicationManager(context))
    }

    @JvmStatic
    fun getMenuManager(context: Context): MenuManager {
        // Three weak links are checked in order: cache, loader, then manager. A MenuManager that
        // is still alive is returned as it is, so a cache or loader rebuilt just before is not
        // passed to it.
        val serializer = JsonMapper.getInstance()
        var menuCache = MenuCache.instance?.get()
        if (menuCache == null) {
            menuCache = MenuCache(context, serializer)
            MenuCache.instance = WeakReference(menuCache)
        }
        val apiManager = getApiManager(context)
        var menuLoader = MenuLoader.instance?.get()
        if (menuLoader == null) {
            menuLoader = MenuLoader(apiManager)
            MenuLoader.instance = WeakReference(menuLoader)
        }
        var menuManager = MenuManager.instance?.get()
        if (menuManager == null) {
            menuManager = MenuManager(menuCache, menuLoader)
            MenuManager.instance = WeakReference(menuManager)
        }
        return menuManager
    }

    /**
     * Returns [CallManager] instance.
     * @param ujetContext A context
     * @return A [CallManager] instance.
     */
    @JvmStatic
    fun getCallManager(ujetContext: Context): AudibleObserver {
        val serializer = JsonMapper.getInstance()
        var cache = AudibleMessageCache.instance?.get()
        if (cache == null) {
            cache = AudibleMessageCache(ujetContext, serializer)
            AudibleMessageCache.instance = WeakReference(cache)
        }
        val apiManager = getApiManager(ujetContext)
        var repository = AudibleMessagesRepository.instance?.get()
        if (repository == null) {
            repository = AudibleMessagesRepository(apiManager)
            AudibleMessagesRepository.instance = WeakReference(repository)
        }
        // Same weak chain as getMenuManager: the observer wins over its parts, and a cache or
        // repository built on this call is used only when the observer itself had to be recreated.
        var observer = AudibleObserver.instanceRef?.get() as AudibleObserver?
        if (observer == null) {
            observer = AudibleObserver(cache, repository)
            AudibleObserver.instanceRef = WeakReference(observer)
        }
        return observer
    }

    @JvmStatic
    fun getSubmitSurvey(context: Context): SubmitSurveyUseCase {
        val apiManager = getApiManager(context)
        // ApiClientProvider is held strongly, so the API client it was first built with stays in
        // use until that field is reset; the SubmitSurveyUseCase around it is new on each call.
        var surveyApi = ApiClientProvider.instance
        if (surveyApi == null) {
            surveyApi = ApiClientProvider(apiManager)
            ApiClientProvider.instance = surveyApi
        }
        return SubmitSurveyUseCase(surveyApi)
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
        var callStore = InAppIvrCallImpl.instance?.get()
        if (callStore == null) {
            callStore = InAppIvrCallImpl(apiManager)
            InAppIvrCallImpl.instance = WeakReference(callStore)
        }
        var holder = ViewPairHolder.instance?.get()
        if (holder == null) {
            holder = ViewPairHolder(chatStore, callStore)
            ViewPairHolder.instance = WeakReference(holder)
        }
        return holder
    }

    @JvmStatic
    fun getLocalRepository(context: Context): LocalRepository {
        return LocalRepository.getInstance(context, getConfiguration())
    }

    @JvmStatic
    fun getSessionRepository(context: Context): LanguageApi {
        // LanguageApi is rebuilt from the company cache and remote repository only once its weak
        // reference is cleared. getApiManager still runs on every call, which makes sure the
        // request queue and client exist.
        val companyCache = CompanyCache.getInstance(context, JsonMapper.getInstance())
        val apiManager = getApiManager(context)
        var companyRepository = RemoteCompanyRepository.instance?.get()
        if (companyRepository == null) {
            companyRepository = RemoteCompanyRepository(apiManager)
            RemoteCompanyRepository.instance = WeakReference(companyRepository)
        }
        var sessionRepository = LanguageApi.instance?.get()
        if (sessionRepository == null) {
            sessionRepository = LanguageApi(companyCache, companyRepository)
            LanguageApi.instance = WeakReference(sessionRepository)
        }
        return sessionRepository
    }

    @JvmStatic
    fun getStatusStore(context: Context): LocalPreferences {
        val serializer = JsonMapper.getInstance()
        var statusStore = LocalPreferences.instance?.get()
        if (statusStore == null) {
            statusStore = LocalPreferences(context, serializer)
            LocalPreferences.instance = WeakReference(statusStore)
        }
        return statusStore
    }

    @JvmStatic
    fun getContactDataSource(context: Context): LoadEndUserTask {
        return LoadEndUserTask(getEndUserStore(context))
    }

    @JvmStatic
    fun getTranscriptStore(context: Context): TranscriptStore {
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
    fun getAuthenticator(ujetContext: Context): AuthTokenManager {
        // Every dependency, including a new SetEndUserUseCase and PhoneNumberUseCase, is built
        // before the null check, so these run on each call even when a stored AuthTokenManager is
        // returned. This getter never calls getApiManager, which lets getApiManager call it
        // without recursion.
        val configuration = getConfiguration()
        val appExecutors = getAppExecutors()
        val serializer = JsonMapper.getInstance()
        val useCaseHandler = getUseCaseHandler()
        val setProfileUseCase = SetEndUserUseCase(getEndUserStore(ujetContext))
        val getPhoneNumberUseCase = PhoneNumberUseCase(getStatusStore(ujetContext))
        var authenticator = AuthTokenManager.instance
        if (authenticator == null) {
            authenticator = AuthTokenManager(
                configuration,
                ujetContext,
                appExecutors,
                serializer,
                useCaseHandler,
                setProfileUseCase,
                getPhoneNumberUseCase
            )
            AuthTokenManager.instance = authenticator
        }
        return authenticator
    }

    @JvmStatic
    fun getApiManager(ujetContext: Context): UjetApiClient {
        // The authenticator must exist before the queue and client, and both receive the same
        // stored AuthTokenManager. ApiRequestQueue and UjetApiClient are strong singletons, so the
        // configuration, executors and error handler captured on the first call stay in use. A new
        // ErrorDispatcher is still built on each later call and then not used.
        val configuration = getConfiguration()
        val appExecutors = getAppExecutors()
        val serializer = JsonMapper.getInstance()
        val appPreferences = getUjetContext(ujetContext)
        val callerConfiguration = getConfiguration()
        val callerSerializer = JsonMapper.getInstance()
        val callerExecutors = getAppExecutors()
        val callerAuthenticator = getAuthenticator(ujetContext)
        val errorHandler = getErrorHandler(ujetContext)
        var apiCaller = ApiRequestQueue.instance
        if (apiCaller == null) {
            apiCaller = ApiRequestQueue(
                callerConfiguration,
                callerSerializer,
                callerExecutors,
                callerAuthenticator,
                errorHandler
            )
            ApiRequestQueue.instance = apiCaller
        }
        val authenticator = getAuthenticator(ujetContext)
        var apiManager = UjetApiClient.instance
        if (apiManager == null) {
            apiManager = UjetApiClient(
                configuration,
                appExecutors,
                serializer,
                appPreferences,
                apiCaller,
                authenticator
            )
            UjetApiClient.instance = apiManager
        }
        return apiManager
    }

    @JvmStatic
    fun getErrorHandler(ujetContext: Context): ErrorDispatcher {
        return ErrorDispatcher(
            UjetInternal.getUjetErrorCallback(),
            UjetInternal.getUjetErrorListener(),
            ujetContext,
            CompanyCache.getInstance(ujetContext, JsonMapper.getInstance())
        )
    }

    @JvmStatic
    fun getUjetContext(ujetContext: Context): AppPreferences {
        // Built once with the first context passed; later contexts are ignored while the strong
        // instance is set.
        var appPreferences = AppPreferences.instance
        if (appPreferences == null) {
            appPreferences = AppPreferences(ujetContext)
            AppPreferences.instance = appPreferences
        }
        return appPreferences
    }

    @JvmStatic
    fun getChatProvider(ujetContext: Context): StateChangeHandler {
        return StateChangeHandler(getSessionRepository(ujetContext))
    }

    @JvmStatic
    fun getSmartActionHandler(ujetContext: Context): SmartActionHandler {
        // New TransportManager, FeedbackUseCase and StateChangeHandler objects are created on each
        // call. Only the first call passes them to the SmartActionHandler it stores, and later
        // calls return that handler unchanged.
        val appPreferences = getUjetContext(ujetContext)
        val useCaseHandler = getUseCaseHandler()
        val apiManager = getApiManager(ujetContext)
        var smartActionApi = SmartActionApi.instance
        if (smartActionApi == null) {
            smartActionApi = SmartActionApi(apiManager)
            SmartActionApi.instance = smartActionApi
        }
        val smartActionStatusUseCase = SmartActionStatusUseCase(smartActionApi)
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
    fun getThemeAttributes(ujetContext: Context): ThemeColors {
        val configuration = getConfiguration()
        // The Light and Dark attribute arrays are read through the passed context only when
        // ThemeColors has to be rebuilt; both styles are resolved with the same configuration.
        var themeAttributes = ThemeColors.instanceRef?.get()
        if (themeAttributes == null) {
            themeAttributes = ThemeColors(
                ujetContext,
                configuration,
                ujetContext.obtainStyledAttributes(
                    ThemeColors.resolveStyle(ujetContext, "Light", configuration),
                    R.styleable.UjetAttrs
                ),
                ujetContext.obtainStyledAttributes(
                    ThemeColors.resolveStyle(ujetContext, "Dark", configuration),
                    R.styleable.UjetAttrs
                )
            )
            ThemeColors.instanceRef = WeakReference(themeAttributes)
        }
        return themeAttributes
    }

    @JvmStatic
    fun getCommunicationManager(ujetContext: Context): LanguageManager {
        // Created new each time, with the locale read from the given context at that moment, so a
        // locale change shows up in managers built afterwards; the repositories and stores
        // underneath come from the shared getters.
        return LanguageManager(
            LocaleUtils.getLocale(ujetContext),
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
        var endUserStore = EndUserStore.instance
        if (endUserStore == null) {
            endUserStore = EndUserStore(context, serializer)
            EndUserStore.instance = endUserStore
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
    fun getUseCaseHandler(): UseCaseExecutor {
        var useCaseHandler = UseCaseExecutor.instance
        if (useCaseHandler == null) {
            // Four core threads, up to eight in total, extra threads that stop after 30 idle
            // seconds, and a queue of four. Tasks one to four start core threads, five to eight
            // wait in the queue, and nine to twelve start extra threads. A thirteenth task
            // arriving while all are busy is rejected by the executor's default policy with
            // RejectedExecutionException.
            useCaseHandler = UseCaseExecutor(
                ExecutorScheduler(
                    ThreadPoolExecutor(4, 8, 30L, TimeUnit.SECONDS, ArrayBlockingQueue<Runnable>(4))
                ),
                MainThreadBus()
            )
            UseCaseExecutor.instance = useCaseHandler
        }
        return useCaseHandler
    }

    @JvmStatic
    fun getChatManager(context: Context): DeflectedEventManager {
        val manager = getDeflectedEventManager()
        // Setup runs only while isInitialized is false, and every dependency is assigned before
        // init() is called. The application context is stored rather than the caller's, so a
        // short-lived Activity passed in is not kept.
        if (!manager.isInitialized) {
            manager.context = context.applicationContext
            manager.localRepository = getLocalRepository(context)
            manager.useCaseHandler = getUseCaseHandler()
            manager.stateChangeHandler = getChatProvider(context)
            manager.apiManager = getApiManager(context)
            manager.init()
        }
        return manager
    }

    @JvmStatic
    fun getDeflectedEventManager(): DeflectedEventManager {
        // Held strongly, unlike the weakly cached managers, so the state that getChatManager
        // assigns to it lasts until the field is reset.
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

    @JvmStatic
    fun getSessionTracker(): SessionTracker {
        // The same locked double check as getDeflectedEventManager, in elvis form: the outer read
        // skips the lock once the field is set, and the inner read stops a thread that waited on
        // the lock from creating a second tracker.
        return SessionTracker.instance ?: synchronized(SessionTracker) {
            SessionTracker.instance ?: SessionTracker().also { SessionTracker.instance = it }
        }
    }

    @JvmStatic
    fun provideUploadRepository(context: Context): UploadRepository {
        // Weakly cached like the menu parts; a rebuilt repository is created with the context
        // passed on that call.
        var uploadRepository = UploadRepository.instance?.get()
        if (uploadRepository == null) {
            uploadRepository = UploadRepository(context)
            UploadRepository.instance = WeakReference(uploadRepository)
        }
        return uploadRepository
    }
}
