package app.tracing

/**
 * The tracer's settings, built with the defaults.
 */
class TracingConfig private constructor() {
    class Builder {
        fun a(): TracingConfig = TracingConfig()
    }
}
