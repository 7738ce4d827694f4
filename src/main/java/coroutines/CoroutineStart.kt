package coroutines

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Fails the waiting continuation, then rethrows so the caller that started it sees the error too.
 */
private fun Continuation<*>.resumeCancellableWithException(exception: Throwable) {
    resumeWith(Result.failure(exception))
    throw exception
}

@InternalCoroutinesApi
public fun Continuation<Unit>.resumeCancellableWithUnit(completion: Continuation<*>): Unit =
    try {
        // intercepted() routes the resume through the context's dispatcher, so the body may run on
        // another thread.
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        // Interception or dispatch failed: fail the completion and rethrow
        completion.resumeCancellableWithException(e)
    }

@InternalCoroutinesApi
public fun <R, T> (suspend R.() -> T).startCoroutineCancellableWithHandler(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((Throwable) -> Unit)? = null
): Unit =
    try {
        // The coroutine is created unstarted, then dispatched. A failure to create or dispatch
        // fails the completion instead of leaving it hanging.
        createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        completion.resumeCancellableWithException(e)
    }
