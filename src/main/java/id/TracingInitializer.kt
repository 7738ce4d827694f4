package id

import app.tracing.TracingConfig

/**
 * Holds the tracer configuration registered first; later registrations are ignored.
 */
object TracingInitializer {
    var config: TracingConfig? = null
        private set

    @JvmStatic
    @Synchronized
    fun c(config: TracingConfig): Boolean {
        if (this.config != null) return false
        this.config = config
        return true
    }
}
