// Stand-in for Datadog's com.datadog.android.rum.GlobalRum: holds the first monitor registered;
// until then get() hands out one that drops every event.
package com.datadog.android.rum

object GlobalRum {
    private val noOp = object : RumMonitor {
        override fun addError(message: String, source: RumErrorSource, throwable: Throwable?, attributes: Map<String, Any?>) {}
    }
    private var monitor: RumMonitor? = null

    @JvmStatic
    @Synchronized
    fun get(): RumMonitor = monitor ?: noOp

    @JvmStatic
    @Synchronized
    fun registerIfAbsent(monitor: RumMonitor): Boolean {
        if (this.monitor != null) return false
        this.monitor = monitor
        return true
    }

    @JvmStatic
    @Synchronized
    fun isRegistered(): Boolean = monitor != null
}
