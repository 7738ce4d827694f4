package co.lorbemex.android

/**
 * Sends a deflection event that was held back because the event manager was not ready yet.
 */
internal class DeflectedEventTask(private val manager: DeflectedEventManager, private val event: AnalyticsEvent) : Runnable {
    override fun run() {
        if (manager.isInitialized) {
            manager.send(event)
        } else {
            Logger.warning("Dropped a deflection event: no client to send it")
        }
    }
}
