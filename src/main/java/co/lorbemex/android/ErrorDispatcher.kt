/*
 * Routes an SDK error code to the app. The listener is asked first, and the callback runs only if
 * the listener did not handle the error. A known code that is still unhandled loads the company so
 * PhoneCallHandler can act on it. Every error that passes the status check ends with a local
 * close_sdk broadcast.
 */
package co.lorbemex.android

import android.content.Context
import android.content.Intent

import androidx.annotation.IntRange
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import co.lorbemex.android.internal.UjetInternal

class ErrorDispatcher(
    private val errorCallback: UjetErrorCallback?,
    private val errorListener: UjetErrorListener?,
    context: Context,
    private val executor: CompanyCache
) {
    @JvmField
    val context: Context = context.applicationContext

    fun handleError(@IntRange(from = 1) errorCode: Int) {
        if (UjetInternal.getStatus() != UjetStatus.None) {
            // Errors are only dispatched while the SDK status is None
            return
        }

        // The listener's return value decides whether the callback runs; calling the callback
        // always counts as handling the error.
        var handled = false
        if (errorListener != null) {
            handled = errorListener.onError(errorCode)
            Logger.info("UjetErrorListener is called %s Handled %s", UjetErrorCode.getErrorString(errorCode), handled)
        }
        if (errorCallback != null && !handled) {
            errorCallback.onError(errorCode)
            Logger.info("UjetErrorCallback is called %s", UjetErrorCode.getErrorString(errorCode))
            handled = true
        }

        if (!handled) {
            // Only unhandled codes known to UjetErrorCode load the company for the PhoneCallHandler fallback.
            if (UjetErrorCode.hasErrorCode(errorCode)) {
                @Suppress("UNCHECKED_CAST")
                executor.getCompany(PhoneCallHandler(this) as Callback<Company>)
            }
            Logger.info("Not error handled %s", UjetErrorCode.getErrorString(errorCode))
        }

        // close the ujet sdk
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent("co.lorbemex.broadcast.close_sdk"))
    }
}
