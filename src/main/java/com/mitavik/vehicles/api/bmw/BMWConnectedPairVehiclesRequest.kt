/*
 * Request that pairs external vehicle details with a user; userId defaults to 0, not null.
 */
package com.mitavik.vehicles.api.bmw

data class BMWConnectedPairVehiclesRequest(
    var state: String? = null,
    var userId: Int = 0,
    var provider: String? = null,
    var externalVehicleDetails: ExternalVehicleDetails? = null
)
