/*
 * Logging tree that stays silent until analytics initialization is flagged. After that it prints
 * every message through a LogPrinter configured here, and also records error-priority messages in
 * Crashlytics as exceptions.
 */
package analytics

import android.content.Context
import android.util.Log
import analytics.bootstrap.AnalyticsInitializer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Logger
import logprinter.LogPrinter

class CrashlyticsLogTree(context: Context) : Logger.Tree() {

    private val config: LogPrinter = LogPrinter.Builder()
        .showThreadInfo(false)
        .showMethodInfo(true)
        .showTimestamp(true)
        .showStackTrace(true)
        .tag("Android-Application-" + context.packageName)
        .build()

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Only log once Analytics has been initialized
        if (!AnalyticsInitializer.isInitialized.get()) {
            return
        }
        // Only Log.ERROR reaches Crashlytics; any other priority is only printed, even when it has
        // a throwable.
        if (priority == Log.ERROR) {
            logToCrashlytics(t, tag, message)
            logToLogcat(priority, t, tag, message)
        } else {
            logToLogcat(priority, t, tag, message)
        }
    }

    private fun logToCrashlytics(e: Throwable?, tag: String?, message: String) {
        // A given throwable is recorded as it is, so its tag and message are not sent. Otherwise a
        // new Exception carries them, e.g. tag "Net" with message "timeout" becomes "Net:
        // timeout".
        if (e != null) {
            FirebaseCrashlytics.getInstance().recordException(e)
        } else if (tag != null) {
            Exception("$tag: $message")
                .let { FirebaseCrashlytics.getInstance().recordException(it) }
        } else {
            try {
                Exception(message)
                    .let { FirebaseCrashlytics.getInstance().recordException(it) }
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    private fun logToLogcat(priority: Int, t: Throwable?, tag: String?, message: String) {
        // With a throwable the printer logs at ERROR whatever priority was passed, and the tag is
        // dropped.
        if (t != null) {
            config
                .log(Log.ERROR, message, t)
        } else if (tag != null) {
            config
                .log(priority, "$tag: $message")
        } else {
            try {
                config
                    .log(priority, message)
            } catch (e: Exception) {
                // ignore
            }
        }
    }
}
