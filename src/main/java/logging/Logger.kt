/*
 * Callers plant Tree instances. Each public method fixes a priority and an optional tag, then
 * calls dispatch. dispatch builds the final text from the message and any throwable and passes it
 * to every tree in planting order. Arguments go through String.format only when some are given.
 */
package logging

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's log: every message goes to each planted [Tree]; with no tree planted it is dropped.
 */
object Logger {

    abstract class Tree {
        abstract fun log(priority: Int, tag: String?, message: String, t: Throwable?)
    }

    /**
     * Copy-on-write lets plant run while dispatch iterates on another thread; each dispatch sees a
     * snapshot.
     */
    private val trees = CopyOnWriteArrayList<Tree>()

    @JvmStatic
    fun plant(tree: Tree) {
        trees.add(tree)
    }

    private fun dispatch(priority: Int, tag: String?, message: String?, t: Throwable?) {
        val text = when {
            // A null message without a throwable logs nothing. With a throwable, an empty message
            // gives the stack trace alone. For example, error("Pay", "Failed", e) sends "Failed",
            // a newline, then e's trace.
            t == null -> message ?: return
            message.isNullOrEmpty() -> Log.getStackTraceString(t)
            else -> message + "\n" + Log.getStackTraceString(t)
        }
        trees.forEach { it.log(priority, tag, text, t) }
    }

    /**
     * With no args the message is used literally, so d("100%") logs "100%", while d("%d items", 3)
     * logs "3 items".
     */
    private fun format(message: String, args: Array<out Any?>) =
        if (args.isEmpty()) message else message.format(*args)

    @JvmStatic
    fun log(message: String, vararg args: Any?) = dispatch(Log.DEBUG, null, format(message, args), null)

    /**
     * log(t) and d(t) log at DEBUG; logError(t) logs the same text at ERROR.
     */
    @JvmStatic
    fun log(t: Throwable) = dispatch(Log.DEBUG, null, null, t)

    @JvmStatic
    fun d(message: String, vararg args: Any?) = dispatch(Log.DEBUG, null, format(message, args), null)

    @JvmStatic
    fun d(t: Throwable) = dispatch(Log.DEBUG, null, null, t)

    @JvmStatic
    fun i(message: String, vararg args: Any?) = dispatch(Log.INFO, null, format(message, args), null)

    @JvmStatic
    fun info(message: String) = dispatch(Log.INFO, null, message, null)

    @JvmStatic
    fun debug(tag: String?, message: String) = dispatch(Log.DEBUG, tag, message, null)

    @JvmStatic
    fun warn(tag: String?, message: String) = dispatch(Log.WARN, tag, message, null)

    @JvmStatic
    fun error(message: String) = dispatch(Log.ERROR, null, message, null)

    @JvmStatic
    fun error(tag: String?, message: String, t: Throwable?) = dispatch(Log.ERROR, tag, message, t)

    /**
     * c, error(message) and logError(message) all log at ERROR with no tag.
     */
    @JvmStatic
    fun c(message: String) = dispatch(Log.ERROR, null, message, null)

    @JvmStatic
    fun logError(t: Throwable) = dispatch(Log.ERROR, null, null, t)

    @JvmStatic
    fun logError(message: String) = dispatch(Log.ERROR, null, message, null)
}
