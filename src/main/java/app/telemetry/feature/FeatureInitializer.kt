/*
 * Gives a telemetry feature its lifecycle. initialize builds the subclass's storage, starts an
 * upload scheduler, registers the configuration's interceptors for consent changes and then runs
 * the subclass hooks. reset undoes this and puts the default no-op parts back. A shared flag makes
 * a second initialize do nothing, and does the same for a reset on an uninitialized feature. Host,
 * token, consent and the upload switch all come from OnDemandState.
 */
package app.telemetry.feature

import android.content.Context
import batches.StoreFactory
import batches.StoreProvider
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.internal.net.a_2
import com.datadog.android.core.internal.net.d
import app.tracking.consent.TrackingConsentProvider
import telemetry.DatadogConfig
import telemetry.DatadogContextTracker
import upload.DataUploadScheduler
import upload.NoOpUploadScheduler
import upload.UploadScheduler
import java.util.concurrent.atomic.AtomicBoolean

abstract class FeatureInitializer<T : Any, C: Configuration.c_2> {

    /**
     * Becomes true only at the end of initialize, after onPostInitialize, and goes back to false
     * in reset before onAfterReset runs.
     */
    private val initializedFlag = AtomicBoolean(false)
    /**
     * Holds a StoreFactory until initialize swaps in the result of createStorage; reset puts a new
     * StoreFactory back.
     */
    private var storage: StoreProvider<T> = StoreFactory()
    private var uploader: a_2 = d()
    private var dataWriter: UploadScheduler = NoOpUploadScheduler()
    private val interceptors = mutableListOf<DatadogContextTracker>()

    internal fun getInterceptors(): MutableList<DatadogContextTracker> = interceptors

    internal fun getInitializedFlag(): AtomicBoolean = initializedFlag

    internal fun getStorage(): StoreProvider<T> = storage

    internal fun getUploader(): a_2 = uploader

    internal fun getRegisteredInterceptors(): List<DatadogContextTracker> = interceptors

    internal fun isInitialized(): Boolean = initializedFlag.get()

    /**
     * When uploads are disabled, createUploader is never called and uploader keeps its default. In
     * both cases the chosen scheduler is started straight away.
     */
    private fun initializeWriter(config: C) {
        dataWriter = if (OnDemandState.isUploadEnabled()) {
            uploader = createUploader(config)
            DataUploadScheduler(
                batchStore = storage.getDataStore(),
                uploader = uploader,
                fileOrchestrator = OnDemandState.fileOrchestrator(),
                networkInfoProvider = OnDemandState.networkInfoProvider(),
                batchProcessor = OnDemandState.batchProcessor(),
                batchLogCallBack = OnDemandState.batchLogCallback()
            )
        } else { NoOpUploadScheduler() }
        dataWriter.startScheduling()
    }

    private fun registerInterceptors(
        featureInterceptors: List<DatadogContextTracker>,
        intakeConfig: DatadogConfig,
        trackingConsentProvider: TrackingConsentProvider
    ) {
        // Each interceptor is kept for reset, registered with the intake settings and subscribed
        // to consent changes. The intake settings hold the consent value read at initialize time.
        featureInterceptors.forEach { interceptor ->
            interceptors.add(interceptor)
            interceptor.register(intakeConfig)
            trackingConsentProvider.addCallback(interceptor)
        }
    }

    fun initialize(applicationContext: Context, config: C) {
        if (initializedFlag.get()) return
        // Storage must be built before initializeWriter, because the upload scheduler takes its
        // batch store from storage.
        storage = createStorage(applicationContext, config)
        initializeWriter(config)
        registerInterceptors(
            featureInterceptors = config.a(),
            intakeConfig = DatadogConfig(
                appContext = applicationContext,
                hostName = OnDemandState.hostName(),
                clientToken = OnDemandState.clientToken(),
                requestProperties = OnDemandState.trackingConsentProvider().getConsent()
            ),
            trackingConsentProvider = OnDemandState.trackingConsentProvider()
        )

        onPostInitialize(applicationContext, config)
        initializedFlag.set(true)
        onAfterInitialize(applicationContext)
    }

    abstract fun createStorage(applicationContext: Context, config: C): StoreProvider<T>
    abstract fun createUploader(config: C): a_2

    open fun onPostInitialize(applicationContext: Context, config: C) {}
    open fun onAfterInitialize(applicationContext: Context) {}
    open fun onBeforeReset() {}
    open fun onAfterReset() {}

    private fun unregisterAll() {
        interceptors.forEach { it.unregister() }
        interceptors.clear()
    }

    /**
     * Interceptors are unregistered and cleared, and the scheduler is stopped. After that, storage
     * and scheduler return to their defaults and the hooks run. The uploader is left as it is.
     */
    fun reset() {
        if (initializedFlag.get()) {
            unregisterAll()
            dataWriter.stopScheduling()
            storage = StoreFactory()
            dataWriter = NoOpUploadScheduler()
            onBeforeReset()
            initializedFlag.set(false)
            onAfterReset()
        }
    }
}
