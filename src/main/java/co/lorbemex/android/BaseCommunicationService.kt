/*
 * A base Android service that sets up the shared client, repositories and locale for an ongoing
 * chat or call, runs a Cobrowse session for it, and tears all of that down again. onCreate wires
 * the dependencies, registers for two local broadcasts that it routes to abstract hooks, and
 * builds the SmartActionController. startCobrowseSession forwards each Cobrowse event to a
 * subclass hook and reports a newly created session to the backend. onDestroy undoes the onCreate
 * setup, deletes this SDK's temporary photos and videos, and restores the locale captured at
 * creation.
 */
package co.lorbemex.android

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.IBinder

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse

import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.Timer
import java.util.UUID

/**
 * Base class for communication services, providing Cobrowse session
 * management and handling of SDK broadcasts
 */
abstract class BaseCommunicationService : Service() {

    /**
     * These lateinit fields are assigned only in onCreate, so reading any of them before onCreate
     * has run throws UninitializedPropertyAccessException.
     */
    lateinit var apiManager: UjetApiClient
    protected lateinit var ujetContext: AppPreferences
    lateinit var localRepository: LocalRepository
    protected lateinit var uploadRepository: UploadRepository
    /**
     * Captured in onCreate before the language load can change the locale, and restored in
     * onDestroy.
     */
    private lateinit var originLocale: Locale
    /**
     * This class never starts the timer; onDestroy only cancels it and sets it to null.
     */
    var timer: Timer? = null
    /** Answers the smart-action dialogs for the ongoing chat or call, which the subclass hands on. */
    lateinit var smartActionController: SmartActionController

    /**
     * Intents without an action, and actions other than the two below, are ignored; the filter
     * built in onCreate admits only these two.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            when (action) {
                "co.lorbemex.broadcast.close_sdk" -> onCloseSdk()
                "co.lorbemex.broadcast.end_communication" -> onEndCommunication()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        // apiManager must be set before the end of onCreate, where the MediaUploader and
        // SmartActionController are built with it.
        apiManager = ServiceLocator.getApiManager(this)
        ujetContext = ServiceLocator.getUjetContext(this)
        localRepository =
                LocalRepository.getInstance(this, ServiceLocator.getConfiguration())

        // Create the shared repository unless a live instance is still referenced
        val reference: Reference<*>? = ProfileManager.instanceRef
        // This is null when no reference was ever stored or its referent has been collected; only
        // then is a new ProfileManager created.
        var sharedRepository = reference?.get() as ProfileManager?
        if (sharedRepository == null) {
            sharedRepository = ProfileManager(this)
            // Only a weak reference is stored, so a later onCreate reuses the instance only while
            // something else still holds it.
            ProfileManager.instanceRef = WeakReference(sharedRepository)
        }

        uploadRepository = ServiceLocator.provideUploadRepository(this)
        // Taken before loadLanguage, whose callback may switch the locale, so that onDestroy can
        // put back the locale that was in effect at creation.
        originLocale = LocaleUtils.getLocale(this)

        // Apply the locale once it is received
        ServiceLocator.getCommunicationManager(this).loadLanguage { localeTag ->
            applyLocale(this, localeTag)
        }

        // Let internal know we have a communication service
        UjetInternal.communicationService = this

        // Register local broadcast receiver
        val filter = IntentFilter()
        filter.addAction("co.lorbemex.broadcast.close_sdk")
        filter.addAction("co.lorbemex.broadcast.end_communication")
        // Local broadcasts stay within the app process; onDestroy unregisters this receiver first.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter)
        // As UjetInAppIvrCallService's uploads do, a finished upload ends the agent's request that it answered.
        val uploader = MediaUploader(apiManager, uploadRepository).also {
            it.callback = object : MediaUploader.UploadCallback {
                override fun onUploadStarted(files: Array<MediaFile>) {}
                override fun onUploadFinished(uploaded: Array<MediaFile>, failed: Array<MediaFile>) = localRepository.clearOngoingSmartAction()
            }
        }
        smartActionController = SmartActionController(this, apiManager, uploader, null, localRepository)
        // Paired with unregisterReceiver2 in onDestroy.
        smartActionController.registerReceiver2()
    }

    override fun onDestroy() {
        // Unregistering first means no close or end broadcast can reach the hooks while the rest
        // of the teardown runs.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        smartActionController.unregisterReceiver2()

        timer?.cancel()
        timer = null

        uploadRepository.clear()

        // Remove communication service reference
        UjetInternal.communicationService = null

        // Delete all temporary pictures and videos
        val picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // getExternalFilesDir returns null when external storage is unavailable; in that case the
        // cleanup is skipped.
        if (picturesDir != null && picturesDir.exists() && picturesDir.isDirectory) {
            for (file in picturesDir.listFiles()) {
                // Only files with this prefix are removed, and other files in the directory stay.
                // A failed delete is logged and the loop moves on.
                if (file.name.startsWith("ujet_photo_")) {
                    if (file.delete()) {
                        Logger.debug("%s was deleted", file.name)
                    } else {
                        Logger.debug("File to delete %s", file.name)
                    }
                }
            }
        }
        val moviesDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES)
        if (moviesDir != null && moviesDir.exists() && moviesDir.isDirectory) {
            for (file in moviesDir.listFiles()) {
                if (file.name.startsWith("ujet_video_")) {
                    if (file.delete()) {
                        Logger.debug("%s was deleted", file.name)
                    } else {
                        Logger.debug("File to delete %s", file.name)
                    }
                }
            }
        }

        // Restore the locale captured in onCreate
        LocaleUtils.setLocale(this, originLocale)

        // super.onDestroy runs last, after every resource set up in onCreate has been released.
        super.onDestroy()
    }

    /**
     * Each call uses a fresh random nonce, which goes both into the session's custom properties
     * and into the backend create request. For example, a communication titled "chat" with id "42"
     * adds the key "chatId" with the value "chat_42".
     */
    protected fun startCobrowseSession(communication: Communication,
                                       sessionInitiatedBy: String) {
        val deviceId = ServiceLocator.getAuthenticator(this).deviceUuid
        val nonce = UUID.randomUUID().toString()
        val customProperties = mapOf<String, String>(
                "deviceId" to deviceId,
                communication.title + "Id" to "${communication.title}_${communication.id}",
                "nonce" to nonce
        )

        Cobrowse.createSession(
                application,
                customProperties,
                sessionStateListener,
                {
                    Logger.info("Cobrowse session activation request for " + describeCommunication(this, communication))
                    onActivationRequested()
                },
                {
                    Logger.info("Cobrowse session remote control request  for " + describeCommunication(this, communication))
                    onRemoteControlRequested()
                },
                { sessionCode ->
                    Logger.info("Cobrowse session created for " + describeCommunication(this, communication))

                    // The subclass is told about the code before the backend post is queued. A
                    // failed post is only logged and does not stop the session.
                    onSessionCodeCreated(sessionCode, deviceId)

                    // Notify the backend about the new session
                    val api = apiManager
                    val createRequest = CobrowseCreateRequest(sessionInitiatedBy, sessionCode, nonce)
                    val callback = object : ApiCallback<String> {
                        override fun onResponse(request: HttpRequest, response: HttpResponse<String>) {
                            Logger.info("Cobrowse session successful notification for %s", communication.id)
                        }

                        override fun onFailure(request: HttpRequest, throwable: Throwable) {
                            Logger.warning(throwable, "Cobrowse session failed notification for %s", communication.id)
                        }
                    }
                    // The path takes sessionKey, not title. For example, sessionKey "chats" and id
                    // "42" give "chats/42/cobrowse", and the body is the create request serialized
                    // to JSON.
                    val request = HttpRequest.RequestBuilder(api.baseUrl, "{communicationType}/{communicationId}/cobrowse", HttpMethod.Post)
                            .addPathParam("communicationType", communication.sessionKey)
                            .addPathParam("communicationId", communication.id)
                            .setJsonContentType((api.serializer as JsonMapper).toJson(createRequest, TypeToken(CobrowseCreateRequest::class.java)))
                            .build()
                    // The request is queued asynchronously, and both callback branches only log.
                    api.apiRunner.enqueue(request, String::class.java, callback)
                },
                { error ->
                    Logger.debug(error,
                            "Failed to start a cobrowse session for " + describeCommunication(this, communication) +
                                    ": " + error.message)
                    // On failure the subclass is told first through onSessionStopped, and then
                    // Cobrowse is asked to stop.
                    onCobrowseError(this)
                }
        )
    }

