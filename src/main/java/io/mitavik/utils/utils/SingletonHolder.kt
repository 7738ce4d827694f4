package io.mitavik.utils.utils

/**
 * This should be used for creating a singleton that requires an argument. The argument will only be used for the
 * first instance of the class created. Subsequent calls with different arguments to getInstance will return
 * the previously created instance of the class and the argument will be ignored.
 *
 * To implement this class, pass a function that takes an argument of type OUT and returns an instance of type IN.
 *
 * You can optionally also call flush to wipe out the existing instance in the event the singleton
 * must be flushed for cleanup.
 */
open class SingletonHolder<out IN, in OUT>(creator: (OUT) -> IN) {
    private var creator: ((OUT) -> IN)? = creator

    @Volatile
    private var instance: IN? = null

    protected open fun flush() {
        instance = null
    }

    /**
     * The volatile read skips the lock once an instance exists, and the second check inside the
     * lock stops a second creation.
     */
    fun getInstance(arg: OUT): IN =
        instance ?: synchronized(this) {
            instance ?: creator!!(arg).also {
                instance = it
            }
        }

    /**
     * Returns null before the first getInstance(arg) call and after flush.
     */
    protected fun getInstance(): IN? = instance
}
