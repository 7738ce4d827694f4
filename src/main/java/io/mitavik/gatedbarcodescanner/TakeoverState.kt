/*
 * Models a takeover as either loading or a finished result, each result carrying a fixed status
 * code: 200, 400 or 429.
 */
package io.mitavik.gatedbarcodescanner

import io.mitavik.utils.loading.Error

sealed class TakeoverState {
    data class Loading(val code: Boolean) : TakeoverState()
    sealed class TakeoverResult(val resultCode: Int) : TakeoverState() {
        object Success : TakeoverResult(200)
        data class SessionFailed(val error: Error) : TakeoverResult(400)
        object RateLimited : TakeoverResult(429)
    }
}
