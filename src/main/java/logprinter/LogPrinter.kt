/*
 * Each log call builds one line from the prefixes its builder has switched on: time, thread name,
 * and caller class and method. It then adds the message and, if enabled, the stack trace, and
 * prints the line with Log.println under the builder's tag. The printer keeps the builder object
 * and reads its flags at every call.
 */
package logprinter

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Writes messages to Logcat under one tag, prefixed with the parts its builder switched on.
 */
class LogPrinter private constructor(private val builder: Builder) {

    fun log(priority: Int, message: String, t: Throwable? = null) {
        val text = buildString {
            // Uses a new formatter on each call, giving for example "14:03:07.251 ".
            if (builder.timestamp) append(SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(Date())).append(' ')
            if (builder.threadInfo) append('[').append(Thread.currentThread().name).append("] ")
            // Keeps only the simple class name, so a frame in a.b.MapFragment.onResume adds
            // "MapFragment.onResume: ".
            if (builder.methodInfo) caller()?.let { append(it.className.substringAfterLast('.')).append('.').append(it.methodName).append(": ") }
            append(message)
            if (t != null && builder.stackTrace) append('\n').append(Log.getStackTraceString(t))
        }
        Log.println(priority, builder.tag, text)
    }

    /**
     * Walks a fresh stack trace and skips frames of LogPrinter, the logging package and
     * CrashlyticsLogTree, so the first frame left is the code that logged. It returns null if none
     * is left, and then no method prefix is added.
     */
    private fun caller(): StackTraceElement? = Throwable().stackTrace.firstOrNull {
        it.className != LogPrinter::class.java.name && !it.className.startsWith("logging.") && !it.className.startsWith("analytics.CrashlyticsLogTree")
    }

    /**
     * Thread, method and stack trace are on by default, timestamp is off, and the tag is
     * "LogPrinter". build hands over this same builder, so changing it later changes later output.
     */
    class Builder {
        internal var threadInfo = true
        internal var methodInfo = true
        internal var timestamp = false
        internal var stackTrace = true
        internal var tag = "LogPrinter"

        fun showThreadInfo(show: Boolean) = apply { threadInfo = show }
        fun showMethodInfo(show: Boolean) = apply { methodInfo = show }
        fun showTimestamp(show: Boolean) = apply { timestamp = show }
        fun showStackTrace(show: Boolean) = apply { stackTrace = show }
        fun tag(tag: String) = apply { this.tag = tag }
        fun build() = LogPrinter(this)
    }
}
