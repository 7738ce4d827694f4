package monitoring

import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.RumMonitor

/**
 * Registers the RUM monitor that GlobalRum.get() hands out; a second registration is ignored.
 */
object SdkInstance {
    @JvmStatic
    fun h(monitor: RumMonitor): Boolean = GlobalRum.registerIfAbsent(monitor)
}
