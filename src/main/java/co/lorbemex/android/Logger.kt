/*
 * Logging front end that sends each message to a console logger and, when set, to a remote logger.
 * The console path is filtered by logLevel against the android.util.Log priority constants. The
 * remote path has no level filter and formats the message itself. flush drains the remote buffer
 * and sends it as one JSON array.
 */
package co.lorbemex.android

import android.util.Log
import java.util.Arrays

internal object Logger {

    /**
     * The logging level to be displayed.
     */
    var logLevel = 0

    /**
     * Receives the raw format and arguments; formatting happens inside it.
     */
    val consoleLogger = TaggedLogger()

    /**
     * While null, nothing is sent remotely. When set, it gets every level regardless of logLevel.
     */
    var remoteLogger: NewRelicLogger? = null

    @JvmStatic
    fun debug(format: String?, vararg args: Any?) {
        // Log priorities rise from VERBOSE (2) to ERROR (6). Example: logLevel = Log.WARN (5)
        // skips debug and info on the console but prints warning and error. The default 0 prints
        // all levels.
        if (logLevel <= Log.DEBUG) {
            consoleLogger.log(Log.DEBUG, null, format, *args)
        }
        remoteLogger?.apply {
            // A null format returns from debug itself, so nothing is sent remotely.
            val message = format?.format(*args) ?: return
            log("debug", message, null)
        }
    }

    @JvmStatic
    fun debug(value: Any?) {
        if (logLevel <= Log.DEBUG) {
            consoleLogger.log(Log.DEBUG, null,
                if (value is Array<*>) {
                    Arrays.deepToString(value)
                } else {
                    value?.toString()
                })
        }
        remoteLogger?.apply {
            val message = "%s".format(value)
            log("debug", message, null)
        }
    }

    @JvmStatic
    fun debug(cause: Throwable?, format: String?, vararg args: Any?) {
        if (logLevel <= Log.DEBUG) {
            consoleLogger.log(Log.DEBUG, cause, format, *args)
        }
        remoteLogger?.apply {
            val message = format?.format(*args) ?: return
            log("debug", message, cause)
        }
    }

    @JvmStatic
    fun error(cause: Throwable?, format: String?, vararg args: Any?) {
        if (logLevel <= Log.ERROR) {
            consoleLogger.log(Log.ERROR, cause, format, *args)
        }
        remoteLogger?.apply {
            val message = format?.format(*args) ?: return
            log("error", message, cause)
        }
    }

    @JvmStatic
    fun error(format: String?, vararg args: Any?) {
        if (logLevel <= Log.ERROR) {
            consoleLogger.log(Log.ERROR, null, format, *args)
        }
        remoteLogger?.apply {
            val message = format?.format(*args) ?: return
            log("error", message, null)
        }
    }

    /**
     * Logs the message as an error when the condition does not hold.
     */
    @JvmStatic
    fun assertCondition(condition: Boolean, message: String?) {
        if (!condition) {
            // Passing the message as an argument to "%s" keeps percent signs in it from being read
            // as format specifiers. A null message reaches the console as a null format and is
            // skipped remotely.
            if (message != null) error("%s", message) else error(message)
        }
    }

    @JvmStatic
    fun info(format: String?, vararg args: Any?) {
        if (logLevel <= Log.INFO) {
            consoleLogger.log(Log.INFO, null, format, *args)
        }
        remoteLogger?.apply {
            val message = format?.format(*args) ?: return
            log("info", message, null)
        }
    }

    @JvmStatic
    fun verbose(format: String?, vararg args: Any?) {
        if (logLevel <= Log.VERBOSE) {
            consoleLogger.log(Log.VERBOSE, null, format, *args)
        }
        remoteLogger?.apply {
            val message = format?.format(*args) ?: return
            log("verbose", message, null)
        }
    }

    @JvmStatic
    fun warning(cause: Throwable?, format: String?, vararg args: Any?) {
        if (logLevel <= Log.WARN) {
            consoleLogger.log(Log.WARN, cause, format, *args)
        }
        remoteLogger?.apply {
            val message = format?.format(*args) ?: return
            log("warning", message, cause)
        }
    }

    @JvmStatic
    fun warning(format: String?, vararg args: Any?) {
        if (logLevel <= Log.WARN) {
            consoleLogger.log(Log.WARN, null, format, *args)
        }
        remoteLogger?.apply {
            val message = format?.format(*args) ?: return
            log("warning", message, null)
        }
    }

    @JvmStatic
    fun log(format: String?, vararg args: Any?) {
        // Nothing is logged for this call.
    }

    @JvmStatic
    fun flush() {
        remoteLogger?.apply {
            // The buffer text is read under its lock and wrapped in brackets as a JSON array. It
            // is cleared under the same lock before sending.
            val json = synchronized(logBuffer) {
                "[${logBuffer.buffer}]".also { logBuffer.clear() }
            }
            // Sent outside the lock, so logging from other threads is not blocked while sending.
            send(json)
        }
    }
}
