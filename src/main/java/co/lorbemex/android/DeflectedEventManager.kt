package co.lorbemex.android

/**
 * Sends the events of a deflected session (over capacity, after hours); one per process.
 */
class DeflectedEventManager {
    companion object {
        @JvmField
        var instance: DeflectedEventManager? = null
    }
}
