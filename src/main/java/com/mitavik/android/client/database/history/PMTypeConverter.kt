package com.mitavik.android.client.database.history

import androidx.room.TypeConverter
import com.google.gson.Gson
import io.mitavik.api.shared.models.EventDate
import io.mitavik.api.shared.models.Identifier
import io.mitavik.api.shared.models.PriceDetail
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.models.zone.Zone

/**
 * Room type converter used to convert from one type into another.
 * Only Primitive types are supported so it is necessary to indicate it on how to save the objects.
 * Note: It also needs to think on how to recover from one type to the other.
 */
class PMTypeConverter {
    /**
     * Room stores each of these types as JSON text in a single column.
     */
    @TypeConverter
    fun toZone(json: String?): Zone? {
        // Gson returns null for null input, so a missing column reads back as a default Zone and
        // never as null.
        return Gson().fromJson(json, Zone::class.java) ?: Zone()
    }
    @TypeConverter
    fun fromZone(zone: Zone?): String {
        // A null value is written as the text "null", which reads back as a default object instead
        // of null.
        return Gson().toJson(zone).toString()
    }

    @TypeConverter
    fun toVehicle(json: String?): Vehicle? {
        return Gson().fromJson(json, Vehicle::class.java) ?: Vehicle()
    }
    @TypeConverter
    fun fromVehicle(vehicle: Vehicle?): String {
        return Gson().toJson(vehicle).toString()
    }

    @TypeConverter
    fun toIdentifier(json: String?): Identifier {
        return Gson().fromJson(json, Identifier::class.java) ?: Identifier()
    }
    @TypeConverter
    fun fromIdentifier(identifier: Identifier?): String {
        return Gson().toJson(identifier).toString()
    }

    @TypeConverter
    fun toEventDate(json: String?): EventDate {
        return Gson().fromJson(json, EventDate::class.java) ?: EventDate()
    }
    @TypeConverter
    fun fromEventDate(date: EventDate?): String {
        return Gson().toJson(date).toString()
    }

    @TypeConverter
    fun toPriceDetail(json: String?): PriceDetail {
        return Gson().fromJson(json, PriceDetail::class.java) ?: PriceDetail()
    }
    @TypeConverter
    fun fromPriceDetail(priceDetail: PriceDetail?): String {
        return Gson().toJson(priceDetail).toString()
    }
}
