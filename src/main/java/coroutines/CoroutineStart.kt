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
        // fails the completion instead of leaving it hanging. A coroutine cancelled before its
        // body starts hands the cause to onCancellation.
        var started = false
        val body: suspend R.() -> T = { started = true; this@startCoroutineCancellableWithHandler(this) }
        body.createCoroutineUnintercepted(receiver, Continuation<T>(completion.context) { result ->
            if (!started) result.exceptionOrNull()?.let { onCancellation?.invoke(it) }
            completion.resumeWith(result)
        }).intercepted()
            .resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        completion.resumeCancellableWithException(e)
    }
