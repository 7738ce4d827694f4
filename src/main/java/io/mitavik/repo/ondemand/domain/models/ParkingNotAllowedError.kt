/*
 * Maps free-text server error messages to a fixed set of parking error kinds by substring
 * matching, with a flag marking which kinds concern the vehicle.
 */
package io.mitavik.repo.ondemand.domain.models

/**
 * Custom error type sent by server for different error situations
 */
public enum class ParkingNotAllowedError(val serverMessageIdentifier: String,val vehicleError:Boolean=false) {
    /**
     * The true second argument sets vehicleError for these three entries, and the rest take the
     * default false.
     */
    ALREADY_PARKED("Already parked in zone",true),
    BEYOND_MAX("beyond maximum restricted",true),
    STOP_ACTIVE_SESSION("You must stop the active session",true),
    PAYMENT_NOT_ACCEPTED("payment method sent is not accepted at this location"),
    PARKING_NOT_ALLOWED("This zone does not allow parking at this time."),
    VEHICLE_NOT_ALLOWED(
        "cannot be used to start a transaction. " +
                "Please submit a support ticket"
    ),
    ZONE_ERROR("Could not get zone information from the Lynxx web service.")
    ;

    public companion object {
        /**
         * Scans the constants in declaration order and returns the first whose identifier occurs
         * in the message, so earlier entries win when several match. Matching is case-sensitive,
         * and a null or unmatched message falls back to PARKING_NOT_ALLOWED.
         */
        fun fromServerMessage(message: String?): ParkingNotAllowedError {
            message?.let {
                for (error in values()) {
                    if (message.contains(error.serverMessageIdentifier)) return error
                }
            }
            return PARKING_NOT_ALLOWED
        }
    }
}
