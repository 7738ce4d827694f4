/*
 * Gathers parking details for a zone: start-duration and group-parking flags, duration options,
 * maximum parking time, promotions, payment options and a not-allowed error. Every field has a
 * default, so NewParkInfo() gives false flags and nulls.
 */
package models.ondemand

import app.pricing.models.DurationOptions
import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.api.shared.models.zone.PromotionCode
import io.mitavik.repo.ondemand.domain.models.ParkingNotAllowedError

data class NewParkInfo(
    val isStartDuration: Boolean = false,
    val isGroupParkingZone: Boolean = false,
    val durationOptions: DurationOptions? = null,
    val parkingTimeInfo: NewParkingTimeInfo? = null,
    val maxStopTimeLocal: String? = null,
    val promotion: ArrayList<PromotionCode>? = null,
    val paymentOptions: PaymentOptionsResponse? = null,
    val parkingNotAllowedError: ParkingNotAllowedError? = null
)
