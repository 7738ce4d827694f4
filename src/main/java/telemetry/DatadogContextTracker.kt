/*
 * Observer contract for registering with a config and receiving context updates.
 */
package telemetry

import observer.ContextObserver

interface DatadogContextTracker : ContextObserver {
    fun register(config: DatadogConfig)
    fun unregister()
    fun updateContext(context: DatadogContext)
}
