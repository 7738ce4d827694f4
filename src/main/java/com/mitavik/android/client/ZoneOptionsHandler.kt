/*
 * Sends a zone options API result to its callback as the options object or the error message.
 */
package com.mitavik.android.client

import app.parking.callbacks.ZoneOptionsCallback
import models.ondemand.NewZoneOptions
import io.mitavik.api.utils.APIResult

class ZoneOptionsHandler(
    private val result: APIResult<NewZoneOptions>,
    private val zoneOptionsCallback: ZoneOptionsCallback
) {

    fun execute() {
        when {
            // Success wins when both are set; when neither is set, no callback fires.
            result.success != null -> zoneOptionsCallback.onSuccess(result.success!!)
            result.error != null -> zoneOptionsCallback.onError(result.error!!.message)
        }
    }
}
