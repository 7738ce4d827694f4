/*
 * Suspends the calling coroutine until a Play services Task completes, then returns its result or
 * throws its failure.
 */
package io.mitavik.utils.extensions

import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> Task<T>.await(): T = suspendCancellableCoroutine { continuation ->
    addOnCompleteListener {
        if (it.isSuccessful) {
            try {
                continuation.resume(it.result)
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        } else {
            try {
                // If a failed task reports no exception, the cast itself throws, and the catch
                // resumes the caller with that cast error instead.
                continuation.resumeWithException(it.exception as Exception)
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }
    }
}
