/*
 * toReservationZone rebuilds the API model from a cached zone row and its child lists of price
 * lines, GPS points and redemption steps. toReservationInfo splits an API zone into that row,
 * tagged with the caller's geohash, and child rows keyed by the zone's id. The two directions are
 * built to meet: steps saved at their list index come back sorted, and services written with
 * toJson are read back with fromJson. A single Gson instance serves both directions, which Gson
 * allows across threads.
 */
package mappers

import app.reservation.GpsPointEntity
import app.reservation.IdentifierEntity
import app.reservation.PriceLineEntity
import app.reservation.ReservationInfo
import app.reservation.ReservationZoneEntity
import app.reservation.ReservationZoneInfoEntity
import app.reservation.ZoneRedemptionInstructionsEntity
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.mitavik.api.reservation.wire.reservation.LotQuote
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.reservation.wire.reservation.ReservationZoneInfo
import io.mitavik.api.shared.models.GpsPoints
import io.mitavik.api.shared.models.Identifier
import io.mitavik.api.shared.models.PriceLine
import io.mitavik.api.shared.models.ZoneRedemptionInstructions
import io.mitavik.api.shared.models.ZoneServices

/**
 * Converts a reservation zone to the rows the reservation cache stores and back. Zone services are
 * kept as their JSON text; redemption steps keep their order.
 */
object ReservationInfoMapper {

    private val gson = Gson()

    fun toReservationZone(info: ReservationInfo): ReservationZone {
        val zone = info.reservationZone
        val zoneInfo = zone.zoneInfo
        // Null pricingLines become an empty list, while null GPS points and instructions stay
        // null. zoneServices stored as the text "null", or left empty, parses to null and becomes
        // an empty list.
        return ReservationZone(
            zoneId = zone.zoneId,
            zoneInfo = ReservationZoneInfo(
                lotQuote = LotQuote(
                    totalCost = zoneInfo.totalCost,
                    pricingLines = info.pricingLines.orEmpty().map { priceLine(it) },
                ),
                latitude = zone.latitude,
                longitude = zone.longitude,
                street = zoneInfo.street,
                city = zoneInfo.city,
                state = zoneInfo.state,
                country = zoneInfo.country,
                zipCode = zoneInfo.zipCode,
                hoursOfOperation = zoneInfo.hoursOfOperation,
                description = zoneInfo.description,
                zoneEntranceImageUrl = zoneInfo.zoneEntranceImageUrl,
            ),
            internalZoneCode = zone.internalZoneCode,
            locationName = zone.locationName,
            identifier = zone.identifier?.let { Identifier(it.identityType, it.number) },
            gpsPoints = info.gpsPoints?.map { GpsPoints(longitude = it.longitude, latitude = it.latitude) },
            zoneRedemptionInstructions = info.zoneRedemptionInstructions
                ?.sortedBy { it.sortOrder }
                ?.map { ZoneRedemptionInstructions(instruction = it.instruction, imageUrl = it.imageUrl) },
            zoneServices = gson.fromJson(zone.zoneServices, Array<ZoneServices>::class.java)?.toList().orEmpty(),
            endDate = zone.endDate,
            startDate = zone.startDate,
            distanceMiles = zone.distanceMiles,
        )
    }

    /**
     * PriceLine is filled only by Gson, as when it comes from the API.
     */
    private fun priceLine(entity: PriceLineEntity): PriceLine = gson.fromJson(
        JsonObject().apply {
            // Gson matches these keys against PriceLine's field names, so a key that does not
            // match leaves that field unset. A null entity value becomes a JSON null.
            addProperty("label", entity.label)
            addProperty("value", entity.value)
            addProperty("type", entity.type)
        },
        PriceLine::class.java,
    )

    /**
     * A missing latitude or longitude is stored as 0.0. A missing zoneInfo stores null address
     * fields and empty strings for hours, description and total cost. Redemption steps get their
     * list index as sortOrder, so steps [A, B, C] are saved with 0, 1, 2 and come back in that
     * order. Null zoneServices serialise to the text "null", which toReservationZone reads back as
     * an empty list.
     */
    fun toReservationInfo(zone: ReservationZone, geoHash: String): ReservationInfo {
        val zoneInfo = zone.zoneInfo
        return ReservationInfo(
            reservationZone = ReservationZoneEntity(
                zoneId = zone.zoneId,
                internalZoneCode = zone.internalZoneCode,
                locationName = zone.locationName,
                zoneServices = gson.toJson(zone.zoneServices),
                endDate = zone.endDate,
                startDate = zone.startDate,
                distanceMiles = zone.distanceMiles,
                latitude = zone.getLatitude() ?: 0.0,
                longitude = zone.getLongitude() ?: 0.0,
                geoHash = geoHash,
                identifier = zone.identifier?.let { IdentifierEntity(identityType = it.identityType, number = it.number) },
                zoneInfo = ReservationZoneInfoEntity(
                    street = zoneInfo?.street,
                    city = zoneInfo?.city,
                    state = zoneInfo?.state,
                    country = zoneInfo?.country,
                    zipCode = zoneInfo?.zipCode,
                    hoursOfOperation = zoneInfo?.hoursOfOperation.orEmpty(),
                    description = zoneInfo?.description.orEmpty(),
                    zoneEntranceImageUrl = zoneInfo?.zoneEntranceImageUrl,
                    totalCost = zoneInfo?.lotQuote?.totalCost.orEmpty(),
                ),
            ),
            zoneRedemptionInstructions = zone.zoneRedemptionInstructions?.mapIndexed { index, it ->
                ZoneRedemptionInstructionsEntity(zoneId = zone.zoneId, sortOrder = index, instruction = it.instruction, imageUrl = it.imageUrl)
            }?.toMutableList(),
            gpsPoints = zone.gpsPoints?.map {
                // Each point row copies the zone's id, so the points can be matched to their zone
                // when read back.
                GpsPointEntity(zoneId = zone.zoneId, longitude = it.longitude, latitude = it.latitude)
            }?.toMutableList(),
            pricingLines = zoneInfo?.lotQuote?.pricingLines?.map {
                // Stored as plain fields; toReservationZone reads them back through priceLine.
                PriceLineEntity(zoneId = zone.zoneId, label = it.label, value = it.value, type = it.type)
            }?.toMutableList(),
        )
    }
}
