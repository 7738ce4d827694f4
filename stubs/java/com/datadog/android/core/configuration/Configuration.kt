// Stand-in for Datadog's com.datadog.android.core.configuration.Configuration (v1 API). Members keep
// the short names the app's code calls them by: c_2 is a feature's settings (a() its plugins,
// b() its intake endpoint), c_2.b_2 the logs feature (c() its client token); the builder's f()
// tracks interactions, g(ms) long tasks, i() sets the view tracking strategy and d() builds; what
// h() turns on can't be read from its call site, so here it changes nothing.
package com.datadog.android.core.configuration

import com.datadog.android.rum.tracking.NavigationViewTrackingStrategy

class Configuration internal constructor(
    val logsEnabled: Boolean,
    val tracesEnabled: Boolean,
    val crashReportsEnabled: Boolean,
    val rumEnabled: Boolean,
    val trackInteractions: Boolean,
    val longTaskThresholdMs: Long?,
    val viewTrackingStrategy: NavigationViewTrackingStrategy?
) {
    open class c_2(private val endpointUrl: String) {
        private val plugins = mutableListOf<Any>()

        @Suppress("UNCHECKED_CAST")
        fun <T> a(): List<T> = plugins as List<T>

        fun b(): String = endpointUrl

        class b_2(endpointUrl: String, private val clientToken: String) : c_2(endpointUrl) {
            fun c(): String = clientToken
        }
    }

    class Builder(
        private val logsEnabled: Boolean,
        private val tracesEnabled: Boolean,
        private val crashReportsEnabled: Boolean,
        private val rumEnabled: Boolean
    ) {
        private var trackInteractions = false
        private var longTaskThresholdMs: Long? = null
        private var viewTrackingStrategy: NavigationViewTrackingStrategy? = null

        fun f(): Builder = apply { trackInteractions = true }

        fun g(longTaskThresholdMs: Long): Builder = apply { this.longTaskThresholdMs = longTaskThresholdMs }

        fun h(): Builder = this

        fun i(strategy: NavigationViewTrackingStrategy): Builder = apply { viewTrackingStrategy = strategy }

        fun d(): Configuration = Configuration(
            logsEnabled, tracesEnabled, crashReportsEnabled, rumEnabled,
            trackInteractions, longTaskThresholdMs, viewTrackingStrategy
        )
    }
}
