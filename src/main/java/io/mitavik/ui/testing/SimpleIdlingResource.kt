package io.mitavik.ui.testing

import androidx.test.espresso.IdlingResource
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A simple [IdlingResource] that changes state between "fully idle" and "not idle".
 */
class SimpleIdlingResource : IdlingResource {

    /**
     * Volatile so a callback registered on one thread is seen by setIdle on another.
     */
    @Volatile
    private var callback: IdlingResource.ResourceCallback? = null

    // Idleness is controlled with this boolean set to true when "fully idle"
    private val idle = AtomicBoolean(true)

    /**
     * See [IdlingResource.getName]
     */
    override fun getName(): String {
        return this.javaClass.name
    }

    /**
     * See [IdlingResource.isIdleNow]
     */
    override fun isIdleNow(): Boolean {
        return idle.get()
    }

    /**
     * See [IdlingResource.registerIdleTransitionCallback]
     */
    override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback) {
        this.callback = callback
    }

    /**
     * Sets the new idle state, if isIdleNow is true, it
     * pings the [IdlingResource.ResourceCallback].
     *
     * @param isIdleNow true to indicate "fully idle"
     */
    fun setIdle(isIdleNow: Boolean) {
        // Every call with true pings the callback, even if the resource was already idle.
        idle.set(isIdleNow)
        if (isIdleNow && callback != null) {
            callback!!.onTransitionToIdle()
        }
    }

    /**
     * Only WAITING and RESUMED change idleness; any other state leaves it as it was.
     */
    fun setIdlingState(idlingState: IdlingState) {
        when (idlingState) {
            IdlingState.WAITING -> setIdle(false)
            IdlingState.RESUMED -> setIdle(true)
            else -> Unit
        }
    }
}
