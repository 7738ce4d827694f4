package app.tracing

/**
 * The tracer that DatadogInitializer registers: built once at start-up and handed to the tracing
 * initializer, which keeps it for the spans of traced requests.
 */
class TracingConfig private constructor() {
    class Builder {
        fun a(): TracingConfig = TracingConfig()
    }
}
