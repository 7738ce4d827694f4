/*
 * Builds a log line from a format string, arguments and an optional throwable, and prefixes it
 * with the tag. Only Log.ASSERT reaches delegate.state.log; the other levels do nothing. A
 * non-blank tag must be set first, as configure does.
 */
package co.lorbemex.android

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import java.io.Writer
import java.net.UnknownHostException

internal class TaggedLogger {

    /**
     * Throws IllegalStateException for null, empty or whitespace-only values, since characters up
     * to a space are trimmed before the check.
     */
    var tag: String? = null
        set(tag) {
            if ((tag ?: "").trim { it <= ' ' }.isEmpty()) {
                throw IllegalStateException("tag may not be empty")
            } else {
                field = tag
            }
        }

    private val localTag: ThreadLocal<String> = ThreadLocal()
    val delegate: StateHolder = StateHolder()

    /**
     * Sets the tag to "SUPPORT" and returns the delegate that log writes to.
     */
    fun configure(): StateHolder {
        tag = "SUPPORT"
        return delegate
    }

    @Synchronized
    fun log(priority: Int, t: Throwable?, message: String?, vararg args: Any?) {
        var tag: String? = currentTag
        var fullMessage = message
        // With arguments, a null message becomes "", so the null-message throwable branch below is
        // skipped.
        if (args.isNotEmpty()) {
            fullMessage = if (fullMessage != null) String.format(fullMessage, *args) else ""
        }
        if (t != null && fullMessage != null) {
            val stringBuilder = StringBuilder()
            stringBuilder.append(fullMessage)
            stringBuilder.append(" : ")
            var ex: Throwable? = t
            // ex stays non-null only if some cause is an UnknownHostException. For example,
            // "Upload failed" with such a cause yields "Upload failed : " with no trace.
            while (ex != null && ex !is UnknownHostException) {
                ex = ex.cause
            }
            if (ex == null) {
                val sw: Writer = StringWriter()
                val pw: PrintWriter = PrintWriter(sw)
                t.printStackTrace(pw)
                pw.flush()
                stringBuilder.append(sw.toString())
            }
            fullMessage = stringBuilder.toString()
        }
        if (t != null && fullMessage == null) {
            var ex: Throwable? = t
            while (ex != null && ex !is UnknownHostException) {
                ex = ex.cause
            }
            if (ex != null) {
                fullMessage = ""
            } else {
                val sw: Writer = StringWriter()
                val pw = PrintWriter(sw)
                t.printStackTrace(pw)
                pw.flush()
                fullMessage = sw.toString()
            }
        }
        if (fullMessage == null) {
            fullMessage = "No message/exception is set"
        }
        // Example: a configured tag "SUPPORT" and a local tag "SUPPORT" give "SUPPORT"; a local
        // tag "NET" would give "SUPPORT-NET".
        tag = if ((tag.isNullOrEmpty()
                || this.tag == tag)
        ) {
            this.tag ?: ""
        } else {
            this.tag + "-" + tag
        }
        when (priority) {
            Log.DEBUG -> {
            }
            Log.ERROR -> {
            }
            Log.INFO -> {
            }
            Log.VERBOSE -> {
            }
            Log.WARN -> {
            }
            Log.ASSERT -> delegate.state.log(tag!!, fullMessage!!)
            else -> {
                // do nothing
            }
        }
    }

    // A pending per-thread tag is cleared; the configured tag is always used
    private val currentTag: String?
        get() {
            if (localTag.get() != null) {
                localTag.remove()
            }
            return this.tag
        }
}
