/*
 * Starts suspend blocks on the calling thread rather than through a dispatcher.
 * startCoroutineUndispatched calls the block under the completion's thread context and hands any
 * direct result or thrown failure to the completion. The two ScopeCoroutine functions instead run
 * the block with the scope coroutine itself as its continuation. They then finish that coroutine
 * through makeCompletingOnce and turn its state into a returned value, COROUTINE_SUSPENDED or a
 * thrown cause. The timeout variant differs only in how it treats a TimeoutCancellationException
 * raised for this same coroutine.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package coroutines

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.RECOVER_STACK_TRACES
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverFromStackFrame
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs the block in the caller's thread with the completion's thread context,
 * resuming the completion directly unless the block suspends.
 */
public fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(
    receiver: R,
    completion: Continuation<T>
): Unit {
    // The probed continuation, not the raw completion, is used both for the call and for each
    // resume below.
    val wrapped = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // The completion's thread context is installed before the call and restored in finally, so
        // it is reset even when the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, wrapped)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A throw before the first suspension fails the completion, and the return stops the
        // success resume from running as well.
        wrapped.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the block will resume the continuation itself later, so resuming
    // here would complete it twice.
    if (value !== COROUTINE_SUSPENDED) {
        wrapped.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs the block undispatched inside this scope coroutine and returns its completed state,
 * [COROUTINE_SUSPENDED] while it or its children are still running, or throws its failure.
 */
internal fun <T, R> ScopeCoroutine<T>.runUndispatchedResult(receiver: R, block: suspend R.() -> T): Any? =
    try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        // A synchronous throw becomes a CompletedExceptionally state, so makeCompletingOnce
        // records it like any other failure.
        CompletedExceptionally(e)
    }.let { result ->
        when {
            result === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
            else -> {
                val state = makeCompletingOnce(result)
                when {
                    // Children are still running, so the caller is told the coroutine suspended
                    // instead of getting a value.
                    state === COMPLETING_WAITING_CHILDREN -> {
                        COROUTINE_SUSPENDED
                    }
                    state is CompletedExceptionally -> {
                        val cause = state.cause
                        val continuation = uCont
                        // When stack-trace recovery is on and uCont is a stack frame, the cause is
                        // rethrown with recovered frames; otherwise it is rethrown unchanged.
                        throw if (RECOVER_STACK_TRACES && continuation is CoroutineStackFrame)
                            recoverFromStackFrame(cause, continuation)
                        else cause
                    }
                    else -> state.unboxState()
                }
            }
        }
    }

/**
 * Like [runUndispatchedResult], but a [TimeoutCancellationException] raised for this very coroutine
 * is not rethrown: the block's own result is returned instead, unless that result is itself a failure.
 */
internal fun <T, R> ScopeCoroutine<T>.runUndispatchedWithTimeout(receiver: R, block: suspend R.() -> T): Any? =
    try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }.let { result ->
        when {
            result === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
            else -> {
                val state = makeCompletingOnce(result)
                when {
                    state === COMPLETING_WAITING_CHILDREN -> {
                        COROUTINE_SUSPENDED
                    }
                    state is CompletedExceptionally -> {
                        val cause = state.cause
                        // Any failure other than a timeout raised for this very coroutine is
                        // rethrown, so timeouts from other coroutines still propagate.
                        if (cause !is TimeoutCancellationException || cause.coroutine !== this) {
                            val continuation = uCont
                            throw if (RECOVER_STACK_TRACES && continuation is CoroutineStackFrame)
                                recoverFromStackFrame(cause, continuation)
                            else cause
                        }
                        // Even for this coroutine's own timeout, an exception thrown by the block
                        // itself is still rethrown.
                        if (result is CompletedExceptionally) {
                            val resultCause = result.cause
                            val continuation = uCont
                            throw if (RECOVER_STACK_TRACES && continuation is CoroutineStackFrame)
                                recoverFromStackFrame(resultCause, continuation)
                            else resultCause
                        }
                        // The block returned a value, so that raw result is returned in place of
                        // the cancelled state.
                        result
                    }
                    else -> state.unboxState()
                }
            }
        }
    }
