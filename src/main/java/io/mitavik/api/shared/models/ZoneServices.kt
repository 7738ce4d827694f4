package io.mitavik.api.shared.models

import java.io.Serializable

/**
 * A service a zone or lot offers, such as covered parking or a valet.
 */
class ZoneServices : Serializable {
    var code: ZoneServicesCode? = null
        private set

    enum class ZoneServicesCode {
        AIRPORT_SHUTTLE,
        ATM,
        CHARGE,
        COVERED,
        COVERED_ALTERNATIVE,
        DISABLED,
        ELEVATOR,
        HANDICAP_ACCESSIBLE,
        HEIGHT_CLEARANCE,
        INOUT,
        MOBILE_ACCEPTED,
        MOTOR,
        MUST_PRINT_PERMIT,
        NOREFUND,
        OVERSIZED_VEHICLES,
        PAVED,
        RESTROOMS,
        SECURE,
        SELF_PARK,
        TAILGATE_ALLOWED,
        VALET,
    }
}
