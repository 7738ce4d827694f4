package co.lorbemex.android

import android.app.Application
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.internal.UjetInternal

/**
 * The SDK's entry point. The host application calls init once from onCreate (it must implement
 * UjetRequestListener), then start from a screen to open support.
 */
object Ujet {
    @JvmStatic
    fun init(application: Application) {
        init(application, UjetOption.Builder().build())
    }

    @JvmStatic
    fun init(application: Application, option: UjetOption) {
        UjetInternal.init(application, option)
    }

    /**
     * Opens support: the start options (menu key, preferred channel, custom data and whether the
     * splash is skipped) are kept for the session, then the SDK's screen (UjetActivity) starts.
     */
    @JvmStatic
    fun start(options: UjetStartOptions) {
        val application = UjetInternal.getApplication()
        ServiceLocator.getUjetContext(application).apply {
            menuKey = options.menuKey
            preferredChannel = options.preferredChannel
            customData = options.unsignedCustomData
            setSkipSplash(options.isSkipSplash)
        }
        // The smart actions an agent may ask for keep their files and attachments for this session.
        SmartActionManager.cacheDirectory = application.cacheDir
        SmartActionManager.smartActionsFactory = SmartActionsFactory
        SmartActionManager.uploadRepository = ServiceLocator.provideUploadRepository(application)
        SmartActionManager.localRepository = ServiceLocator.getLocalRepository(application)
        UjetActivity.start(application)
    }
}
