/*
 * Forwards a finished logout API result to an optional callback: a success passes the response
 * body, and an error passes only its message.
 */
package com.mitavik.android.client

import app.parking.callbacks.ResponseBodyCallback
import io.mitavik.api.utils.APIResult
import okhttp3.ResponseBody

class LogoutHandler(
    private val result: APIResult<ResponseBody>,
    private val logoutCallback: ResponseBodyCallback?
) {
    fun execute() {
        when {
            // Success is checked first, so nothing fires when neither value is set or the callback
            // is null.
            result.success != null -> logoutCallback?.onSuccess(result.success!!)
            result.error != null -> logoutCallback?.onError(result.error!!.message)
        }
    }

}
