package co.lorbemex.android

import android.app.Application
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
}
