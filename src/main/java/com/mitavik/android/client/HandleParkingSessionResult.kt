/*
 * Turns a parking session load result into exactly one listener call. A value is reported first.
 * Three error codes, including the unauthorized one, count as success with a default-built
 * ParkingSessionResponse, and any other error reports its own message.
 */
package com.mitavik.android.client

import app.parking.callbacks.ParkingSessionCallback
import com.mitavik.ondemand.legacy.api.ParkingSessionResponse
import io.mitavik.api.shared.repo.Repo
import io.mitavik.utils.loading.LoadResult

fun handleParkingSessionResult(apiResult: LoadResult<ParkingSessionResponse>, parkingSessionListener: ParkingSessionCallback) {
    if (apiResult.hasValue()) {
        parkingSessionListener.onParkingSessionSuccess(apiResult.value)
        return
    }
    // these error codes are reported as an empty session
    if (apiResult.hasError() && apiResult.error.code == "PHXX-404") {
        parkingSessionListener.onParkingSessionSuccess(ParkingSessionResponse())
        return
    }
    if (apiResult.hasError() && apiResult.error.code == "PHXX-400") {
        parkingSessionListener.onParkingSessionSuccess(ParkingSessionResponse())
        return
    }
    if (apiResult.hasError() && apiResult.error.code == Repo.UnAuthorizedUserError.code) {
        parkingSessionListener.onParkingSessionSuccess(ParkingSessionResponse())
        return
    }
    // error
    else if (apiResult.hasError()) {
        parkingSessionListener.onParkingSessionError(apiResult.error.message)
    } else {
        parkingSessionListener.onParkingSessionError(Repo.DefaultAPIError.message)
    }
}
