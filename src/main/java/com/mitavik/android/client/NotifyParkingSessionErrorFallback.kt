/*
 * Passes the given connection error text straight to onParkingSessionError, just as
 * notifyParkingSessionError does.
 */
package com.mitavik.android.client

import app.parking.callbacks.ParkingSessionCallback

internal fun notifyParkingSessionErrorFallback(parkingSessionListener: ParkingSessionCallback, connectionError: String) {
    parkingSessionListener.onParkingSessionError(connectionError)
}
