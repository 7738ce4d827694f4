package io.mitavik.api.shared.models.zone

import java.io.Serializable

/**
 * A length of parking time, such as a zone's maximum, in whole minutes.
 */
class ParkingTimeInfo : Serializable {
    var totalMinutes = 0
        private set
}
