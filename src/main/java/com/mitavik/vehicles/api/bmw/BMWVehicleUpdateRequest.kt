/*
 * Request body that updateVehicles sends as the PUT payload.
 */
package com.mitavik.vehicles.api.bmw

import io.mitavik.api.shared.models.vehicle.Vehicle
import java.util.ArrayList

data class BMWVehicleUpdateRequest(var vehicles: ArrayList<Vehicle>)