    /**
     * Invoked when a new Cobrowse session was created and ready to be used
     */
    abstract fun onSessionCodeCreated(sessionCode: String, deviceId: String)

    /**
     * Cobrowse session state listener implementation (implemented by a subclass)
     */
    abstract val sessionStateListener: Cobrowse.SessionStateListener

    /**
     * Invoked when agent wants to create a new Cobrowse session with this device
     */
    abstract fun onActivationRequested()

    /**
     * Invoked when a cobrowse session could not be started
     */
    abstract fun onSessionStopped()

    /**
     * Invoked when agent asks for a remote control
     */
    abstract fun onRemoteControlRequested()

    /**
     * Invoked on the end communication broadcast
     */
    abstract fun onEndCommunication()

    /**
     * Invoked on the close SDK broadcast
     */
    abstract fun onCloseSdk()

    protected fun stopSession() {
        // Any stop error is only logged; when e is null the message reads "(stop error: null)".
        Cobrowse.stopSession { e ->
            Logger.info("Cobrowse session stopped by the user (stop error: " + e?.message + ")")
        }
    }

    /**
     * Declared final so subclasses cannot change binding; every bind returns a new ServiceBinder
     * wrapping this service.
     */
    final override fun onBind(intent: Intent): IBinder {
        return ServiceBinder(this)
    }

    final override fun onUnbind(intent: Intent): Boolean {
        return super.onUnbind(intent)
    }

    companion object {
        fun onCobrowseError(service: BaseCommunicationService) {
            service.onSessionStopped()
            Cobrowse.stopSession(CobrowseStopErrorLogger)
        }
        /**
         * Used by the loadLanguage callback in onCreate; the tag is applied to this service's
         * locale.
         */
        fun applyLocale(service: BaseCommunicationService, localeTag: String) {
            LocaleUtils.setLocaleFromTag(service, localeTag)
        }
        fun describeCommunication(service: BaseCommunicationService, communication: Communication): String {
            // For example, title "chat" and id "42" give "chat 42".
            return "${communication.title} ${communication.id}"
        }
    }
}
