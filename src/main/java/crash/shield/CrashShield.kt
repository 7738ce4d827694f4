package crash.shield

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.ExceptionAnalyzer
import java.util.Collections
import java.util.WeakHashMap

object CrashShield {
    private var enabled = false
    /**
     * Weak keys: a reported object is not kept alive by this set, and its entry disappears once it
     * is garbage collected.
     */
    private val trackedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun enable() {
        enabled = true
    }

    /**
     * Report a throwable from the object and track the object
     *
     * @param e throwable to be reported
     * @param o the object which throw the throwable
     */
    @JvmStatic
    fun report(e: Throwable?, o: Any) {
        // Until enable() is called, reporting does nothing: the object is not tracked and nothing
        // is logged or posted.
        if (!enabled) {
            return
        }
        trackedObjects.add(o)
        // Tracking and the main-thread step happen either way; logging happens only when automatic
        // app event logging is on.
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield)
                .save()
        }
        rethrowOnMainThread(e)
    }

    /** Return if an object is already tracked due to Crash  */
    @JvmStatic
    fun isTracked(o: Any) = trackedObjects.contains(o)

    @JvmStatic
    @VisibleForTesting
    fun rethrowOnMainThread(throwable: Throwable?) {
        if (shouldReport()) {
            Handler(Looper.getMainLooper())
                .post(
                    object : Runnable {
                        override fun run() {
                            // report() below tracks this runnable itself, so a repeat run returns
                            // early.
                            if (isTracked(this)) {
                                // This runnable has already been reported
                                return
                            }
                            try {
                                // Throwing and catching here wraps the throwable (which may be
                                // null) as the cause and sends it back through report() instead of
                                // escaping the main thread.
                                throw RuntimeException(throwable)
                            } catch (e: Throwable) {
                                report(e, this)
                            }
                        }
                    })
        }
    }

    @JvmStatic
    @VisibleForTesting
    fun shouldReport() = false
}
