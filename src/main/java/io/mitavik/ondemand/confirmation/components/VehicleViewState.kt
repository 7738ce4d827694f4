/*
 * Holds the vehicle for the card; null means the card shows a loading spinner.
 */
package io.mitavik.ondemand.confirmation.components

import vehicles.VehicleRecord

data class VehicleViewState(val vehicle: VehicleRecord?)
