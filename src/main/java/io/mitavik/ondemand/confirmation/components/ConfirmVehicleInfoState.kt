/*
 * Bundles whether the vehicle confirmation dialog shows and which vehicle.
 */
package io.mitavik.ondemand.confirmation.components

import vehicles.VehicleRecord

data class ConfirmVehicleInfoState(val showDialog: Boolean, val vehicle: VehicleRecord?)
