package com.mitavik.vehicles

import com.mitavik.parkcolumbus.R

object VehiclesStrings {
    @JvmField val addVehicleText = R.string.add_vehicle
    @JvmField val licensePlateTitle = R.string.license_plate_title
    @JvmField val vehicleCardTitle = R.string.vehicle_card_title
}
