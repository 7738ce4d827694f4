/*
 * Passes the zones from a signage-code lookup to the callback, or the error message when there is
 * no success.
 */
package com.mitavik.android.client

import app.parking.callbacks.MultipleZoneCallback
import com.mitavik.ondemand.legacy.api.ZoneResponse
import io.mitavik.api.utils.APIResult

fun handleZoneBySignageCodeResult(result: APIResult<ZoneResponse?>, multipleZoneCallback: MultipleZoneCallback) {
    val success = result.success
    if (success != null) {
        // Null zones become an empty list, so the listener never receives null.
        multipleZoneCallback.onMultipleZoneSuccess(success.zones ?: arrayListOf())
    } else {
        val error = result.error
        if (error != null) {
            multipleZoneCallback.onMultipleZoneError(error.message)
        }
    }
}
