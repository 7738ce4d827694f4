package monitoring

import android.util.Log
import com.datadog.android.rum.RumErrorSource
import com.datadog.android.rum.RumMonitor

/**
 * The RUM monitor: each error is written to the log under the "Datadog" tag.
 */
class ErrorReporter private constructor() : RumMonitor {
    override fun addError(message: String, source: RumErrorSource, throwable: Throwable?, attributes: Map<String, Any?>) {
        Log.e("Datadog", "$message ($source) $attributes", throwable)
    }

    class Builder {
        fun a(): ErrorReporter = ErrorReporter()
    }
}
