/*
 * Forwards a connection error message unchanged to the parking session listener's error callback.
 */
package com.mitavik.android.client

import app.parking.callbacks.ParkingSessionCallback

internal fun notifyParkingSessionError(parkingSessionListener: ParkingSessionCallback, connectionError: String) {
    parkingSessionListener.onParkingSessionError(connectionError)
}
