/*
 * Records a parking session in a zone with its price, supplier, signage and times. It is built
 * either directly or from a creation response plus session info, where the secondary constructor
 * maps the remote fields.
 */
package models.ondemand

import io.mitavik.repo.ondemand.data.source.remote.api.models.response.ActionInfoWT
import io.mitavik.repo.ondemand.data.source.remote.api.models.response.CreatedSessionResponseWT
import java.time.Instant

/**
 * Start and stop times may be null.
 */
data class ZoneParkingSession(
    val internalZoneCode: String,
    val masterId: Int,
    val locationName: String,
    val parkingActionId: Int,
    val durationInMins: Long,
    val totalPrice: Double,
    val serviceFee: Double,
    val supplierId: String,
    val supplierName: String,
    val signageCode: String,
    val startTime: Instant?,
    val stopTime: Instant?,
) {
    /**
     * Takes the action id from the creation response and the duration from the caller. All other
     * fields come from the session info. Each !! throws NullPointerException if that zone field is
     * null, and a missing service fee becomes 0.0.
     */
    constructor(
        created: CreatedSessionResponseWT,
        session: ActionInfoWT,
        readingDurationInMins: Long,
    ) : this(
        internalZoneCode = session.zone.internalZoneCode!!,
        masterId = session.masterId,
        locationName = session.zone.locationName!!,
        parkingActionId = created.parkingActionId.toInt(),
        durationInMins = readingDurationInMins,
        totalPrice = session.priceDetail.totalPrice,
        serviceFee = session.priceDetail.serviceFee ?: 0.0,
        supplierId = session.zone.supplierId!!,
        supplierName = session.zone.supplierName!!,
        signageCode = session.zone.signageCode!!,
        startTime = session.startDateUtc,
        stopTime = session.stopDateUtc,
    )
}
