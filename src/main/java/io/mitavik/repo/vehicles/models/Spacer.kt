package io.mitavik.repo.vehicles.models

import io.mitavik.api.shared.models.vehicle.Vehicle

/**
 * A gap row in a vehicle list; lists tell it apart from real vehicles by its type.
 */
class Spacer : Vehicle()
