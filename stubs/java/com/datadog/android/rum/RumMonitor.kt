// Stand-in for Datadog's com.datadog.android.rum.RumMonitor: the monitor that RUM events go to.
package com.datadog.android.rum

interface RumMonitor {
    fun addError(message: String, source: RumErrorSource, throwable: Throwable?, attributes: Map<String, Any?>)
}
