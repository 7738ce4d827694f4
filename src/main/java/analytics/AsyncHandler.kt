package analytics

/**
 * Handles a value in a suspending call.
 */
interface AsyncHandler<T> {

    /**
     * Suspending, so it can only be called from a coroutine or suspend function.
     */
    suspend fun handle(value: T)
}
