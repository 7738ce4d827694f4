/*
 * Sends the zone list from a QR code zone lookup to its callback, or turns an error into a
 * message.
 */
package com.mitavik.android.client

import app.parking.callbacks.ZoneListCallback
import com.mitavik.ondemand.legacy.api.ZoneResponse
import io.mitavik.api.utils.APIResult

class ZoneForQrCodeHandler(
    private val result: APIResult<ZoneResponse>,
    private val zoneListQueryCallback: ZoneListCallback
) {
    fun execute() {
        when {
            result.success != null -> {
                zoneListQueryCallback.onSuccess(result.success!!.zones)
            }
            result.error != null -> {
                // A lookup failing with code PHXX-404 or PHXX-400 gets the fixed not-found text;
                // any other error passes its own message through.
                zoneListQueryCallback.onError(
                    when (result.error?.code) {
                        "PHXX-404", "PHXX-400" -> ZONE_NOT_FOUND
                        else -> result.error!!.message
                    }
                )
            }
        }
    }
}

private const val ZONE_NOT_FOUND = "Could not find zone"
