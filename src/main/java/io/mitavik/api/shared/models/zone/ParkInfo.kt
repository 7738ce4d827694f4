/*
 * Carries a zone's parking rules: whether parking is allowed and why not, start and stop-time
 * options, the maximum time, duration selections, time blocks, payment options and promotions.
 * Fields with private setters can only be read by other code, and several private flags have no
 * accessor here.
 */
package io.mitavik.api.shared.models.zone

import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import java.io.Serializable

class ParkInfo : Serializable {
    private var accessCodeOption: String? = null
    private var isPayBySpace = false
    private var isRequireSpaceValidation = false
    private var hasValidations: Boolean? = null
    var isParkingAllowed = false
        private set
    var parkingNotAllowedReason: String? = null
        private set
    private var startTimeLocal: String? = null
    var isCanMoveStopTime = false
        private set
    private var hasDurationSelections = false
    var maxParkingTime: ParkingTimeInfo? = null
    /**
     * Nothing here keeps durationSelections in step with hasDurationSelections, so check both.
     */
    var durationSelections: DurationSelection? = null
    var maxStopTimeLocal: String? = null
    var isGroupParkingZone = false
        private set
    var timeBlocks: ArrayList<TimeBlock>? = null
        private set
    var isStartDuration = false
    var paymentOptions: PaymentOptionsResponse? = null
        private set
    var promotion: ArrayList<PromotionCode>? = null
        private set

    /**
     * The three values the existing comment lists for accessCodeOption, in exact casing, e.g.
     * "NotAccepted".
     */
    companion object {
        // Possible values of accessCodeOption
        const val ACCESS_CODE_OPTION_NOT_ACCEPTED = "NotAccepted"
        const val ACCESS_CODE_OPTION_OPTIONAL = "Optional"
        const val ACCESS_CODE_OPTION_REQUIRED = "Required"
    }
}
