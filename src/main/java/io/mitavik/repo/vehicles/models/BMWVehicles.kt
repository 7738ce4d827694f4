/*
 * Holds nullable vehicle fields, with hand-written equality over those fields.
 */
package io.mitavik.repo.vehicles.models

class BMWVehicles {
    var model: String? = null
    var state: String? = null
    var vrn: String? = null
    var country: String? = null
    var make: String? = null
    var color: String? = null
    var vin: String? = null
    var vehicleId: String? = null

    /**
     * Equality compares every field except vehicleId.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is BMWVehicles)
            model == other.model && state == other.state && vrn == other.vrn && country == other.country && make == other.make && color == other.color && vin == other.vin
        else
            false
    }

    /**
     * The sum also leaves out color, which still keeps equal objects at equal hashes. Because it
     * adds field hashes, two objects with swapped field values get the same hash.
     */
    override fun hashCode(): Int {
        var result = model?.hashCode() ?: 0
        result += state?.hashCode() ?: 0
        result += vrn?.hashCode() ?: 0
        result += country?.hashCode() ?: 0
        result += make?.hashCode() ?: 0
        result += vin?.hashCode() ?: 0
        return result
    }
}
