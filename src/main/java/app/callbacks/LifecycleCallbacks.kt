/*
 * Declares three callbacks for an implementer: start, stop and finish.
 */
package app.callbacks

interface LifecycleCallbacks {
    fun onStart()
    fun onStop()
    fun onFinish()
}
