/*
 * Converts a remote park-info response into the domain NewParkInfo, with generateZoneParkInfo as
 * the public entry point. That call builds duration options from the selection lists and time
 * blocks, converts the maximum parking time, and turns the parking-allowed flag and its reason
 * into a domain error. Nothing is cached, so each call rebuilds every nested object from the
 * current field values.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

import app.pricing.models.DurationOptions
import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.api.shared.models.zone.DayHourMinutesDurationSelectionListWT
import io.mitavik.api.shared.models.zone.DurationSelection
import io.mitavik.api.shared.models.zone.PromotionCode
import io.mitavik.api.shared.models.zone.TimeBlock
import io.mitavik.api.shared.models.zone.TimeBlockType
import io.mitavik.repo.ondemand.domain.models.ParkingNotAllowedError
import models.ondemand.NewParkInfo
import java.util.ArrayList

data class ParkInfoWT(
    var isStartDuration: Boolean = false,
    val isParkingAllowed: Boolean = false,
    val isGroupParkingZone: Boolean = false,
    val parkingNotAllowedReason: String? = null,
    val timeBlocks: ArrayList<TimeBlock>? = null,
    var durationSelections: DurationSelection? = null,
    var maxParkingTime: ParkingTimeInfoWT? = null,
    var maxStopTimeLocal: String? = null,
    val promotion: ArrayList<PromotionCode>? = null,
    val paymentOptions: PaymentOptionsResponse? = null,
    val dayHourMinutesDurationSelections: DayHourMinutesDurationSelectionListWT? = null
) {
    /**
     * The day/hour/minute options come from dayHourMinutesDurationSelections first, then from
     * durationSelections if that is null or yields null, and otherwise an empty array.
     */
    private fun generateDurationOptions() = DurationOptions(
        dayHourMinutesDurationSelection = dayHourMinutesDurationSelections?.generateDayHoursMinOptions()
            ?: durationSelections?.generateDaysHoursMinutesOptions() ?: emptyArray(),
        consecutiveTimeBlockId = timeBlocks?.firstOrNull {
            // The block type is compared to the enum name without regard to case, and a null type
            // counts as no match, so only the first matching block's id is used.
            it.timeBlockType?.equals(TimeBlockType.CONSECUTIVE.name, ignoreCase = true) ?: false
        }?.timeblockId,
        dayDurationSelections = durationSelections?.generateDayDurationOptions() ?: emptyArray(),
        predefinedBlocks = generatePredefinedBlocks()
    )

    /**
     * Time blocks that produce no predefined block are dropped, and null timeBlocks gives an empty
     * list.
     */
    private fun generatePredefinedBlocks() = timeBlocks?.mapNotNull { it.generatePredefinedBlock() }
        ?: emptyList()

    /**
     * isParkingAllowed defaults to false, so a response without that flag still gets an error
     * built from the reason.
     */
    fun generateZoneParkInfo() = NewParkInfo(
        isStartDuration = isStartDuration,
        isGroupParkingZone = isGroupParkingZone,
        durationOptions = generateDurationOptions(),
        parkingTimeInfo = maxParkingTime?.generateParkingTimeInfo(),
        maxStopTimeLocal = maxStopTimeLocal,
        promotion = promotion,
        paymentOptions = paymentOptions,
        parkingNotAllowedError = if (!isParkingAllowed) { ParkingNotAllowedError.fromServerMessage(parkingNotAllowedReason) } else { null }
    )

}
