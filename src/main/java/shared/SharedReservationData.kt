package shared

/**
 * Values the reservation screens hand on to each other: the label of the reservation's time zone
 * when it differs from the device's.
 */
object SharedReservationData {
    var label: String = ""
}
